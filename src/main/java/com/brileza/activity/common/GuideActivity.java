/*
 * Builds three guide pages from one item layout and labels them "1/3" to "3/3". The button is
 * shown only on the last page, and the pages are handed to GuideAdapter for the ViewPager.
 */
package com.brileza.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：三页，最后一页的按钮进入主界面
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View page = getLayoutInflater().inflate(R.layout.item_guide, null);
            ((TextView) page.findViewById(R.id.guide_text)).setText((i + 1) + "/3");
            // Index 2 is the last of the three pages. Changing the page count means changing the
            // loop bound, this index and the "/3" label together.
            page.findViewById(R.id.guide_btn).setVisibility(i == 2 ? View.VISIBLE : View.GONE);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new GuideAdapter(this, pages));
    }
}
