/*
 * Shows the parking lot passed in the "parking" extra on a Baidu map. Its stored coordinates are
 * converted with MapUtil, a marker is placed and the map centres on it at zoom 16. The button
 * opens NavigataionDialog with the lot's original, unconverted coordinates. The MapView's
 * destruction is forwarded in onDestroy.
 */
package com.brileza.activity.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.model.Parking;
import com.brileza.utils.MapUtil;

/**
 * 导航：地图上显示传入的车场，按钮打开导航选择
 */
public class NatigationActivity extends BaseActivity {
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.window_button)
    TextView windowButton;
    @BindView(R.id.window_parking_info_layout)
    LinearLayout windowParkingInfoLayout;

    private Parking parking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_natigation);
        ButterKnife.bind(this);
        // The extra must be present; without it the coordinate reads below throw.
        parking = (Parking) getIntent().getSerializableExtra("parking");
        // Each converted value takes both the stored latitude and longitude, so the pair must be
        // passed together in this order.
        LatLng point = new LatLng(MapUtil.map_tx2bd_lat(parking.getLat(), parking.getLng()),
                MapUtil.map_tx2bd_lng(parking.getLat(), parking.getLng()));
        mMapView.getMap().addOverlay(new MarkerOptions().position(point).title(parking.getName())
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_parking_yellow_selected))));
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16f).build()));
    }

    @OnClick(R.id.window_button)
    public void onClick(View view) {
        // The raw stored coordinates are passed here, not the converted point used for the marker.
        new NavigataionDialog(this).showPopWindow(parking.getLat(), parking.getLng());
    }

    @Override
    protected void onDestroy() {
        // MapView needs its own onDestroy call to release the map.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
