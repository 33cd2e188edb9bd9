/*
 * Opens StringUrls.LOGIN by writing it into the intent's "url" extra before the parent's onCreate
 * runs, replacing any url the starter passed.
 */
package com.brileza.activity.webview;

import android.os.Bundle;

import com.brileza.utils.StringUrls;

/**
 * 登录：门户上的 LOGIN 页面，其余与 WebViewBannerInfoActivity 相同
 */
public class WebViewLoginActivity extends WebViewBannerInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", StringUrls.LOGIN);
        super.onCreate(savedInstanceState);
    }
}
