/*
 * Shows parking lots around the map centre on a Baidu map, with a fixed car icon over the centre.
 * One location fix moves the camera either to the user or to a target held by the host activity.
 * Each finished camera move stores the converted centre on the host, requests up to 20 lots within
 * 1000 m, and redraws a range circle plus one marker per lot, with the last lot preselected.
 * Tapping a marker changes targetParking and redraws. The info window and its button read
 * targetParking to book a space or open navigation.
 */
package com.brileza.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.brileza.R;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.common.MessageListActivity;
import com.brileza.activity.webview.WebViewCreateOrderActivity;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.model.Parking;
import com.brileza.model.base.ResponseListBaseBean;
import com.brileza.utils.CheckUtil;
import com.brileza.utils.MapUtil;
import com.brileza.utils.StringUtils;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ParkingFragment extends BaseFragment implements SensorEventListener {

    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    private View mainView;
    private Context mContext;
    /**
     * Released last in onDestroyView, after the map view has been destroyed.
     */
    Unbinder unbinder;

    /**
     * onDestroyView sets this to null, and the HTTP and location callbacks test for null to learn
     * that the view is gone.
     */
    @BindView(R.id.bmapView)
    MapView mMapView;

    @BindView(R.id.rl_map)
    RelativeLayout rl_map;

    /**
     * Hidden at creation and whenever a camera move starts; refreshWindow shows it and fills it
     * from targetParking.
     */
    @BindView(R.id.window_parking_info_layout)
    LinearLayout windowParkingInfoLayout;
    @BindView(R.id.window_parking_name)
    TextView windowParkingName;
    @BindView(R.id.window_parking_address)
    TextView windowParkingAddress;
    @BindView(R.id.window_parking_price)
    TextView windowParkingPrice;
    @BindView(R.id.window_parking_price_unit)
    TextView window_parking_price_unit;
    @BindView(R.id.window_parking_carpot_num)
    TextView windowParkingCarpotNum;
    @BindView(R.id.window_parking_carpot_title)
    TextView window_parking_carpot_title;
    @BindView(R.id.window_parking_carpot_num_unit)
    TextView window_parking_carpot_num_unit;
    @BindView(R.id.window_parking_distance)
    TextView windowParkingDistance;
    @BindView(R.id.window_button)
    TextView windowButton;

    private MyHttpUtils myHttpUtils;
    private Gson gson;
    private ToastUtil toastUtil;

    /**
     * Data list from the latest reply, kept so that a marker tap can redraw every marker without a
     * new request.
     */
    private List<Parking> parkingList;
    /**
     * The selected lot. Each non-empty reply sets it to that reply's last lot, and a marker tap
     * replaces it. addMapFlag matches parkCode against it to pick the selected layout, and
     * refreshWindow and onClick read it.
     */
    private Parking targetParking;
    /**
     * Range circle built for each reply; it must be re-added after mBaiduMap.clear() on a marker
     * tap, because clear removes every overlay.
     */
    private CircleOptions mCircleOptions;

    RadioGroup.OnCheckedChangeListener radioButtonListener;

    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    BaiduMap mBaiduMap;
    /**
     * Latest location fix; goHome does nothing until the first fix has set it.
     */
    private BDLocation myLocation;
    private MyLocationData locData;
    // UI相关
    private SensorManager mSensorManager;
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private float direction;
    /**
     * Lets only the first fix move the camera, so later fixes never pull the map away from where
     * the user panned.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private boolean change = true;
    /**
     * Camera centre in the map's own bd09ll coordinates, updated when a move finishes and used as
     * the centre of the range circle.
     */
    private double centerBaiduLng;
    private double centerBaiduLat;
    private double targetBaiduLng;
    private double targetBaiduLat;

    private final int REQUEST_CODE = 10086;
    private final int REFRESH_CURRENT_LOCATION = 7788945;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attaching is left to the fragment
        // manager.
        mainView = inflater.inflate(R.layout.fragment_parking, container, false);
        mContext = getActivity();

        // Must run before any @BindView field below is used, or those fields are still null.
        unbinder = ButterKnife.bind(this, mainView);

        myHttpUtils = new MyHttpUtils(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();

        // 传感器管理器
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);

        // 初始化定位图标模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // 初始化窗口
        windowParkingInfoLayout.setVisibility(View.GONE);

        // The car icon is inflated with no parent and added centred over the map, so it marks the
        // camera target that each finished move searches around.
        final LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.map_maker_center_car, null);
        final ImageView view = layout.findViewById(R.id.map_icon);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_map.addView(layout, params);

        // 地图初始化
        mBaiduMap = mMapView.getMap();
        //打开地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //不显示地图自带的缩放按钮
        mMapView.showZoomControls(false);

        // Only the finish callback does work; it is the single trigger for loading lots, so the
        // fix-driven camera move and every pan or zoom start a search.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {
            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                LatLng target = mBaiduMap.getMapStatus().target;
                centerBaiduLat = target.latitude;
                centerBaiduLng = target.longitude;

                ((RobParkingActivity) getActivity()).targetChangeLat = MapUtil.map_bd2tx_lat(target.latitude, target.longitude);
                ((RobParkingActivity) getActivity()).targetChangeLng = MapUtil.map_bd2tx_lng(target.latitude, target.longitude);

                initAroundParking(target.longitude, target.latitude);

            }

            // The overload that takes a reason hides the info window as soon as any move begins.
            // The one-argument start does nothing.
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                windowParkingInfoLayout.setVisibility(View.GONE);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(Marker marker) {


                // Reads the lot that addMapFlag stored under the key "parking" in the marker's
                // extra bundle.
                targetParking = (Parking) marker.getExtraInfo().getSerializable("parking");
                targetBaiduLat = targetParking.getLat();
                targetBaiduLng = targetParking.getLng();

                // Rebuilds every marker so the clicked one is drawn with the selected layout, over
                // the same range circle. The selection is matched by parkCode in addMapFlag.
                mBaiduMap.clear();
                // clear() removes the circle along with the markers, so the saved circle options
                // are drawn again before the markers are rebuilt around the new selection.
                mBaiduMap.addOverlay(mCircleOptions);
                addMapParkingList(parkingList);
                refreshWindow();
                return false;
            }
        });

        mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.FOLLOWING;
        mBaiduMap
                .setMyLocationConfiguration(new com.baidu.mapapi.map.MyLocationConfiguration(mCurrentMode,
                        true, mCurrentMarker));
        // An overlook of 0 keeps the map flat, viewed from straight above.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));


        // 定位初始化
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
//        该模式默认，直接使用 GPS 进行定位，可以获取到 GPS 原始数据，坐标系为 WGS84，可结合 Location.getExtras().getSatelliteNumber()获取卫星颗数
        option.setOpenGps(true);// 打开gps
        // Fixes arrive in bd09ll, the map's own system, so onReceiveLocation uses them as a camera
        // target without conversion.
        option.setCoorType("bd09ll");// 设置坐标类型
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        mLocClient.setLocOption(option);

        //延迟启动定位
        Handler handleAutoReboot = new Handler();
        // The Handler is created on the main thread, so the client starts on that thread 300 ms
        // after the view is built.
        handleAutoReboot.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLocClient.start();
            }
        }, 300);

        return mainView;
    }

    /**
     * Called from the marker tap and from addMapFlag when it draws the selected marker. After
     * every reply, therefore, the window opens for the lot that is preselected.
     */
    private void refreshWindow() {
        if (targetParking != null) {
            windowParkingInfoLayout.setVisibility(View.VISIBLE);
        } else {
            windowParkingInfoLayout.setVisibility(View.GONE);
        }
        windowParkingName.setText(targetParking.getName());
        windowParkingAddress.setText(targetParking.getAddress());

        // Splits the fee text on the currency character. For example, "5元/小时" gives ["5","/小时"]:
        // the window shows "5" at size 25 and the unit "元/小时". For "10元", split drops the trailing
        // empty piece, leaving one element, so the fixed fallback text at size 15 is shown.
        if (targetParking.getShowFeeText() != null && targetParking.getShowFeeText().contains("元")) {
            String[] ss = targetParking.getShowFeeText().split("元");
            if (ss != null && ss.length > 1 && !StringUtils.isEmpty(ss[0]) && !StringUtils.isEmpty(ss[1])) {
                windowParkingPrice.setText(ss[0]);
                windowParkingPrice.setTextSize(25);
                window_parking_price_unit.setText("元" + ss[1]);
            } else {
                windowParkingPrice.setText("现金收费");
                windowParkingPrice.setTextSize(15);
                window_parking_price_unit.setText("");
            }
        } else {
            windowParkingPrice.setText("现金收费");
            windowParkingPrice.setTextSize(15);
            window_parking_price_unit.setText("");
        }

        // A null or zero count of free spaces hides the number, its title and its unit together.
        if (targetParking.getCanUserSpaceCnt() == null || targetParking.getCanUserSpaceCnt() == 0) {
            window_parking_carpot_num_unit.setVisibility(View.GONE);
            windowParkingCarpotNum.setVisibility(View.GONE);
            window_parking_carpot_title.setVisibility(View.GONE);
        } else {
            windowParkingCarpotNum.setText("" + targetParking.getCanUserSpaceCnt());
            window_parking_carpot_num_unit.setVisibility(View.VISIBLE);
            windowParkingCarpotNum.setVisibility(View.VISIBLE);
            window_parking_carpot_title.setVisibility(View.VISIBLE);
        }

        // A null or empty distance leaves the field blank. Otherwise " 米" is appended, so "350" is
        // shown as "350 米".
        if (targetParking.getDistance() == null || targetParking.getDistance().equals("")) {
            windowParkingDistance.setText("");
        } else {
            windowParkingDistance.setText(targetParking.getDistance() + " 米");
        }

        // Lots of type "1" get the booking label, and all others the navigation label. onClick
        // branches on the same test, so the label matches the action.
        if (targetParking.getType().equals("1")) {
            windowButton.setText("预约停车");
        } else {
            windowButton.setText("导航前往");
        }

    }

    /**
     * Arguments arrive as (longitude, latitude) in bd09ll, while MapUtil takes (lat, lng). Both
     * are converted to the "tx" system that mapType declares. The range of 1000 equals the radius
     * of the circle drawn in initParkingMarker, and only the first page of 20 lots is requested.
     */
    private void initAroundParking(double longitude, double latitude) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", "");
        params.addBodyParameter("cityId", "2301");
        params.addBodyParameter("status", "1");
        double lng = MapUtil.map_bd2tx_lng(latitude, longitude);
        double lat = MapUtil.map_bd2tx_lat(latitude, longitude);
        params.addBodyParameter("mapType", "tx");
        params.addBodyParameter("lng", "" + lng);
        params.addBodyParameter("lat", "" + lat);
        params.addBodyParameter("range", "1000");
        params.addBodyParameter("p", "1");
        params.addBodyParameter("psize", "20");

        myHttpUtils.sendJavaNoLoading("https://api.parking.example/rest/parkingLot/get", params,
                new MyHttpUtils.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String s) {
                        // A reply after onDestroyView finds no map to draw on.
                        if (mMapView == null) {
                            return;
                        }
                        // The anonymous TypeToken subclass keeps the generic Parking type, so Gson
                        // builds Parking objects instead of maps.
                        ResponseListBaseBean<Parking> parkingListResponseBaseBean =
                                gson.fromJson(s, new TypeToken<ResponseListBaseBean<Parking>>() {
                                }.getType());

                        // Stored before drawing, so that a later marker tap redraws this same
                        // list.
                        parkingList = parkingListResponseBaseBean.getData();
                        initParkingMarker(parkingList);

                    }

                    @Override
                    public void onHandleFailure(String error) {
                        // On failure the markers from the previous reply stay on the map.
                        toastUtil.Toast(error, mContext);

                    }
                });
    }

    /**
     * Clears all overlays and draws the 1000 m circle at the stored bd09ll centre, which needs no
     * conversion. It then preselects the last lot. A null or empty list keeps the previous
     * selection.
     */
    private void initParkingMarker(List<Parking> parkingList) {
        mBaiduMap.clear();

        LatLng endPoint = new LatLng(centerBaiduLat, centerBaiduLng);
        mCircleOptions = new CircleOptions().fillColor(0x6ECBE8FF)
                .center(endPoint).stroke(new Stroke(3, 0xFF3B6ABF))
                .radius(1000);
        // The circle goes on first so that markers added later draw above it.
        mBaiduMap.addOverlay(mCircleOptions);


        if (parkingList != null && parkingList.size() > 0) {
            targetParking = parkingList.get(parkingList.size() - 1);
        }

        addMapParkingList(parkingList);

    }

    private void addMapParkingList(List<Parking> parkingList) {
        // A reply without a data list draws no markers.
        if (parkingList == null) {
            return;
        }
        // Every marker goes through addMapFlag, which compares it against targetParking, so the
        // selection must be set before this loop runs.
        for (Parking parking : parkingList) {
            addMapFlag(parking);
        }
    }


    /**
     * Stops location updates and nulls mMapView so that late location or HTTP callbacks return
     * early. Unbinding comes last because the map view is still used above.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 关闭定位图层
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        mMapView = null;

        unbinder.unbind();
    }

    @OnClick({R.id.product_share_btn, R.id.home_button, R.id.window_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_button:
                goHome();
                break;
            case R.id.product_share_btn:
                startActivity(new Intent(mContext, MessageListActivity.class));
                break;
            case R.id.window_button:
                // For booking lots, the permission check runs first and the car check second. Both
                // car outcomes open the order page with the lot, with type "1" when the user has a
                // car and "0" when not. A denied permission only shows the message.
                if (targetParking.getType().equals("1")) {
                    CheckUtil.OrderPermissionCheck(mContext, new CheckUtil.OrderCallBack() {
                        @Override
                        public void ICan() {

                            CheckUtil.IHaveCar(mContext, new CheckUtil.MyCarCallBack() {
                                @Override
                                public void IHave() {
                                    startActivity(new Intent(mContext, WebViewCreateOrderActivity.class).putExtra("parking", targetParking).putExtra("type", "1"));
                                }

                                @Override
                                public void No() {
                                    startActivity(new Intent(mContext, WebViewCreateOrderActivity.class).putExtra("parking", targetParking).putExtra("type", "0"));
                                }
                            });

                        }

                        @Override
                        public void ICant(String message) {
                            toastUtil.Toast(message, mContext);
                        }
                    });
                } else {
                    // Non-booking lots open the navigation dialog with the coordinates exactly as
                    // the lot carries them.
                    new NavigataionDialog(mContext).showPopWindow(targetParking.getLat(), targetParking.getLng());
                }
                break;
        }

    }

    /**
     * Re-centres on the last fix at zoom 16. Before any fix arrives, a tap does nothing.
     */
    private void goHome() {
        if (myLocation == null) {
            return;
        }
        //定义地图状态
        LatLng startPoint = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(startPoint).zoom(16.0f);
        //改变地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Public entry point that centres the camera at zoom 15.5. A zero latitude or longitude counts
     * as "no target" and is ignored, as the first-fix logic does. The finished move then loads
     * lots around the new point.
     */
    public void toTargetLoc(double lat, double lng) {
        if (lat == 0 || lng == 0) {
            return;
        }

        //定义地图状态
        LatLng startPoint = new LatLng(lat, lng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(startPoint).zoom(15.5f);
        //改变地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores fixes that arrive after the view is destroyed.
            if (location == null || mMapView == null)
                return;
            myLocation = location;
            if (isFirstLoc) {
                isFirstLoc = false;
                // The host's target is in the "tx" system. Zero in either coordinate means no
                // target, so the camera goes to the fix itself at zoom 15.5. Otherwise the target
                // is converted to bd09ll first.
                double targetLat = ((RobParkingActivity) getActivity()).targetLat;
                double targetLng = ((RobParkingActivity) getActivity()).targetLng;
                float scale = 15.5f;
                if (targetLat == 0 || targetLng == 0) {
                    LatLng startPoint = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(startPoint).zoom(scale);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    //将腾讯经纬度转换成百度坐标
                    double bd_wd = MapUtil.map_tx2bd_lat(targetLat, targetLng);
                    double bd_jd = MapUtil.map_tx2bd_lng(targetLat, targetLng);
                    LatLng startPoint = new LatLng(bd_wd, bd_jd);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(startPoint).zoom(scale);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Forwards lifecycle to the MapView, which the map SDK requires for its rendering to pause
        // and resume with the fragment.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        //取消注册传感器监听
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * Converts the lot's "tx" coordinates to bd09ll and picks one of three layouts. The selected
     * lot (same parkCode as targetParking) shows its free-space count, or no number when that
     * count is null or zero. Other type "1" lots get the usable icon, and the rest keep the
     * default icon; both show the lot name.
     */
    private void addMapFlag(Parking item) {

        //将腾讯经纬度转换成百度坐标
        double bd_wd = MapUtil.map_tx2bd_lat(item.getLat(), item.getLng());
        double bd_jd = MapUtil.map_tx2bd_lng(item.getLat(), item.getLng());

        LatLng point = new LatLng(bd_wd, bd_jd);

        Activity activity = getActivity();
        // An async reply can arrive while the fragment is detached; then there is no inflater, and
        // the marker is skipped.
        if (activity == null) {
            return;
        }
        View view = null;
        if (item.getParkCode().equals(targetParking.getParkCode())) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.map_maker_selected, null);
            TextView price = (TextView) view.findViewById(R.id.price);
            RelativeLayout icon = (RelativeLayout) view.findViewById(R.id.map_icon);
            if (item.getCanUserSpaceCnt() == null || item.getCanUserSpaceCnt() == 0) {
                price.setVisibility(View.GONE);
                price.setText("");
                icon.setBackground(getResources().getDrawable(R.drawable.icon_map_parking_yellow_selected));
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText("" + item.getCanUserSpaceCnt());
                icon.setBackground(getResources().getDrawable(R.drawable.icon_map_parking_yellow_selected));
            }

            // Refreshes the window from inside the draw loop, so each redraw keeps the window in
            // step with the selected lot.
            refreshWindow();

        } else if (item.getType().equals("1")) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.map_maker, null);
            TextView price = (TextView) view.findViewById(R.id.price);
            ImageView icon = (ImageView) view.findViewById(R.id.map_icon);
            icon.setBackground(getResources().getDrawable(R.drawable.icon_map_parking_yellow_usable));
            price.setText(item.getName());
        } else {
            view = activity.getLayoutInflater().inflate(
                    R.layout.map_maker, null);
            TextView price = (TextView) view.findViewById(R.id.price);
            ImageView icon = (ImageView) view.findViewById(R.id.map_icon);
            price.setText(item.getName());
        }

        // The inflated layout is never attached to a window, so it is rendered to a bitmap for use
        // as the marker icon.
        Bitmap bm = getBitmapFromView(view);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(bm);

        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .icon(bitmapDescriptor).position(point);

        // Attaches the lot to the marker so that the click listener can recover it by the key
        // "parking".
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking", item);
        option.extraInfo(bundle);

        // Only the selected marker gets a title.
        if (item.getParkCode().equals(targetParking.getParkCode())) {
            option.title(item.getName());
        }

        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 将View转换成Bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        // 清除绘图缓存
        view.destroyDrawingCache();
        // 测量并布局视图
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED gives the layout its natural wrap size. Laying it out at that
        // size is needed because a detached view otherwise has zero width and height, and its
        // drawing cache would hold no image.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 开启绘图缓存
        view.setDrawingCacheEnabled(true);
        // 返回Bitmap
        return view.getDrawingCache(true);
    }


}
