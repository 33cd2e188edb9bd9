/*
 * Shows one page of the https portal in a WebView, with the route after '#' set to myvipcard, and
 * links that page to native code in both directions. onCreate registers a receiver for the
 * "wx_pay_success" broadcast and calls initData. initData configures the WebView, installs the
 * clients and the "jsi" bridge, and loads the page. Page scripts call the bridge to store a login,
 * open payment or navigation dialogs, start PaymentActivity, set the header title or close the
 * screen. Native code calls page functions such as backPay(), back(), isOk() and share() by
 * loading javascript: URLs.
 */
package com.brileza.activity.webview;

import android.content.ActivityNotFoundException;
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
import com.brileza.dialog.PayDialog;
import com.brileza.model.Parking;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.StringUrls;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.lang.reflect.Type;

public class WebViewMyVipCardActivity extends BaseActivity {

    private Long mExitTime = 0L;

    private static final String PORTAL_HOST = "www.h5-portal.example";

    private static boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && PORTAL_HOST.equalsIgnoreCase(uri.getHost());
    }

    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.net_unuseable_layout)
    private RelativeLayout net_unuseable_layout;

    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;

    @ViewInject(R.id.tv_header_title)
    private TextView tv_header_title;

    private Context mContext;
    private BroadcastReceiver receiver;
    MyHttpUtils myHttpUtils;
    RequestParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mContext = this;

        parking = (Parking) getIntent().getSerializableExtra("parking");

        // When a "wx_pay_success" broadcast arrives, the page's backPay() is run so the page can
        // react to the finished payment.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                webView.loadUrl("javascript:backPay()");
            }
        };
        // Registered once per onCreate and unregistered in onDestroy. The two calls must stay
        // paired.
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));

        type = getIntent().getStringExtra("type");

        initData();
    }

    private Parking parking;
    public static final String HAVE_CAR = "1";
    public static final String HAVE_NO_CAR = "0";

    private String type = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, including right after onCreate,
        // so the page's backPay() is asked to refresh.
        webView.loadUrl("javascript:backPay()");
    }

    /**
     * Also rerun by the retry click on net_unuseable_layout. Each run reapplies the settings,
     * replaces both clients, adds the bridge again under the name "jsi", and reloads the page.
     */
    private void initData() {
        WebSettings websettings = webView.getSettings();
        //不保留密码
        websettings.setSavePassword(false);
        //不保存表单数据
        websettings.setSaveFormData(false);

        websettings.setJavaScriptEnabled(true);

        //缩放操作
        websettings.setSupportZoom(false);
        websettings.setAllowFileAccess(false);

        //添加WebChromeClient，处理JavaScript的对话框、网站图标、网站title、加载进度等
        webView.setWebChromeClient(new MyWebChromeClient());
        //添加WebViewClient，处理各种通知和请求事件
        webView.setWebViewClient(new MyWebViewClient());

        //设置WebView的显示滚动条风格
        webView.setVerticalScrollBarEnabled(false);
        //WebView增加JavaScript接口，供HTML的JavaScript调用
        webView.addJavascriptInterface(new LoginWebViewJavaScriptInterface(), "jsi");

        // The query after "#/myvipcard?" is built by StringUrls.WebBaseInfo from the context. The
        // same portal host is what isPortalUrl accepts, so links inside the page stay in this
        // WebView.
        String searchUrl = "https://www.h5-portal.example/h5/kllWeb_plus/index.html#/myvipcard?" + StringUrls.WebBaseInfo(mContext);


        webView.loadUrl(searchUrl);

        //截取长点击事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Replaces the client set a few lines above. This anonymous subclass keeps the onJsAlert
        // handling and adds progress reporting, so it is the one that stays active.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100. Any lower value, for example 40, shows the bar
                // and sets it to 40.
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
     * WebChromeClient
     */
    class MyWebChromeClient extends WebChromeClient {

        /**
         * 处理JavaScript Alert事件
         */
        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            // Confirms the alert at once and returns true, so the WebView treats it as handled and
            // the user never sees the message.
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Portal links are loaded into the same WebView. Any other non-null URL, such as a
            // tel: or http link, is handed to the system with ACTION_VIEW. If no app can open it,
            // the link is quietly dropped.
            if (isPortalUrl(url)) {
                view.loadUrl(url);
                return true;
            }
            if (url != null) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
            // Returning true in every case means the WebView never follows a link by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the WebView is hidden and the retry layout is shown. Tapping that
            // layout runs initData again.
            if (null != net_unuseable_layout && null != webView) {
                // 显示网络加载失败的界面，同时把刷新按钮显示出来
                net_unuseable_layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * JavascriptInterface
     */
    @SuppressWarnings("unused")
    public class LoginWebViewJavaScriptInterface extends BaseWebViewInterface {

        @JavascriptInterface
        public void setUser(String result) {
            // The raw JSON is shown as a toast before it is parsed. If result is not valid JSON,
            // gson throws here.
            toastUtil.Toast(result, mContext);
            Type type = new TypeToken<ResponseBaseBean<UserInfo>>() {
            }.getType();
            ResponseBaseBean<UserInfo> bean = gson.fromJson(result, type);
            // A missing status code becomes "", so only the exact string "1" counts as success.
            // Anything else shows the server's message.
            String statusCode = bean.getStatusCode() != null ? bean.getStatusCode() : "";
            if (statusCode.equals("1")) {
                final UserInfo userInfo = bean.getData();
                MyApplication.preferences.setUser(userInfo);

                toastUtil.Toast("登录成功：" + userInfo.getMobile(), mContext);

                PushAgent mPushAgent = PushAgent.getInstance(mContext);
                // Both addAlias and setAlias are called with the user id and the type "android".
                // Their callbacks ignore the result.
                mPushAgent.addAlias(userInfo.getId(), "android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });

                mPushAgent.setAlias(userInfo.getId(), "android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                // Bridge methods do not run on the UI thread, so the call back into the page is
                // posted to the WebView. It runs isOk() after 500 ms.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:isOk()");
                    }
                }, 500);

            } else {
                String data = bean.getMessage();
                toastUtil.Toast(data, mContext);
            }
        }

        @JavascriptInterface
        public void payAndroid(String result) {
            // 支付
            new PayDialog(mContext).showPopWindow(result);
        }

        @JavascriptInterface
        public void recharge() {
            Intent it = new Intent(mContext, PaymentActivity.class);// 设置要跳转的界面
            mContext.startActivity(it);
        }

        @JavascriptInterface
        public void finishActivity() {
            // Closes this activity from a page script.
            finish();
        }

        @JavascriptInterface
        public void goOrder() {
            // Sends the "go_order_action" broadcast with the extra type 10086 to other receivers,
            // then closes this screen.
            Intent intent = new Intent("go_order_action");
            intent.putExtra("type", 10086);
            mContext.sendBroadcast(intent);
            finish();
        }

        @JavascriptInterface
        public void startNavigation(String lng, String lat) {

            // Double.valueOf throws NumberFormatException if the page sends non-numeric text.
            double longitude = Double.valueOf(lng);
            double latitude = Double.valueOf(lat);

            // The dialog takes latitude first, which is the reverse of the order the page passes
            // the values in.
            new NavigataionDialog(mContext).showPopWindow(latitude, longitude);

        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // The text change is posted to the title view after 50 ms so that it runs on the UI
            // thread and not on the bridge thread.
            tv_header_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_header_title.setText(title);
                }
            }, 50);
        }

    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is history, the page's own back() handles going back, not
            // WebView.goBack(). Either way the key event is consumed.
            if (webView.canGoBack()) {
                //返回上一页
                webView.loadUrl("javascript:back()");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clicks on iv_header_right and on the numeric id have no case here, so they fall into default
     * and do nothing.
     */
    @OnClick({R.id.iv_header_left, R.id.net_unuseable_layout, 2131230917, R.id.iv_header_right, R.id.product_share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                if (webView.canGoBack()) {
                    //返回上一页
                    webView.loadUrl("javascript:back()");
                } else {
                    finish();
                }
                break;
            case R.id.net_unuseable_layout:
                // Restores the WebView and fully reinitializes it. Only hiding the error layout
                // would leave a blank page.
                net_unuseable_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
                break;
            case R.id.product_share_btn:
                webView.loadUrl("javascript:share()");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, which balances the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
