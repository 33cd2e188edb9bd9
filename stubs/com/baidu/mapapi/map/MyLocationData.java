/*
 * Stand-in for the Baidu map SDK's MyLocationData: named by the map screen, not built here.
 */
package com.baidu.mapapi.map;

public class MyLocationData {
}
