/*
 * Bridges page JavaScript to the app: each @JavascriptInterface method is callable from scripts in
 * a WebView this object is added to, and reads from SystemUtil or the shared
 * MyApplication.preferences store. Values set through setCookieData land in that same store and
 * come back from getCookieData by key. unLogin shows the page's message as a toast, then calls
 * ProccessUtil.unLogin.
 */
package com.brileza.activity.webview.wvinterface;

import android.webkit.JavascriptInterface;

import com.brileza.MyApplication;
import com.brileza.utils.ProccessUtil;
import com.brileza.utils.SystemUtil;
import com.brileza.utils.ToastUtil;
import com.google.gson.Gson;

public class BaseWebViewInterface {

    @JavascriptInterface
    public String getUuid(){
        return SystemUtil.getUUID();
    }

    @JavascriptInterface
    public String getToken(){
        return MyApplication.preferences.getUser().getToken();
    }

    @JavascriptInterface
    public String getUserId() {
        return MyApplication.preferences.getUser().getId();
    }

    @JavascriptInterface
    public String getPT() {
        return SystemUtil.getSystemModel();
    }

    @JavascriptInterface
    public String getVS() {
        return SystemUtil.getSystemVersion();
    }

    @JavascriptInterface
    public String getLoginStatus(){
        // Returns the stored user's mobile value rather than a separate status flag.
        return MyApplication.preferences.getUser().getMobile();
    }

    @JavascriptInterface
    public void setCookieData(String key,String value){
        MyApplication.preferences.setData(key,value);
    }

    @JavascriptInterface
    public String getCookieData(String key){
        return MyApplication.preferences.getData(key);
    }

    @JavascriptInterface
    public void unLogin(String message){
        new ToastUtil().Toast(message,MyApplication.getContext());
        ProccessUtil.unLogin();
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Gson serializes the whole stored user object to JSON for the page.
        return new Gson().toJson(MyApplication.preferences.getUser());
    }

    @JavascriptInterface
    public String getOS(){
        return "11";
    }


}
