/*
 * Stand-in for the Baidu navigation SDK's error when the Baidu Map app can't navigate.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
