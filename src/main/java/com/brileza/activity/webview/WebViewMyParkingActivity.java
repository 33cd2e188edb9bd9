/*
 * Opens StringUrls.MY_PARKING by writing it into the intent's "url" extra before the parent's
 * onCreate runs, replacing any url the starter passed.
 */
package com.brileza.activity.webview;

import android.os.Bundle;

import com.brileza.utils.StringUrls;

/**
 * 我的车位：门户上的 MY_PARKING 页面，其余与 WebViewBannerInfoActivity 相同
 */
public class WebViewMyParkingActivity extends WebViewBannerInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", StringUrls.MY_PARKING);
        super.onCreate(savedInstanceState);
    }
}
