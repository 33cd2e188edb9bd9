/*
 * Shows the signed-in user's profile, balance and coupon count on the "mine" screen, and routes
 * taps on its rows to other screens. On `onResume` it reloads the stored user, asks the server for
 * balance and coupon count, and calls `initView` to fill the header. `onHiddenChanged` only
 * reloads the user and refreshes the header. Most rows go through one shared 2-second tap guard
 * and `isLogin`, which opens the login page when no user is signed in. Logging out needs a second
 * tap on its row; it then swaps the stored user for one returned by a device-id login request.
 */
package com.brileza.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.common.MineInfoEditActivity;
import com.brileza.activity.common.PropertyActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.activity.webview.WebViewMyCarActivity;
import com.brileza.activity.webview.WebViewMyCouponActivity;
import com.brileza.activity.webview.WebViewMyParkingActivity;
import com.brileza.activity.webview.WebViewMyPayoutActivity;
import com.brileza.activity.webview.WebViewMyVipCardActivity;
import com.brileza.model.Login.MyProperty;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.GlideUtil;
import com.brileza.utils.StringUtils;
import com.brileza.utils.SystemUtil;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.UUID;

public class MineFragment extends BaseFragment {

    @BindView(R.id.image_header)
    ImageView imageHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.my_interest_num)
    TextView myInterestNum;//我的优惠券数量
    @BindView(R.id.layout_my_interest)
    LinearLayout layoutMyInterest;
    @BindView(R.id.layout_my_bind_phone)
    LinearLayout layoutMyBindPhone;
    @BindView(R.id.unlogin)
    RelativeLayout unlogin;
    @BindView(R.id.balance_num)
    TextView balance_num;//余额

    private View mainView;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    private MyHttpUtils myHttpUtils;
    /**
     * Cached user, reloaded from preferences in `onResume` and `onHiddenChanged` and replaced by
     * `uuidLogin`. A null user, or one with a null or empty mobile, counts as logged out;
     * `initView`, `isLogin` and the header case each repeat that same test.
     */
    private UserInfo userInfo;
    private final int REQUEST_CODE = 999;
    private final int REFRESH_CODE = 888;
    private final int REFRESH_DATA_CODE = 777;

    Unbinder unbinder;
    /**
     * Time of the last accepted tap in ms. Every guarded item but the logout row shares it, so a
     * tap on one item within 2000 ms of a guarded tap on any other item is dropped.
     */
    private long currentTime = 0;
    /**
     * Time of the last tap on the logout row in ms, kept apart so that only a second tap on that
     * row logs out.
     */
    private long unloginTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before `onResume` and `initView` touch them. `mContext` is the host
        // activity, so it is only valid while the fragment is attached.
        mainView = inflater.inflate(R.layout.fragment_mine, container, false);
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, mainView);
        toastUtil = new ToastUtil();
        myHttpUtils = new MyHttpUtils(mContext);
        gson = new Gson();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound view field to null, so a network reply that arrives after
        // this point finds null views.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * One handler serves every bound row. A guarded row opens its screen only if more than 2000 ms
     * have passed since the last guarded tap on any row. For example, a tap on the car row at
     * 10000 ms blocks the coupon row until after 12000 ms.
     */
    @OnClick({R.id.image_header, R.id.layout_setting, R.id.layout_callback,
            R.id.layout_top_header, R.id.layout_my_ticket,
            R.id.layout_my_car, R.id.layout_payout, R.id.layout_my_parking,
            R.id.layout_my_money, R.id.layout_vip_card, R.id.unlogin,
            R.id.layout_my_interest, R.id.layout_my_bind_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unlogin:
                // a second tap within 2 seconds logs out
                if (System.currentTimeMillis() - unloginTime > 2000L) {
                    unloginTime = System.currentTimeMillis();
                    toastUtil.Toast("2秒内再次点击，退出登录", mContext);
                } else {
                    // Removes the push alias tied to the current user id before the stored user is
                    // replaced; the callback's result is ignored.
                    PushAgent.getInstance(mContext).deleteAlias(userInfo.getId(), "android", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                        }
                    });
                    uuidLogin();
                    // Restarting the window after logout means the next tap only toasts again
                    // instead of logging out a second time.
                    unloginTime = System.currentTimeMillis();
                }
                break;
            case R.id.image_header:
                break;
            case R.id.layout_my_money://充值钱包,余额
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, PropertyActivity.class));
                    }
                }
                break;
            case R.id.layout_setting:
                break;
            case R.id.layout_callback://拨打客服电话
                // `ACTION_DIAL` only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            case R.id.layout_vip_card://会员中心
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, WebViewMyVipCardActivity.class));
                    }
                }
                break;
            case R.id.layout_my_ticket://我的优惠券
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, WebViewMyCouponActivity.class));
                    }
                }
                break;
            case R.id.layout_top_header://个人中心
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    // Applies the login test inline instead of calling `isLogin`, so a logged-in
                    // user reaches the profile edit screen rather than just passing the check.
                    if (userInfo == null || userInfo.getMobile() == null || userInfo.getMobile().equals("")) {
                        mContext.startActivity(new Intent(mContext, WebViewLoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, MineInfoEditActivity.class));
                    }
                }
                break;
            case R.id.layout_my_car://我的车辆
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, WebViewMyCarActivity.class));
                    }
                }
                break;
            case R.id.layout_payout:
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, WebViewMyPayoutActivity.class));
                    }
                }
                break;
            case R.id.layout_my_parking://我的车位
                if (System.currentTimeMillis() - currentTime > 2000L) {
                    currentTime = System.currentTimeMillis();
                    if (isLogin()) {
                        startActivity(new Intent(mContext, WebViewMyParkingActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user on every resume, so changes made on other screens, such as login or
        // profile edit, show up here.
        userInfo = MyApplication.preferences.getUser();
        final RequestParams params = new RequestParams();
        // Fetched without a loading dialog and with empty params. The reply only fills the balance
        // and coupon count, while `initView` below fills the header at once from the stored user.
        myHttpUtils.sendJavaNoLoading("https://www.parking.example/bds/rest/kllAccount/surplus", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // An anonymous `TypeToken` subclass keeps the generic type, so Gson builds a
                // `MyProperty` inside the wrapper and not a map.
                ResponseBaseBean<MyProperty> responseData = gson.fromJson(result, new TypeToken<ResponseBaseBean<MyProperty>>() {
                }.getType());
                MyProperty myProperty = responseData.getData();
                // A reply without data, or after onDestroyView has unbound the views, shows nothing.
                if (myProperty == null || balance_num == null) {
                    return;
                }
                // Appending "" turns the numeric values into strings, so the `CharSequence`
                // overload of `setText` is used rather than the resource-id one.
                myInterestNum.setText(myProperty.getSumCanUseCoupon() + "");
                balance_num.setText(myProperty.getSurplusMoney() + "");
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }
        });
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown or hidden by a fragment transaction, where `onResume`
        // does not run, so the header is refreshed but the balance is not fetched again.
        userInfo = MyApplication.preferences.getUser();
        initView();
    }

    /**
     * Fills the header from `userInfo` alone. When logged out it shows the login prompt, shows the
     * device IMEI in place of a phone number, and hides the logout row. When logged in it shows
     * the nickname or a prompt to set one, the masked mobile and the avatar.
     */
    private void initView() {
        if (userInfo == null || userInfo.getMobile() == null || userInfo.getMobile().equals("")) {
            userName.setText("登录/注册");
            phoneNumber.setText(SystemUtil.getIMEI(mContext));
            unlogin.setVisibility(View.GONE);
        } else {
            if (!userInfo.getNickname().equals("")) {
                userName.setText(userInfo.getNickname());
            } else {
                userName.setText("请填写昵称");
            }
            // `StringUtils.phoneHidden` decides the masked form of the mobile.
            phoneNumber.setText(StringUtils.phoneHidden(userInfo.getMobile()));
            // The avatar path stored on the user is appended to the file-server base. Glide first
            // crops to fill the view with `CenterCrop`, then applies `GlideUtil` built with 20.
            Glide.with(MineFragment.this)
                    .load("https://www.parking.example/files/" + userInfo.getHeadUrl())
                    .bitmapTransform(new CenterCrop(mContext), new GlideUtil(mContext, 20))
                    .into(imageHeader);
            unlogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has a side effect: when the user is logged out it opens the login page and returns false, so
     * callers only need to handle the true case.
     */
    private boolean isLogin() {
        if (userInfo == null || userInfo.getMobile() == null || userInfo.getMobile().equals("")) {
            startActivity(new Intent(mContext, WebViewLoginActivity.class));
            return false;
        }
        return true;
    }

    private void uuidLogin() {
        // A fresh random UUID with its dashes removed (32 hex characters) is stored before the
        // request is sent.
        MyApplication.preferences.setUUID(UUID.randomUUID().toString().replaceAll("-", ""));
        RequestParams params = null;
        myHttpUtils.sendJavaNoLoading("https://www.parking.example/bds/rest/userInfo/uuidLogin", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                try {
                    ResponseBaseBean<UserInfo> responseData = gson.fromJson(result, new TypeToken<ResponseBaseBean<UserInfo>>() {
                    }.getType());
                    // Only status "1" counts as success; any other status shows the server's
                    // message and leaves the stored user and the view unchanged.
                    if (responseData.getStatusCode().equals("1")) {
                        // The returned user replaces the stored one and the header is redrawn. The
                        // balance and coupon views are reset to "0" by hand, because `initView`
                        // does not touch them. The login page is then opened.
                        userInfo = responseData.getData();
                        MyApplication.preferences.setUser(userInfo);
                        initView();
                        balance_num.setText("0");
                        myInterestNum.setText("0");
                        mContext.startActivity(new Intent(mContext, WebViewLoginActivity.class));
                    } else {
                        toastUtil.Toast(responseData.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }
        });
    }

}
