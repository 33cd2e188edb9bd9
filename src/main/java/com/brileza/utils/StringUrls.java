package com.brileza.utils;

import android.content.Context;
import android.net.Uri;

import com.brileza.MyApplication;

/**
 * The web pages' addresses on the portal, and the common fields they are given.
 */
public class StringUrls {
    public static final String PORTAL = "https://www.h5-portal.example/h5/kllWeb_plus/index.html#/";
    public static final String ORDER_DETAIL = PORTAL + "orderdetail?";
    public static final String CREATE_VIP = PORTAL + "createvip?";
    public static final String LOGIN = PORTAL + "login?";
    public static final String MY_PAYOUT = PORTAL + "mypayout?";
    public static final String MY_CAR = PORTAL + "mycar?";
    public static final String MY_COUPON = PORTAL + "mycoupon?";
    public static final String MY_PARKING = PORTAL + "myparking?";

    /**
     * The common fields as key=value pairs joined by '&'; a missing value goes as empty.
     */
    public static String WebBaseInfo(Context context) {
        return "token=" + value(MyApplication.preferences.getUser().getToken())
                + "&userId=" + value(MyApplication.preferences.getUser().getId())
                + "&uuid=" + value(SystemUtil.getUUID())
                + "&os=11"
                + "&pt=" + value(SystemUtil.getSystemModel())
                + "&vs=" + value(SystemUtil.getVersionName(context))
                + "&svs=" + value(SystemUtil.getSystemVersion());
    }

    private static String value(String text) {
        return text == null ? "" : Uri.encode(text);
    }
}
