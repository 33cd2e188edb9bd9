/*
 * A raw RequestCallBack whose failure and success handlers are both empty, so any request using it
 * ignores its result.
 */
package com.brileza.utils.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MyRequestCallBack extends RequestCallBack {

	@Override
	public void onFailure(HttpException e, String s) {

	}

	@Override
	public void onSuccess(ResponseInfo info) {

	}

}
