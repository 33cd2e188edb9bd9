/*
 * Shows a web page whose address comes from the "url" intent extra, with the same WebView setup,
 * back-key handling and JavaScript bridge pattern as the order detail screen. onCreate registers a
 * receiver for the "wx_pay_success" broadcast, and initData configures the WebView and loads the
 * page. The page calls native code through the object exposed as "jsi". After a successful login
 * from the page, setUser also binds the user's id as a Umeng push alias and then calls the page's
 * isOk(). onDestroy unregisters the receiver registered in onCreate.
 */
package com.brileza.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.lang.reflect.Type;

/**
 *
 * 打开web页面的activity
 *
 */
public class WebViewPushActivity extends BaseActivity {

    @ViewInject(R.id.tv_header_title)
    private TextView tv_header_title;
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.net_unuseable_layout)
    private RelativeLayout net_unuseable_layout;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    private Context mContext;
    private BroadcastReceiver receiver;
    private Parking parking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mContext = this;
        parking = (Parking)getIntent().getSerializableExtra("parking");
        // Each "wx_pay_success" broadcast makes the page run backPay(). It is registered before
        // initData loads anything, and onDestroy removes it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context contex, Intent intent) {
                webView.loadUrl("javascript:backPay()");
            }
        };
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the page to rerun backPay() on every return to the foreground, including the first
        // one, while the page may still be loading.
        webView.loadUrl("javascript:backPay()");
    }

    /**
     * 界面初始化
     */
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        // Replaced below by an anonymous subclass that keeps the alert auto-confirm and adds
        // progress handling.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // 取消webView的默认滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new LoginWebViewJavaScriptInterface(),"jsi");
        // shouldOverrideUrlLoading reads this same extra again, so link handling and the first
        // load use one address.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press suppresses the WebView's selection and context menu.
                return true;
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; at any lower value, for example 70, it is shown at that
                // value.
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
                if (webView.canGoBack()) {
                    // With history, the page's back() handles navigation; without history, the
                    // screen closes.
                    webView.loadUrl("javascript:back()");
                } else {
                    finish();
                }
                break;
            case R.id.product_share_btn:
                webView.loadUrl("javascript:share()");
                break;
            case R.id.net_unuseable_layout:
                // Clicking the error layout shows the WebView again and reruns initData, which
                // reloads the page.
                net_unuseable_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                initData();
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
            // Consumes the back key, so the default handling cannot finish the activity as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // This must match the registration made in onCreate; an unmatched unregister throws
        // IllegalArgumentException.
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
            // StringUrls.followLink makes the choice, using the starting address from the intent.
            // A true result stops the WebView from loading the url itself.
            return StringUrls.followLink(view, getIntent().getStringExtra("url"), url);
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
            // Swaps the WebView for the clickable error layout, which retries through onClick.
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
            // confirm releases the page's alert() call, and returning true suppresses the default
            // dialog.
            result.confirm();
            return true;
        }

    }


    /**
     * Realization of HTML js
     *
     */
    public class LoginWebViewJavaScriptInterface extends BaseWebViewInterface{
        @JavascriptInterface
        public void setUser(String userJson) {
            toastUtil.Toast(userJson, mContext);
            Type type = new TypeToken<ResponseBaseBean<UserInfo>>(){}.getType();
            ResponseBaseBean<UserInfo> responseBaseBean= gson.fromJson(userJson,type);
            String code = responseBaseBean.getStatusCode()== null? "":responseBaseBean.getStatusCode();
            if(code.equals("1")) {
                UserInfo user = responseBaseBean.getData();
                MyApplication.preferences.setUser(user);//存储用户信息
                toastUtil.Toast("登录成功：" + user.getMobile(), mContext);
                //获取友盟实例
                final PushAgent mAgent = PushAgent.getInstance(mContext);
                //绑定别名
                mAgent.addAlias(user.getId(),"android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }
                });
                mAgent.setAlias(user.getId(),"android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                // loadUrl must run on the UI thread, but bridge methods are called on another
                // thread. The post moves the isOk() call to the UI thread after 500 ms.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:isOk()");
                    }
                },500);
            }else{
                toastUtil.Toast(responseBaseBean.getMessage(),mContext);
            }
        }

        @JavascriptInterface
        public void setTitle(final String titleText) {
            // Moves setText onto the UI thread with a 50 ms delay, since the bridge call arrives
            // on a different thread.
            tv_header_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_header_title.setText(titleText);
                }
            }, 50);
        }

        @JavascriptInterface
        public void startNavigation(String lat,String lon) {
            // Non-numeric input throws NumberFormatException. The dialog takes longitude first,
            // then latitude.
            Double lats = Double.valueOf(lat);
            Double lons = Double.valueOf(lon);
            NavigataionDialog navigationDialog = new NavigataionDialog(mContext);
            navigationDialog.showPopWindow(lons,lats);
        }

        @JavascriptInterface
        public void payAndroid(String freeTime) {
            // Passes the page's freeTime string unchanged to the payment dialog.
            PayDialog payDialog = new PayDialog(mContext);
            payDialog.showPopWindow(freeTime);
        }

        @JavascriptInterface
        public void recharge() {
            // Opens the native payment screen on top of this one.
            Intent intent = new Intent(mContext, PaymentActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void finishActivity() {
            // Lets the page close this screen; onDestroy then unregisters the receiver.
            finish();
        }

        @JavascriptInterface
        public void goOrder() {
            // Broadcasts "app.order.action" with extra type 10086 before closing this screen.
            Intent intent = new Intent("app.order.action");
            intent.putExtra("type",10086);
            mContext.sendBroadcast(intent);
            finish();
        }

    }
}
