package com.brileza.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.brileza.utils.SystemTool;
import com.brileza.utils.ToastUtil;
import com.google.gson.Gson;

/**
 * Base of the app's screens: a Gson and a toast helper, and the screen kept in SystemTool's set
 * while it lives.
 */
public class BaseActivity extends Activity {
    protected Gson gson = new Gson();
    protected ToastUtil toastUtil = new ToastUtil();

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
