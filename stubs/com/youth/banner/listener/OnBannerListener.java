/*
 * Stand-in for youth banner 1.4's click listener.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
