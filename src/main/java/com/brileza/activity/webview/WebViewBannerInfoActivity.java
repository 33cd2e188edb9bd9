/*
 * Shows a web page in a WebView and links it with native screens. onCreate reads the "url" extra,
 * registers a receiver for the "wx_pay_success" broadcast and calls initData. initData sets up the
 * WebView, exposes LoginWebViewJavaScriptInterface to page scripts as "jsi" and loads the URL with
 * StringUrls.WebBaseInfo appended. The page calls native code through that object to store the
 * user, set the title, start navigation, pay or close the screen. Native events (resume, the
 * payment broadcast, back and header clicks) call page functions such as backPay(), back() and
 * share() through "javascript:" URLs. A load error swaps the WebView for a retry layout whose
 * click runs initData again.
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

public class WebViewBannerInfoActivity extends BaseActivity {
	@ViewInject(R.id.progress_bar)
	private ProgressBar progressBar;
	@ViewInject(R.id.tv_header_title)
	private TextView tv_header_title;
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.net_unuseable_layout)
	private RelativeLayout net_unuseable_layout;
	private Context mContext;
	private Parking parking;
	private BroadcastReceiver receiver;
	String url;
	RequestParams params;
	MyHttpUtils myHttpUtils;
	private Long mExitTime = Long.valueOf(0L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		mContext = this;
		parking = (Parking) getIntent().getSerializableExtra("parking");
		// 微信支付成功后通知页面刷新支付结果
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Asks the page to refresh its payment result by calling its backPay() function; a
				// receiver registered this way runs on the main thread, where WebView calls
				// belong.
				webView.loadUrl("javascript:backPay()");
			}
			
		};
		IntentFilter intentFilter = new IntentFilter("wx_pay_success");
		// The receiver stays registered until onDestroy unregisters it, so it lives exactly as
		// long as the activity.
		registerReceiver(receiver, intentFilter);
		// Must be read before initData, which loads it; MyWebViewClient also passes this field to
		// StringUrls.followLink.
		url = getIntent().getStringExtra("url");
		initData();
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This also fires on the first resume, right after onCreate has started the load, and
		// again whenever the user returns from another screen such as PaymentActivity.
		webView.loadUrl("javascript:backPay()");

	}



	private void initData() {
		// The settings are applied again on each call, because the retry click reruns initData.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// 开启js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setAllowFileAccess(false);


		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		webView.setVerticalScrollBarEnabled(false);
		// Page scripts reach only the methods marked @JavascriptInterface, as window.jsi; the
		// retry path adds the interface again under the same name.
		webView.addJavascriptInterface(new LoginWebViewJavaScriptInterface(),
				"jsi");
		// The base info string is appended as it stands, and no separator is added here.
		webView.loadUrl(url + StringUrls.WebBaseInfo(mContext));

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's default long-press
				// handling does not run.
				return true;
			}

		});

		// Replaces the client set a few lines above but keeps its onJsAlert override. Progress 40
		// shows the bar at 40, and 100 hides it.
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

	@OnClick({R.id.iv_header_left, R.id.net_unuseable_layout, 2131230917, R.id.iv_header_right, R.id.product_share_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_unuseable_layout:
			net_unuseable_layout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// Rebuilds and reloads the page by rerunning all of initData.
			initData();
			break;
		case R.id.iv_header_left:
			// When the WebView has history, the page's own back() function decides what going back
			// means; with no history the activity closes.
			if (webView.canGoBack()) {
				webView.loadUrl("javascript:back()");
			} else {
				finish();
			}
			break;
		case R.id.product_share_btn:
			webView.loadUrl("javascript:share()");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.loadUrl("javascript:back()");
			} else {
				finish();
			}
			// The back key is consumed in both branches, so super never receives it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class LoginWebViewJavaScriptInterface extends BaseWebViewInterface {
		/**
		 * 获取用户信息
		 * 
		 * @param userStr
		 *            包含用户信息的字符串 如果相应的字段不是字符串请做相应的转译
		 */
		@JavascriptInterface
		public void setUser(String userStr) {
			// Shows the raw JSON, then parses it with Gson. Only status code "1" counts as
			// success, and a null code becomes "", which fails. On success the user is saved to
			// the app preferences and the page's isOk() runs 500 ms later.
			toastUtil.Toast(userStr, mContext);
			ResponseBaseBean<UserInfo> backUser = gson.fromJson(userStr,
					new TypeToken<ResponseBaseBean<UserInfo>>() {
					}.getType());
			String code = backUser.getStatusCode() == null ? ""
					: backUser.getStatusCode();
			if (code.equals("1")) {
				UserInfo user = backUser.getData();
				MyApplication.preferences.setUser(user);
				toastUtil.Toast("登录成功：" + user.getMobile(), mContext);
				webView.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:isOk()");

					}
				}, 500);

			} else {
				toastUtil.Toast(backUser.getMessage(), mContext);
			}
		}

		@JavascriptInterface
		public void setTitle(final String title) {
			// Bridge methods run on a WebView background thread, so the text is posted to the
			// view's UI thread after 50 ms.
			tv_header_title.postDelayed(new Runnable() {

				@Override
				public void run() {
					tv_header_title.setText(title);

				}
			}, 50);
		}

		@JavascriptInterface
		public void startNavigation(final String lng, final String lat) {
			toastUtil.Toast("导航前往:lng=" + lng + "lat=" + lat, mContext);
			// Double.valueOf throws NumberFormatException for text that is not a number. The
			// dialog takes latitude first, the reverse of this method's arguments.
			double clng = Double.valueOf(lng);
			double clat = Double.valueOf(lat);

			NavigataionDialog navigataionDialog = new NavigataionDialog(
					mContext);
			navigataionDialog.showPopWindow(clat, clng);
		}

		@JavascriptInterface
		public void payAndroid(final String desc) {
			PayDialog payDialog = new PayDialog(mContext);
			payDialog.showPopWindow(desc);
		}

		@JavascriptInterface
		public void recharge() {
			Intent intent = new Intent(mContext, PaymentActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void finishActivity() {
			finish();
		}

		@JavascriptInterface
		public void goOrder() {
			Intent mIntent = new Intent("go_order_action");
			// Broadcasts "go_order_action" with type 10086 to any listening receiver, then closes
			// this screen.
			mIntent.putExtra("type", 10086);
			mContext.sendBroadcast(mIntent);
			finish();
		}
	}

	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The outer url field (shadowed here by the parameter) is the start page;
			// StringUrls.followLink gets it along with the requested url and decides the result.
			return StringUrls.followLink(view, WebViewBannerInfoActivity.this.url, url);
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
			// Guards against the views not being bound, for example after teardown.
			if (null == net_unuseable_layout || null == webView) {
				return;
			}
			// Hides the WebView and shows the retry layout, whose click takes the reload path in
			// onClick.
			net_unuseable_layout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms every alert at once and returns true, so no dialog appears and the page
			// script goes on.
			result.confirm();
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
