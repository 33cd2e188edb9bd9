/*
 * Home screen that fetches nearby parking lots, banner slides and an unread-message flag, and
 * shows them in a list, an auto-playing carousel and a bell icon. onCreateView binds views, sets
 * up helpers and starts a location client. Each location fix stores the coordinates and calls
 * LoadData, and so does pull-to-refresh. LoadData posts the converted coordinates, parses a
 * successful reply into mainFragmentModol and hands it to refreshView, which fills the shared
 * parkingList, rebuilds the carousel and sets the bell. onDestroyView stops location and unbinds
 * the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.common.MessageListActivity;
import com.brileza.activity.webview.WebViewBannerInfoActivity;
import com.brileza.activity.webview.WebViewCreateVipActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.activity.webview.WebViewMyPayoutActivity;
import com.brileza.adapter.MainFragmentViewAdapter;
import com.brileza.model.MainFragmentModol;
import com.brileza.model.Parking;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.GlideUtil;
import com.brileza.utils.MapUtil;
import com.brileza.utils.ScreenUtils;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
    @BindView(R.id.bell)
    ImageView bell;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;

    private View mainView;
    private Context mContext;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    private MyHttpUtils myHttpUtils;
    private ToastUtil toastUtil;
    private Gson gson;
    private MainFragmentViewAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list instance is handed to the adapter, so refreshView edits it in place with clear
     * and addAll rather than replacing it.
     */
    private List<Parking> parkingList = new ArrayList<>();
    /**
     * Latest parsed reply, read by refreshView; null until the first successful load.
     */
    private MainFragmentModol mainFragmentModol;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Full image URLs for the carousel, rebuilt on each reply that carries banners.
     */
    private List<String> list_path = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Last location fix. Both stay 0.0 until the first callback, so a pull-to-refresh before then
     * sends the converted 0.0, 0.0 position.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_main, container,false);
        mContext=getActivity();
        // Binding must come before declareView, which uses rl_banner, smartRefreshLayout and
        // recyclerView.
        unbinder = ButterKnife.bind(this,mainView);
        gson = new Gson();
        myHttpUtils = new MyHttpUtils(mContext);
        toastUtil=new ToastUtil();
        // Ends the pull-to-refresh spinner when a request fails, so the spinner does not keep
        // running.
        myHttpUtils.setOnFailure(new MyHttpUtils.OnFailure() {
            @Override
            public void onFailure() {
                RefreshFinish();
            }
        });
        // Results arrive in myListener, so the first automatic LoadData waits for a location fix.
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        declareView();
        return mainView;
    }

    private void declareView() {
        int widthpx=ScreenUtils.getScreenWidth(mContext);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_banner.getLayoutParams();
        // The banner keeps a 345:183 shape across the width less 36dp, plus 20dp. On a 1080px
        // screen at density 3: (1080 - 108) * 183 / 345 = 515, then 515 + 60 = 575.
        linearParams.height =(widthpx-ScreenUtils.dp2px(mContext,36f))*183/345+ScreenUtils.dp2px(mContext,20f);
        rl_banner.setLayoutParams(linearParams);
        //刷新控件
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more is turned off, and if it is ever triggered the listener below only closes the
        // footer.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LoadData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                smartRefreshLayout.finishLoadmore();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLinearLayoutManager);//定制一个线性的布局。
        recyclerView.setFocusable(false);
        mAdapter=new MainFragmentViewAdapter(mContext,parkingList);
        // Item clicks are received but do nothing.
        mAdapter.setListener(new MainFragmentViewAdapter.MyListener() {
            @Override
            public void onItemClick(Parking parking) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each non-null fix overwrites the stored coordinates and reloads the data. Null callbacks are
     * ignored.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            LoadData();
        }
    }


    /**
     * create_vip and temp_pay open their page only when the stored user has a non-empty mobile
     * number, and otherwise open the login page. The other two buttons open their screens
     * directly.
     */
    @OnClick({R.id.product_share_btn, R.id.create_vip, R.id.temp_pay, R.id.go_map})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_share_btn:
                startActivity(new Intent(mContext, MessageListActivity.class));
                break;
            case R.id.create_vip:
                if (!MyApplication.preferences.getUser().getMobile().equals("")) {
                    mContext.startActivity(new Intent(mContext, WebViewCreateVipActivity.class));
                }else {
                    mContext.startActivity(new Intent(mContext, WebViewLoginActivity.class));
                }
                break;
            case R.id.temp_pay:
                if (!MyApplication.preferences.getUser().getMobile().equals("")) {
                    mContext.startActivity(new Intent(mContext, WebViewMyPayoutActivity.class));
                }else {
                    mContext.startActivity(new Intent(mContext, WebViewLoginActivity.class));
                }
                break;
            case R.id.go_map:
                mContext.startActivity(new Intent(mContext, RobParkingActivity.class));
                break;
        }
    }

    /**
     * Sends a fixed cityId together with the current position. Both the success and the failure
     * path end the refresh first. Success then parses the body and calls refreshView, and failure
     * shows the returned text as a toast.
     */
    private void LoadData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("cityId","2301");
        // Both converters take latitude first, then longitude.
        double blng = MapUtil.map_bd2tx_lng(mCurrentLat, mCurrentLon);
        double blat = MapUtil.map_bd2tx_lat(mCurrentLat, mCurrentLon);
        params.addBodyParameter("lng", ""+blng);
        params.addBodyParameter("lat",""+blat);
        myHttpUtils.sendJavaNoLoading("https://api.parking.example/bds/rest/kllMain/init", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String strResult) {
                RefreshFinish();
                // The TypeToken keeps the generic type, so Gson builds a MainFragmentModol for the
                // data field rather than a generic map.
                ResponseBaseBean<MainFragmentModol> baseInfo = gson.fromJson(strResult, new TypeToken<ResponseBaseBean<MainFragmentModol>>() {}.getType());
                mainFragmentModol = baseInfo.getData();
                refreshView();
            }
            @Override
            public void onHandleFailure(String strResult) {
                RefreshFinish();
                toastUtil.Toast(strResult,mContext);
            }
        });
    }
    /**
     * The null check covers replies or failures that arrive after onDestroyView has unbound the
     * layout.
     */
    private void RefreshFinish() {
        if (smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadmore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * An empty or missing lot list keeps the rows already shown rather than clearing them. A reply
     * after onDestroyView finds the views unbound (null) and shows nothing.
     */
    private void refreshView() {
        if (recyclerView == null) {
            return;
        }
        if (mainFragmentModol!=null&& mainFragmentModol.getParkingLotList()!=null && mainFragmentModol.getParkingLotList().size()>0) {
            parkingList.clear();
            parkingList.addAll(mainFragmentModol.getParkingLotList());
        }
        // The adapter is refreshed even when the reply had no lots, so it keeps showing the
        // current rows.
        mAdapter.refreshList(parkingList);
        recyclerView.getAdapter().notifyDataSetChanged();
        smartRefreshLayout.finishRefresh();
        if (mainFragmentModol!=null&& mainFragmentModol.getBannerList()!=null && mainFragmentModol.getBannerList().size()>0) {
            // Fresh lists each time give the carousel only this reply's images. Each URL is the
            // files prefix followed by the banner's imgUrl.
            list_path = new ArrayList<>();
            list_title = new ArrayList<>();
            for (MainFragmentModol.banner banner : mainFragmentModol.getBannerList()) {
                list_path.add("https://api.parking.example/files/"+banner.getImgUrl());
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new MyLoader());
            banner.setImages(list_path);
            banner.setBannerAnimation(Transformer.Default);
            // 5000 ms between slides.
            banner.setDelayTime(5000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6);
            // Captured so that a click looks up the H5 URL in the same list whose images were
            // loaded.
            final List<MainFragmentModol.banner> banners = mainFragmentModol.getBannerList();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(mContext, WebViewBannerInfoActivity.class);
                    // position indexes the banner list the carousel shows, which a later reply
                    // without banners leaves in place.
                    intent.putExtra("url", banners.get(position).getH5Url());
                    startActivity(intent);
                }
            });
            banner.start();
        }
        // The dotted bell appears when getStatus1MessageCount is above zero. In every other case,
        // including when mainFragmentModol is null, the plain bell appears.
        if (mainFragmentModol!=null && mainFragmentModol.getStatus1MessageCount()>0){
            bell.setBackground(getResources().getDrawable(R.drawable.icon_bell_point));
        }else
            bell.setBackground(getResources().getDrawable(R.drawable.icon_bell));
    }

    /**
     * After unbind, the bound view fields are null. The location client started with the view
     * stops with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocClient.stop();
        unbinder.unbind();
    }

    /**
     * Carousel image loader. Glide fetches the URL string from list_path, center-crops it, then
     * applies the GlideUtil transform.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(final Context context, Object path, final ImageView imageView) {
            Glide.with(context).load((String) path).bitmapTransform(new CenterCrop(mContext), new GlideUtil(mContext, 7)).into(imageView);
        }
    }

}
