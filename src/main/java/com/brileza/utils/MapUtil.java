/*
 * Each public method runs one full conversion and returns one half of it, so getting both lat and
 * lng of a point costs two conversions.
 */
package com.brileza.utils;

/**
 * Converts between Baidu (bd09) and Tencent (gcj02) coordinates. Every method takes lat, lng.
 */
public class MapUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double map_bd2tx_lat(double lat, double lng) {
        return bd2tx(lat, lng)[0];
    }

    public static double map_bd2tx_lng(double lat, double lng) {
        return bd2tx(lat, lng)[1];
    }

    public static double map_tx2bd_lat(double lat, double lng) {
        return tx2bd(lat, lng)[0];
    }

    public static double map_tx2bd_lng(double lat, double lng) {
        return tx2bd(lat, lng)[1];
    }

    /**
     * Works in polar form: the offsets are removed, the radius and angle are nudged by sine and
     * cosine terms, and the point is rebuilt as lat, lng.
     */
    private static double[] bd2tx(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * Mirrors bd2tx: the nudges are added instead of removed, and the offsets are added back at
     * the end.
     */
    private static double[] tx2bd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
