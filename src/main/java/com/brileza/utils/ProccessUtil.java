/*
 * Signs the user out: the stored user is cleared, an anonymous user is fetched by the uuid login,
 * and the login page is opened whatever the reply.
 */
package com.brileza.utils;

import android.content.Intent;

import com.brileza.MyApplication;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ProccessUtil {

    /**
     * Forgets the signed-in user, goes back to the device's anonymous user by the uuid login, as
     * the start and the log-out do, and opens the login page.
     */
    public static void unLogin() {
        // Cleared first, so a failed uuid login still leaves no signed-in user stored.
        MyApplication.preferences.setUser(new UserInfo());
        new MyHttpUtils().sendJavaNoLoading("https://service.example/rest/userInfo/uuidLogin", null, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                ResponseBaseBean<UserInfo> bean = new Gson().fromJson(json, new TypeToken<ResponseBaseBean<UserInfo>>() {
                }.getType());
                // The server's user replaces the blank one only when the call succeeds.
                MyApplication.preferences.setUser(bean.getData());
                openLogin();
            }

            @Override
            public void onHandleFailure(String message) {
                openLogin();
            }
        });
    }

    private static void openLogin() {
        Intent intent = new Intent(MyApplication.getContext(), WebViewLoginActivity.class);
        // Started from the application context, not an Activity, so Android requires the new-task
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }
}
