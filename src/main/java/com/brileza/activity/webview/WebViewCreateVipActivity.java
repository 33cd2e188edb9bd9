/*
 * Opens StringUrls.CREATE_VIP by writing it into the intent's "url" extra before the parent's
 * onCreate runs, replacing any url the starter passed.
 */
package com.brileza.activity.webview;

import android.os.Bundle;

import com.brileza.utils.StringUrls;

/**
 * 开通会员：门户上的 CREATE_VIP 页面，其余与 WebViewBannerInfoActivity 相同
 */
public class WebViewCreateVipActivity extends WebViewBannerInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", StringUrls.CREATE_VIP);
        super.onCreate(savedInstanceState);
    }
}
