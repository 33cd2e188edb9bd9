/*
 * Lets the user pick the Baidu, Gaode or Tencent map app and hands it a driving route to a target
 * point. Building the object starts a Baidu location client, whose listener stores the current
 * position in mCurrentLat and mCurrentLon and then stops the client. showPopWindow opens an action
 * sheet. The chosen row builds that app's route URI and starts it if its package is installed, or
 * shows a toast if not, and then closes the sheet.
 */
package com.brileza.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.brileza.utils.MapUtil;
import com.brileza.utils.ToastUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

//导航弹框
public class NavigataionDialog {
    /**
     * Row order sets the switch cases in showPopWindow: 0 is Baidu, 1 is Gaode, 2 is Tencent.
     */
    String dialog_item[] = new String[]{"百度地图", "高德地图", "腾讯地图"};
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    ActionSheetDialog asDialog;

    /**
     * These stay 0.0 until the listener receives a fix; only the Gaode link sends them, as its
     * start point.
     */
    private double mCurrentLat = 0.0;//当前经纬度
    private double mCurrentLon = 0.0;

    private Context mContext;
    //目标点坐标
    private double targetBaiduLat = 0.00;
    private double targetBaiduLng = 0.00;


    public NavigataionDialog(Context context) {
        mContext = context;
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks for latitude and longitude in Baidu's coordinate system.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 0 requests no periodic updates, which is why the listener stops the client
        // after its fix.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Each call builds a new sheet; the target given as txLat and txLng is sent unchanged to Gaode
     * and Tencent, and converted only for Baidu.
     */
    public void showPopWindow(final double txLat, final double txLng) {

        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5)
                .show();
        asDialog.title("选择地图");
        asDialog.titleTextSize_SP(14f);
        asDialog.titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);
        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @SuppressLint("MissingPermission")
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 将腾讯坐标系转化为百度坐标系，用于百度地图的定位
                 */
                double targetBaiduPointLat = MapUtil.map_tx2bd_lat(txLat, txLng);
                double targetBaiduPointLng = MapUtil.map_tx2bd_lng(txLat, txLng);
                LatLng sourcePot = new LatLng(mCurrentLat, mCurrentLon);

                switch (position) {
                    case 0:
                        if (isInstallByread("com.baidu.BaiduMap")){
                            Intent intent = new Intent();
                            // The Baidu URI carries only the converted destination and the driving
                            // mode, with no start point.
                            intent.setData(Uri.parse("baidumap://map/direction?region=beijing" + "&destination=" + targetBaiduPointLat + "," + targetBaiduPointLng + "&mode=driving&src=andr.baidu.openAPIdemo"));
                            mContext.startActivity(intent);
                        }else{
                            new ToastUtil().Toast("请先安装百度地图",mContext);
                        }

                        break;
                    case 1:
                        if(isInstallByread("com.autonavi.minimap")){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Gaode gets both ends: the stored current position as start and the
                            // unconverted target as end.
                            intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat="+sourcePot.latitude+"&slon="+sourcePot.longitude+"&sname=从这里开始&did=BGVIS2&dlat="+ txLat +"&dlon="+txLng+"&dname=到这里结束&dev=0&t=0"));
                            mContext.startActivity(intent);
                        }else{
                            new ToastUtil().Toast("请先安装高德地图",mContext);
                        }
                        break;
                    case 2:
                        if(isInstallByread("com.tencent.map")){
                            Intent intent = new Intent();
                            // Tencent gets only the unconverted target, as tocoord.
                            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=到这里去&tocoord=" + txLat + "," + txLng+"&referer=kulala"));
                            mContext.startActivity(intent);
                        }else{
                            new ToastUtil().Toast("请先安装腾讯地图",mContext);
                        }

                        break;
                    default:
                        break;
                }
                // The sheet closes after any row, including when the app is missing and only the
                // toast was shown.
                asDialog.dismiss();
            }
        });
    }



    /**
     * 监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null callback leaves the stored position unchanged and skips the stop, so the
            // client keeps running.
            if (location == null)
                return;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            // The single fix asked for has come, so the client is let go.
            mLocClient.stop();
        }
    }




    /**
     * Treats a package as installed when the package manager knows it; the manifest's queries
     * make the three map apps visible to this app.
     */
    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it does not know, which
            // becomes false below.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
