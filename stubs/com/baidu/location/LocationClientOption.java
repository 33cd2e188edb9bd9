/*
 * Stand-in for the Baidu location SDK's options; the stand-in client takes the fix as it is.
 */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
