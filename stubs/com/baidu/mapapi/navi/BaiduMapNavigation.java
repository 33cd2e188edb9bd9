/*
 * Stand-in for the Baidu navigation SDK (it hands over to the Baidu Map app, not rebuilt): it
 * throws when that app is not installed, else starts the app's route intent.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
    static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=name:" + option.startName
                + "|latlng:" + option.startPoint.latitude + "," + option.startPoint.longitude
                + "&destination=name:" + option.endName + "|latlng:" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "&mode=driving"));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
