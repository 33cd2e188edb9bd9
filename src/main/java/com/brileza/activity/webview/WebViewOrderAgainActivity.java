/*
 * Shows the portal page for the "time" route in a WebView, with the order passed in the "order"
 * Intent extra written into the URL. onCreate reads the order, calls initData, which delegates to
 * init, and then registers a receiver for "wx_pay_success". init configures the WebView, installs
 * the clients and the "jsi" bridge, and loads the page. The page can store a login, open payment
 * or navigation dialogs, set the title or send an order broadcast and close. Native code calls
 * page functions backPay(), back() and share() through javascript: URLs.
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
import com.brileza.activity.webview.wvinterface.BaseWebViewInterface;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.dialog.PayDialog;
import com.brileza.model.Order.Order;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.StringUrls;
import com.brileza.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;

public class WebViewOrderAgainActivity extends BaseActivity {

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
    /**
     * Used by setUser to parse the JSON that the page passes in.
     */
    private Gson gson;
    private ToastUtil toastUtil;
    private BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        mContext = this;
        gson = new Gson();
        toastUtil = new ToastUtil();
        // The Intent must carry a Serializable "order". If it is missing, order is null and init
        // throws when it builds the URL.
        order = (Order) getIntent().getSerializableExtra("order");

        initData();

        // Registered after initData, so a failure while building the page URL stops onCreate
        // before the receiver exists. On "wx_pay_success" it runs the page's backPay().
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                webView.loadUrl("javascript:backPay()");
            }
        };
        registerReceiver(receiver, new IntentFilter("wx_pay_success"));
    }

    private Order order;

    private void initData() {
        init();
    }

    /**
     * Also called by the retry click. Each call reapplies the settings, replaces both clients,
     * adds the "jsi" bridge again and reloads the page.
     */
    private void init(){
        WebSettings mWebSettings = webView.getSettings();
        //不保留密码
        mWebSettings.setSavePassword(false);
        //不保存表单数据
        mWebSettings.setSaveFormData(false);

        mWebSettings.setJavaScriptEnabled(true);

        //缩放操作
        mWebSettings.setSupportZoom(false);
        mWebSettings.setAllowFileAccess(false);

        //添加WebChromeClient，处理JavaScript的对话框、网站图标、网站title、加载进度等
        webView.setWebChromeClient(new MyWebChromeClient());
        //添加WebViewClient，处理各种通知和请求事件
        webView.setWebViewClient(new MyWebViewClient());

        //设置WebView的显示滚动条风格
        webView.setVerticalScrollBarEnabled(false);
        //WebView增加JavaScript接口，供HTML的JavaScript调用
        webView.addJavascriptInterface(new LoginWebViewJavaScriptInterface(), "jsi");

        // Besides the base info from StringUrls, the order's id, parking lot id (sent as
        // parkingLotCode), parking lot name and car number are appended as query values.
        String searchUrl = "https://www.h5-portal.example/h5/kllWeb_plus/index.html#/time?"+StringUrls.WebBaseInfo(mContext)
                + "&orderId=" + order.getOrderId()
                + "&parkingLotCode=" + order.getParkingLotId()
                + "&parkingLotName=" + order.getParkingLotName()
                + "&carNo=" + order.getCarNo();

        webView.loadUrl(searchUrl);


        //截取长点击事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Overrides the client set earlier in init. It inherits the onJsAlert handling and shows
        // the progress bar until progress reaches 100.
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
            // The alert is confirmed without a dialog. Returning true marks it as handled.
            result.confirm();
            return true;
        }
    }

    final class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Portal URLs stay in this WebView. Other non-null URLs are offered to the system with
            // ACTION_VIEW, and are dropped if no app can handle them. The method always returns
            // true, so the WebView never navigates on its own.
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
            // Hides the page and shows the retry layout. The click handler reverses this and calls
            // init again.
            if(null != net_unuseable_layout && null != webView){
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
            // Shows the raw JSON as a toast, then parses it. A null status code is treated as "",
            // so only "1" stores the user and shows the mobile number. Any other value shows the
            // server's message.
            toastUtil.Toast(result,mContext);
            Type type = new TypeToken<ResponseBaseBean<UserInfo>>(){}.getType();
            ResponseBaseBean<UserInfo> bean = gson.fromJson(result,type);
            String statusCode = bean.getStatusCode() != null ? bean.getStatusCode() : "";
            if (statusCode.equals("1")) {
                final UserInfo userInfo = bean.getData();
                MyApplication.preferences.setUser(userInfo);

                toastUtil.Toast("登录成功："+userInfo.getMobile(), mContext);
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
        public void goOrder() {
            // Broadcasts "go_order_action" with the extra type 10086, then closes this activity.
            Intent intent = new Intent("go_order_action");
            intent.putExtra("type", 10086);
            mContext.sendBroadcast(intent);
            finish();
        }

        @JavascriptInterface
        public void startNavigation(String lng,String lat) {

            // Non-numeric text from the page makes Double.valueOf throw NumberFormatException.
            double longitude = Double.valueOf(lng);
            double latitude = Double.valueOf(lat);

            // Latitude is passed first, in the reverse of the bridge method's argument order.
            new NavigataionDialog(mContext).showPopWindow(latitude,longitude);

        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // Bridge calls run off the UI thread, so the text update is posted to the title view
            // after 50 ms.
            tv_header_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_header_title.setText(title);
                }
            },50);
        }

    }

    /**
     * 重写返回键的逻辑，直接返回会销毁页面，而不会显示网页的返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history, the page's back() is run instead of WebView.goBack(). Without it the
            // activity finishes. Either way the key is consumed.
            if(webView.canGoBack()){
                //返回上一页
                webView.loadUrl("javascript:back()");
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * iv_header_right and the numeric id match no case and fall into default.
     */
    @OnClick({R.id.iv_header_left, R.id.net_unuseable_layout, 2131230917, R.id.iv_header_right, R.id.product_share_btn})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_header_left:
                if(webView.canGoBack()){
                    //返回上一页
                    webView.loadUrl("javascript:back()");
                }else{
                    finish();
                }
                break;
            case R.id.net_unuseable_layout:
                // Shows the WebView again and reruns init, which reloads the page for the same
                // order.
                net_unuseable_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                init();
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
        // Balances the registerReceiver call in onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
