package com.brileza.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brileza.MyApplication;

import java.util.UUID;

/**
 * The device and install facts that every request and web page carries.
 */
public class SystemUtil {

    /**
     * Made once and then kept in the stored settings.
     */
    public static String getUUID() {
        String uuid = MyApplication.preferences.getUUID();
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            MyApplication.preferences.setUUID(uuid);
        }
        return uuid;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "" when the device id may not be read.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
