/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus.Builder change;

    MapStatusUpdate(MapStatus.Builder change) {
        this.change = change;
    }
}
