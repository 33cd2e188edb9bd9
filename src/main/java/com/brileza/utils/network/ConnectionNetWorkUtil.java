/*
 * Tells whether the device is online: false when there is no active network or when it is not
 * connected.
 */
package com.brileza.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionNetWorkUtil {

    @SuppressWarnings("deprecation")
    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
