/*
 * Sends POST requests through xUtils HttpUtils, adds user and device fields to every request, and
 * hands the URL-decoded response to a HttpJavaCallBack. sendJava and sendJavaNoLoading both call
 * sendHttpForJava, which only differs in whether the loading dialog is shown. That method checks
 * connectivity, sets the timeouts and sends the request. Its onSuccess parses a ResponseBaseBean
 * and picks success or failure from the status code. No connection, transport errors, empty bodies
 * and bodies that cannot be parsed also notify the optional OnFailure listener.
 */
package com.brileza.utils.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brileza.MyApplication;
import com.brileza.dialog.LoadingDialog;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.ProccessUtil;
import com.brileza.utils.SystemUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyHttpUtils {
	private Context mContext = null;
	private LoadingDialog loadingDialog = null;
	private HttpUtils mHttpUtil;
	private Gson gson;
	private OnFailure onFailure;

	public MyHttpUtils() {
		mContext = MyApplication.getContext();
		mHttpUtil = new HttpUtils();
		gson = new Gson();
	}

	/**
	 * The loading dialog is only created for a non-null context, and dialogShow and dialogDiamiss
	 * cast that context to Activity.
	 */
	public MyHttpUtils(Context context) {
		if (context != null) {
			mContext = context;
			loadingDialog = LoadingDialog.createDialog(mContext);
		} else {
			mContext = MyApplication.getContext();
		}
		mHttpUtil = new HttpUtils();
		gson = new Gson();
	}

	public void setOnFailure(OnFailure onFailure) {
		this.onFailure = onFailure;
	}

	public void sendJava(String url, RequestParams requestParams,
                         HttpJavaCallBack httpJavaCallBack) {
		sendHttpForJava(true, url, requestParams, httpJavaCallBack);
	}

	public void sendJavaNoLoading(String url, RequestParams requestParams,
			HttpJavaCallBack httpJavaCallBack) {
		sendHttpForJava(false, url, requestParams, httpJavaCallBack);
	}

	private void sendHttpForJava(final boolean dialogLoading, final String url,
			RequestParams requestParams,
			final HttpJavaCallBack httpJavaCallBack) {
		// Null params are replaced so that initRequestBaseInfo always has an object to add the
		// shared fields to.
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		requestParams = initRequestBaseInfo(requestParams);
		// When offline, nothing is sent: the dialog is dismissed if present, and the caller and
		// the OnFailure listener are told at once.
		if (ConnectionNetWorkUtil.isConnectInternet(mContext)) {
			// 设置缓存
			mHttpUtil.configCurrentHttpCacheExpiry(100);
			// 设置连接超时操作
			mHttpUtil.configTimeout(20000);
			// Both values are in milliseconds: 20 seconds to connect and 10 seconds to read.
			mHttpUtil.configSoTimeout(10000);
			Log.e("url=" + url, requestParams.toString());
			mHttpUtil.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							dialogDiamiss(dialogLoading);
							String result = "";
							// An empty body or the literal text "null" counts as a network error,
							// not a server message.
							if (info.result == null || "".equals(info.result)
									|| "null".equals(info.result)) {
								failure();
								httpJavaCallBack.onHandleFailure("网络连接异常");
							} else {
								result = info.result;
								ResponseBaseBean bean = null;
								try {
									// If decoding or parsing throws, bean stays null and the
									// branch below reports a network error.
									result = URLDecoder.decode(info.result,
											"UTF-8");
									Log.e("result",
											result.replace("\\",
													""));
									bean = gson.fromJson(
											result,
											ResponseBaseBean.class);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (bean != null) {
									Boolean unLogin = false;
									// Status "5" or "6" means logged out, except on URLs
									// containing "login" or "Login". For example, status "6" from
									// a Login URL only passes on the message and does not call
									// ProccessUtil.unLogin.
									if (!url.contains("login")
											&& !url.contains("Login")
											&& (bean.getStatusCode()
													.equals("6") || bean
													.getStatusCode().equals("5"))) {
										unLogin = true;
									}
									// Only status "1" is success, and the decoded string rather
									// than the bean is passed on, so callers parse their own type.
									if (bean.getStatusCode().equals("1")) {
										httpJavaCallBack.onHandleSuccess(result);
									} else {
										if (unLogin) {
											ProccessUtil.unLogin();
											httpJavaCallBack.onHandleFailure(bean
													.getMessage());
										} else {
											httpJavaCallBack.onHandleFailure(bean
													.getMessage());
										}
									}
								} else {
									failure();
									httpJavaCallBack.onHandleFailure("网络连接异常");
								}
							}
						}

						@Override
						public void onStart() {
							dialogShow(dialogLoading);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							dialogDiamiss(dialogLoading);
							httpJavaCallBack.onHandleFailure("网络连接异常");
							failure();
						}
					});
		} else {
			dialogDiamiss(dialogLoading);
			httpJavaCallBack.onHandleFailure("网络连接异常");
			failure();
		}
	}

	private void failure() {
		if (onFailure != null) {
			onFailure.onFailure();
		}
	}

	/**
	 * Adds to the same params object it returns, and needs a stored user to read the token and id
	 * from.
	 */
	private RequestParams initRequestBaseInfo(RequestParams requestParams) {
		requestParams.addBodyParameter("token", MyApplication.preferences
				.getUser().getToken());
		requestParams.addBodyParameter("userId", MyApplication.preferences
				.getUser().getId());
		requestParams.addBodyParameter("uuid", SystemUtil.getUUID());
		requestParams.addBodyParameter("os", "11");
		requestParams.addBodyParameter("pt", SystemUtil.getSystemModel());
		requestParams.addBodyParameter("vs",
				SystemUtil.getVersionName(mContext));
		requestParams.addBodyParameter("svs", SystemUtil.getSystemVersion());
		requestParams.addBodyParameter("imei", SystemUtil.getIMEI(mContext));
		return requestParams;
	}

	private void dialogDiamiss(boolean dialogLoading) {
		if (loadingDialog != null && dialogLoading) {
			loadingDialog.dismissDialog((Activity) mContext);
		}
	}

	private void dialogShow(boolean dialogLoading) {
		if (loadingDialog != null && dialogLoading) {
			loadingDialog.showDialog((Activity) mContext);
		}

	}

	/**
	 * Gets either the decoded response string or a message to show.
	 */
	public interface HttpJavaCallBack {
		public void onHandleSuccess(String result);

		public void onHandleFailure(String error);
	}

	public interface OnFailure {
		public void onFailure();
	}
}
