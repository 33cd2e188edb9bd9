package com.brileza.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brileza.utils.SystemTool;

/**
 * Base of the screens that host fragments, kept in SystemTool's set while they live.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        SystemTool.removeActivity(this);
        super.onDestroy();
    }
}
