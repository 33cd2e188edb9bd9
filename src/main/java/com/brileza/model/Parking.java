/*
 * Serializable lot record, passed as the "parking" extra to the navigation screen, which converts
 * lat and lng for the Baidu map. Every field is read-only.
 */
package com.brileza.model;

import java.io.Serializable;

/**
 * A parking lot, at Tencent (gcj02) coordinates; type "1" can be booked.
 */
public class Parking implements Serializable {
    private String parkCode;
    private String name;
    private String address;
    private double lat;
    private double lng;
    /**
     * The type is compared as text, so the bookable value is the string "1".
     */
    private String type;
    private String showFeeText;
    private String showFeeTextExp;
    /**
     * This is a boxed Integer that can be null, unlike the primitive coordinates, so check it
     * before unboxing.
     */
    private Integer canUserSpaceCnt;
    /**
     * The distance is already text, with no number to sort or compare on.
     */
    private String distance;

    public String getParkCode() {
        return parkCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getType() {
        return type;
    }

    public String getShowFeeText() {
        return showFeeText;
    }

    public String getShowFeeTextExp() {
        return showFeeTextExp;
    }

    public Integer getCanUserSpaceCnt() {
        return canUserSpaceCnt;
    }

    public String getDistance() {
        return distance;
    }
}
