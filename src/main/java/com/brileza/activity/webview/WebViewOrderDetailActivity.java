/*
 * Shows an order's detail page in a WebView and links that page to native screens, dialogs and
 * stored login data. onCreate reads the "order" extra, then initData registers a receiver for the
 * "wx_pay_success" broadcast and init sets up the WebView, builds the page address from the
 * order's fields and loads it. The page calls into the activity through the object exposed under
 * the name "jsi". The activity calls back into the page through javascript: URLs such as
 * backPay(), back() and share(). The receiver registered in initData is unregistered in onDestroy,
 * so the two calls must stay paired.
 */
package com.brileza.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.activity.common.PaymentActivity;
import com.brileza.activity.webview.wvinterface.BaseWebViewInterface;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.dialog.OrderPayDialog;
import com.brileza.dialog.PayDialog;
import com.brileza.model.Order.Order;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.StringUrls;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;

public class WebViewOrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_title)
    private TextView tv_header_title;
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.net_unuseable_layout)
    private RelativeLayout net_unuseable_layout;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    /**
     * Never null after onCreate, because init reads four of its fields to build the page address.
     */
    private Order order;
    private BroadcastReceiver receiver;
    MyHttpUtils myHttpUtils;
    /**
     * One shared, empty parameter object, created in onCreate and passed to every checkOrder
     * request.
     */
    RequestParams params;
    /**
     * Attempt counter for CheckOrder. It is raised before each request and never reset, so it
     * limits retries over the activity's whole life.
     */
    private int times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mContext = this;
        gson = new Gson();
        toastUtil = new ToastUtil();
        order = (Order) getIntent().getSerializableExtra("order");
        // getSerializableExtra returns null when the extra is missing; an empty Order stands in so
        // the getters in init have an object to read from.
        if (order == null) {
            order = new Order();
        }
        params = new RequestParams();
        myHttpUtils = new MyHttpUtils(mContext);
        // Runs after ViewUtils.inject, because initData and init use the injected webView and
        // layouts.
        initData();
    }

    private void initData() {
        // Each "wx_pay_success" broadcast makes the loaded page run its own backPay() function.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context contex, Intent intent) {
                webView.loadUrl("javascript:backPay()");
            }
        };
        // unregisterReceiver in onDestroy throws IllegalArgumentException if this registration did
        // not happen first.
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first one, while the page load
        // started in init may still be in progress.
        webView.loadUrl("javascript:backPay()");
    }

    /**
     * 查询订单状态
     */
    private void CheckOrder() {
        // Trace: the first call makes times 1, and each failure retries while times is below 6.
        // That gives at most six requests, and the sixth failure shows the final toast.
        times = times + 1;
        myHttpUtils.sendJavaNoLoading("https://service.example/rest/appWxPay/checkOrder",params,
                new MyHttpUtils.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String returnData) {
                        toastUtil.Toast("returnData", mContext);
                        webView.loadUrl("javascript:pay()");
                    }
                    @Override
                    public void onHandleFailure(String returnData) {
                        if (times <6){
                            // The retry runs at once, with no delay between attempts.
                            CheckOrder();
                            toastUtil.Toast(times + "次", mContext);
                        }else {
                            toastUtil.Toast("失败", mContext);
                        }
                    }
                });
    }

    private void init() {
        // init also runs again from the retry layout, which reapplies these settings and reloads
        // the page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        // This client is replaced below by a subclass that also drives the progress bar; both
        // auto-confirm alerts.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // 取消webView的默认滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new LoginWebViewJavaScriptInterface(), "jsi");
        // Example: an order with id 42 adds "&orderId=42" after the base info, followed by the lot
        // code, lot name and car number in that order.
        String url = StringUrls.ORDER_DETAIL
                + StringUrls.WebBaseInfo(mContext)
                + "&" + "orderId=" + order.getOrderId()
                + "&" + "parkingLotCode=" + order.getParkingLotId()
                + "&" + "parkingLotName=" + order.getParkingLotName()
                + "&" + "carNo=" + order.getCarNo();
        webView.loadUrl(url);
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no selection or
                // context menu.
                return true;
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 hides the bar; any other value, for example 40, shows it filled
                // to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 监听页面上的点击事件
     */
    @OnClick({R.id.iv_header_left, R.id.product_share_btn,
            R.id.tv_header_title, R.id.tv_header_right,
            R.id.net_unuseable_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                // When the WebView has history, the page's own back() decides what to do, instead
                // of calling WebView.goBack.
                if (webView.canGoBack()) {
                    webView.loadUrl("javascript:back()");
                } else {
                    finish();
                }
                break;
            case R.id.product_share_btn:
                webView.loadUrl("javascript:share()");
                break;
            case R.id.net_unuseable_layout:
                // Clicking the error layout swaps it back for the WebView, and init reloads the
                // page from scratch.
                net_unuseable_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                init();
                break;
        }
    }

    /**
     * 点击手机的返回按钮，回退到上一个页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);//注销广播
        super.onDestroy();
    }

    /**
     * web页面点击事件的监听
     *
     */
    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // StringUrls.followLink makes the choice, using ORDER_DETAIL as the reference address.
            // A true result means the WebView does not load the url itself.
            return StringUrls.followLink(view, StringUrls.ORDER_DETAIL, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the WebView and shows the clickable error layout that restarts loading in
            // onClick.
            if (net_unuseable_layout != null && webView != null) {
                net_unuseable_layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * webchromeclient的监听，自动确认网页的alert弹窗
     *
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // confirm releases the page's blocked alert() call, and returning true suppresses the
            // default dialog.
            result.confirm();
            return true;
        }

    }

    /**
     * Realization of HTML js
     *
     */
    public class LoginWebViewJavaScriptInterface extends BaseWebViewInterface {
        @JavascriptInterface
        public void setUser(String userJson) {
            toastUtil.Toast(userJson, mContext);
            Type type = new TypeToken<ResponseBaseBean<UserInfo>>() {
            }.getType();
            ResponseBaseBean<UserInfo> responseBaseBean = gson.fromJson(userJson, type);
            String code = responseBaseBean.getStatusCode() == null ? "" : responseBaseBean.getStatusCode();
            if (code.equals("1")) {
                UserInfo user = responseBaseBean.getData();
                MyApplication.preferences.setUser(user);//存储用户信息
                toastUtil.Toast("登录成功：" + user.getMobile(), mContext);
            } else {
                toastUtil.Toast(responseBaseBean.getMessage(), mContext);
            }
        }

        @JavascriptInterface
        public void setTitle(final String titleText) {
            // Bridge methods are called off the UI thread; posting to the view runs setText on the
            // UI thread after 50 ms.
            tv_header_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_header_title.setText(titleText);
                }
            }, 50);
        }

        @JavascriptInterface
        public void startNavigation(String lat, String lon) {
            // Non-numeric strings throw NumberFormatException here. The dialog receives longitude
            // first, then latitude.
            Double lats = Double.valueOf(lat);
            Double lons = Double.valueOf(lon);
            NavigataionDialog navigationDialog = new NavigataionDialog(mContext);
            navigationDialog.showPopWindow(lons, lats);
        }

        @JavascriptInterface
        public void payAndroid(String freeTime) {
            PayDialog payDialog = new PayDialog(mContext);
            payDialog.showPopWindow(freeTime);
        }

        /**
         * Passes all four page strings unchanged to the order payment dialog.
         */
        @JavascriptInterface
        public void prePayAndroid(String orderNo,String orderTime,String freeTime,String payMoney) {
            OrderPayDialog payDialog = new OrderPayDialog(mContext);
            payDialog.showPopWindow(orderNo,orderTime,freeTime,payMoney);
        }

        @JavascriptInterface
        public void recharge() {
            Intent intent = new Intent(mContext, PaymentActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goOrder() {
            // Sends the "app.order.action" broadcast with extra type 10086, then closes this
            // screen.
            Intent intent = new Intent("app.order.action");
            intent.putExtra("type",10086);
            mContext.sendBroadcast(intent);
            finish();
        }
        //呼叫客服
        @JavascriptInterface
        public void callCustomerService() {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // it needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "400-000-0000");
            intent.setData(data);
            startActivity(intent);
        }
    }
}
