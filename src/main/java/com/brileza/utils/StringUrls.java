package com.brileza.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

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

    /**
     * Follows a link that a web page opens: one on the https site of the page's own address loads
     * in the page, any other goes to whatever app handles ACTION_VIEW, so no outside site gets the
     * page's JS bridge. Always true: the WebView never follows a link by itself.
     */
    public static boolean followLink(WebView view, String site, String url) {
        Uri link = Uri.parse(url);
        if ("https".equalsIgnoreCase(link.getScheme()) && link.getHost() != null
                && link.getHost().equalsIgnoreCase(Uri.parse(site).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link));
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
        return true;
    }

    private static String value(String text) {
        return text == null ? "" : Uri.encode(text);
    }
}
