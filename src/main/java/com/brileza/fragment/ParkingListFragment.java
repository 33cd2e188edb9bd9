/*
 * Shows a paged, pull-to-refresh list of parking lots around a chosen point, fetched from a server
 * and parsed into Parking objects. onCreateView inflates and binds the layout, starts a location
 * request and then wires the refresh layout and adapter in declareView. A pull, onResume and
 * onHiddenChanged all trigger a refresh, which resets mPage to 1 and empties parkingList; a
 * load-more raises mPage. Both, like each location fix, call LoadData, which picks a centre in
 * currentLatLng and posts the query. Results land in parkingList, the same list the adapter shows.
 * Tapping a lot passes two CheckUtil checks before the order page opens.
 */
package com.brileza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brileza.R;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.webview.WebViewCreateOrderActivity;
import com.brileza.adapter.ParkingListFragmentAdapter;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.model.Parking;
import com.brileza.model.base.ResponseListBaseBean;
import com.brileza.utils.CheckUtil;
import com.brileza.utils.MapUtil;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ParkingListFragment extends BaseFragment {
    private View mainView;
    private Context mContext;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    Unbinder unbinder;
    private ParkingListFragmentAdapter mAdapter;
    private MyHttpUtils myHttpUtils;
    private Gson gson;
    /**
     * The single list shared with the adapter: refresh empties it and every page is appended to
     * it.
     */
    private List<Parking> parkingList = new ArrayList<>();
    private ToastUtil toastUtil;
    private LocationClient mLocClient;
    /**
     * Latest location fix, null until the listener gets one; currentLatLng uses it only when the
     * activity has no target point.
     */
    private BDLocation mLocation;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Query centre in the coordinates map_tx2bd returns and the location client reports (bd09ll);
     * 0 marks it unknown.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    /**
     * Page number sent as "p", starting at 1.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        mainView = inflater.inflate(R.layout.fragment_parking_list, container, false);
        // The host activity; currentLatLng casts it to RobParkingActivity, so the fragment must be
        // hosted by one.
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, mainView);
        gson = new Gson();
        myHttpUtils = new MyHttpUtils(mContext);
        toastUtil = new ToastUtil();
        // A failure reported through this hook ends the animations, as the failure callback does
        // too.
        myHttpUtils.setOnFailure(new MyHttpUtils.OnFailure() {
            @Override
            public void onFailure() {
                RefreshFinish();
            }
        });
        mLocClient = new LocationClient(mContext);
        // The listener is registered before start so the first fix is delivered to it.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);  //int设置发起定位请求的时间间隔
        mLocClient.setLocOption(option);
        mLocClient.start();
        // declareView runs after ButterKnife.bind because it uses the bound recyclerView and
        // smartRefreshLayout.
        declareView();
        return mainView;
    }


    private void declareView() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset and the list emptied before the request, so a pull shows only
                // fresh results.
                mPage=1;
                parkingList.clear();
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pages follow one another: after a refresh at page 1, two load-mores send p=2 and
                // then p=3.
                mPage++;
                LoadData();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setFocusable(false);
        // The adapter is given parkingList itself, so changes to it are visible to the adapter
        // once it is notified.
        mAdapter = new ParkingListFragmentAdapter(mContext, parkingList);
        mAdapter.setListener(new ParkingListFragmentAdapter.MyListener() {
                                 @Override
                                 public void onItemClick(final Parking parking) {
                                     if (parking != null)
                                     {
                                         // Both checks answer through callbacks. The car check
                                         // runs only after the first check calls ICan, and its
                                         // answer sets the "type" extra: "1" from IHave, "0" from
                                         // No. ICant only shows the returned text.
                                         CheckUtil.OrderPermissionCheck(mContext, new CheckUtil.OrderCallBack() {
                                             @Override
                                             public void ICan() {
                                                 CheckUtil.IHaveCar(mContext, new CheckUtil.MyCarCallBack() {
                                                     @Override
                                                     public void IHave() {
                                                         startActivity(new Intent(mContext, WebViewCreateOrderActivity.class)
                                                                 .putExtra("parking", parking)
                                                                 .putExtra("type", "1"));
                                                     }

                                                     @Override
                                                     public void No() {
                                                         startActivity(new Intent(mContext, WebViewCreateOrderActivity.class)
                                                                 .putExtra("parking", parking)
                                                                 .putExtra("type", "0"));
                                                     }
                                                 });
                                             }

                                             @Override
                                             public void ICant(String content) {
                                                 toastUtil.Toast(content, mContext);
                                             }
                                         });

                                     } else {
                                         new NavigataionDialog(mContext).showPopWindow(parking.getLat(), parking.getLng());
                                     }
                                 }
                             }
        );
        recyclerView.setAdapter(mAdapter);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume always triggers a refresh, so the list reloads from page 1 each time the
        // fragment comes back.
        smartRefreshLayout.autoRefresh();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs both when the fragment is hidden and when it is shown again.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Picks the centre by priority: the activity's changed target, then its target, then the last
     * fix, else 0,0. A point counts only if both parts are non-zero. For example, targetChangeLat
     * 0 with targetLat and targetLng set takes the second branch. Activity points pass through
     * map_tx2bd, while the fix is used as it is, since the client was asked for bd09ll.
     */
    private void  currentLatLng(){
        double targetLat = ((RobParkingActivity) getActivity()).targetLat;
        double targetLng = ((RobParkingActivity) getActivity()).targetLng;
        double targetChangeLat = ((RobParkingActivity) getActivity()).targetChangeLat;
        double targetChangeLng = ((RobParkingActivity) getActivity()).targetChangeLng;
        if (targetChangeLat != 0 && targetChangeLng != 0) {
            mCurrentLat = MapUtil.map_tx2bd_lat(targetChangeLat, targetChangeLng);
            mCurrentLon = MapUtil.map_tx2bd_lng(targetChangeLat, targetChangeLng);
        } else if (targetLat != 0 && targetLng != 0) {
            mCurrentLat = MapUtil.map_tx2bd_lat(targetLat, targetLng);
            mCurrentLon = MapUtil.map_tx2bd_lng(targetLat, targetLng);
        } else if (mLocation!=null) {
            mCurrentLat = mLocation.getLatitude();
            mCurrentLon = mLocation.getLongitude();
        }else{
            mCurrentLat = 0;
            mCurrentLon = 0;
        }
    }
    private void LoadData() {
        currentLatLng();
        RequestParams params = new RequestParams();
        // The request says mapType "tx", so the centre is converted back with map_bd2tx before it
        // is sent.
        double lng = MapUtil.map_bd2tx_lng(mCurrentLat, mCurrentLon);
        double lat = MapUtil.map_bd2tx_lat(mCurrentLat, mCurrentLon);
        params.addBodyParameter("keyword", "");
        params.addBodyParameter("cityId", "2301");
        params.addBodyParameter("status", "1");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("mapType", "tx");
        // The doubles are sent as strings by concatenating them with an empty string.
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("range", "20000");
        params.addBodyParameter("p", mPage + "");
        params.addBodyParameter("psize", "20");
        params.addBodyParameter("sortType", "1");
        myHttpUtils.sendJavaNoLoading("https://www.api.example/bds/rest/parkingLot/get", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // The animations end before parsing, so they stop even when the body has no data.
                RefreshFinish();
                ResponseListBaseBean<Parking> parkings = gson.fromJson(result, new TypeToken<ResponseListBaseBean<Parking>>() {
                }.getType());
                // A null data list leaves parkingList and the views as they were.
                List<Parking> data = parkings.getData();
                if (data != null) {
                    // Page 1 replaces the list, so two loads of it (a refresh and a fix) show it
                    // once.
                    if (mPage == 1) parkingList.clear();
                    parkingList.addAll(data);
                    // After onDestroyView, results still go into parkingList but the unbound views
                    // are not touched.
                    if (recyclerView != null) refreshView();
                }
            }

            @Override
            public void onHandleFailure(String result) {
                RefreshFinish();
                // The page that failed is asked for again by the next load-more.
                mPage--;
                toastUtil.Toast(result, mContext);
            }

        });
    }

    /**
     * Ends both animations, since the caller does not track whether a refresh or a load-more
     * started the request.
     */
    private void RefreshFinish() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadmore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Called only when the views are still bound; it hands the adapter the shared list, notifies
     * it and stops the refresh animation.
     */
    private void refreshView() {
        mAdapter.refreshList(parkingList);
        recyclerView.getAdapter().notifyDataSetChanged();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the callbacks check smartRefreshLayout for
        // null. The location client started with the view stops with it.
        mLocClient.stop();
        unbinder.unbind();
    }

    public void toTargetLoc(double lat, double lng) {
        if (lat != 0 && lng != 0) {
            double x = MapUtil.map_tx2bd_lat(lat, lng);
            double x1 = MapUtil.map_tx2bd_lng(lat, lng);
        }

    }

    /**
     * An inner class, so it writes the fragment's mLocation and mPage directly and is bound to
     * this instance.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored. Otherwise it is kept as the fallback centre for currentLatLng
            // and reloads from page 1.
            if (location == null)
                return;
            mLocation = location;
            mPage = 1;
            LoadData();
        }

    }
}
