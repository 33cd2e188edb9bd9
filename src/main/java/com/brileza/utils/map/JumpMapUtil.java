/*
 * Opens navigation in the Baidu Map app from latLng1 to latLng2, labelling the two points "start
 * here" and "end here" in Chinese.
 */
package com.brileza.utils.map;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class JumpMapUtil {

    /**
     * 启动百度地图导航
     *
     * @param context
     * @param latLng1 位置一
     * @param latLng2 位置二
     */
    public static void startNavi(Context context, LatLng latLng1, LatLng latLng2) {
        // 构建 导航参数
        NaviParaOption naviParaOption = new NaviParaOption();
        naviParaOption.startPoint(latLng1);
        naviParaOption.startName("从这里开始");
        naviParaOption.endPoint(latLng2);
        naviParaOption.endName("到这里结束");

        try {
            // If the installed map app can't navigate, the exception is printed and the method
            // returns normally.
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, context.getApplicationContext());

        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }

    }
}
