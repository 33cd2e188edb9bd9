package com.brileza.model.Login;

/**
 * The user's balance and the number of coupons they can use.
 */
public class MyProperty {
    private double surplusMoney;
    private int sumCanUseCoupon;

    public double getSurplusMoney() {
        return surplusMoney;
    }

    public int getSumCanUseCoupon() {
        return sumCanUseCoupon;
    }
}
