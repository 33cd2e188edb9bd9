/*
 * Opens StringUrls.MY_CAR by writing it into the intent's "url" extra before the parent's onCreate
 * runs, replacing any url the starter passed.
 */
package com.brileza.activity.webview;

import android.os.Bundle;

import com.brileza.utils.StringUrls;

/**
 * 我的车辆：门户上的 MY_CAR 页面，其余与 WebViewBannerInfoActivity 相同
 */
public class WebViewMyCarActivity extends WebViewBannerInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", StringUrls.MY_CAR);
        super.onCreate(savedInstanceState);
    }
}
