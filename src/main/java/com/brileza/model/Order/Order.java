/*
 * Serializable, so an order can travel in an Intent extra. Every field is read-only through its
 * getter. Times, price and status are strings, and only the coordinates are doubles.
 */
package com.brileza.model.Order;

import java.io.Serializable;

/**
 * A parking order; status -1, 0, 1 are history, 2 to 5 current.
 */
public class Order implements Serializable {
    private String orderId;
    private String parkingLotId;
    private String parkingLotName;
    private String carNo;
    private String parkingSpaceCode;
    /**
     * Status is a string, so the ranges -1 to 1 and 2 to 5 must be checked as text or parsed
     * first.
     */
    private String status;
    private double lat;
    private double lng;
    private String createTime;
    private String intoTime;
    private String preIntoTime;
    /**
     * The price is text, so it must be parsed before any arithmetic.
     */
    private String totalPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getParkingLotId() {
        return parkingLotId;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public String getStatus() {
        return status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntoTime() {
        return intoTime;
    }

    public String getPreIntoTime() {
        return preIntoTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
