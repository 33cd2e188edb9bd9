/*
 * Opens StringUrls.MY_COUPON by writing it into the intent's "url" extra before the parent's
 * onCreate runs, replacing any url the starter passed.
 */
package com.brileza.activity.webview;

import android.os.Bundle;

import com.brileza.utils.StringUrls;

/**
 * 我的优惠券：门户上的 MY_COUPON 页面，其余与 WebViewBannerInfoActivity 相同
 */
public class WebViewMyCouponActivity extends WebViewBannerInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", StringUrls.MY_COUPON);
        super.onCreate(savedInstanceState);
    }
}
