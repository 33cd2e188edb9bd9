package com.brileza.utils;

import android.content.Intent;

import com.brileza.MyApplication;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.model.User.UserInfo;

public class ProccessUtil {

    /**
     * Forgets the signed-in user and opens the login page.
     */
    public static void unLogin() {
        MyApplication.preferences.setUser(new UserInfo());
        Intent intent = new Intent(MyApplication.getContext(), WebViewLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }
}
