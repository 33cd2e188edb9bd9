/*
 * Runs the startup sign-in on every resume and then routes to the guide or main screen. fastLogin
 * picks a token login when a mobile number is stored and a uuid login otherwise; the token path
 * falls back to the uuid path when it fails. Both paths store the returned user in preferences and
 * call checkVersion on status "1". checkVersion either opens UpdateDialog or goes straight on, and
 * the next screen depends on the stored first-run flag. Each request completes in a MyHttpUtils
 * callback, so this activity stays on screen until one of them navigates and finishes it.
 */
package com.brileza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.activity.common.GuideActivity;
import com.brileza.dialog.UpdateDialog;
import com.brileza.model.User.UserInfo;
import com.brileza.model.Version;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.UmPushUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

/**
 * 启动界面
 */
public class WelcomeActivity extends BaseActivity {
    private Context mContext;
    private MyHttpUtils myHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;
        myHttpUtils = new MyHttpUtils(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, coming back to this screen before it has finished starts
        // the whole login chain again.
        fastLogin();
    }

    /**
     * 快速登录
     */
    private void fastLogin() {
        // equals is called on getUser().getMobile(), so neither may be null here; any stored
        // mobile other than the empty string takes the token path.
        if (!MyApplication.preferences.getUser().getMobile().equals("")) {
            tokenLogin();
        } else {
            uuidLogin();
        }
    }

    //token登录
    private void tokenLogin() {
        RequestParams params = new RequestParams();
        myHttpUtils.sendJavaNoLoading("https://service.example/rest/userInfo/reLogin", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                try {
                    ResponseBaseBean<UserInfo> bean = gson.fromJson(json, new TypeToken<ResponseBaseBean<UserInfo>>() {
                    }.getType());
                    // MyHttpUtils hands only status "1" to this callback; any other status goes to
                    // onHandleFailure below.
                    if (bean.getStatusCode().equals("1")) {
                        UserInfo user = bean.getData();
                        MyApplication.preferences.setUser(user);
                        // Only the token path binds the push alias to the user id; uuidLogin skips
                        // this step.
                        UmPushUtil.initAlias(mContext, user.getId());
                        checkVersion();
                    } else {
                        toastUtil.Toast(bean.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that can't be used falls back to the uuid login too.
                    uuidLogin();
                }
            }

            @Override
            public void onHandleFailure(String message) {
                toastUtil.Toast(message, mContext);
                // A failed or rejected request falls back to the uuid login.
                uuidLogin();
            }
        });
    }

    //uuid登录
    private void uuidLogin() {
        // Sends null params, unlike tokenLogin's empty RequestParams. No fallback follows here: a
        // failure or an unusable reply ends in a toast or a printed stack trace, and the screen
        // stays put.
        myHttpUtils.sendJavaNoLoading("https://service.example/rest/userInfo/uuidLogin", null, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                try {
                    ResponseBaseBean<UserInfo> bean = gson.fromJson(json, new TypeToken<ResponseBaseBean<UserInfo>>() {
                    }.getType());
                    if (bean.getStatusCode().equals("1")) {
                        UserInfo user = bean.getData();
                        MyApplication.preferences.setUser(user);
                        checkVersion();
                    } else {
                        toastUtil.Toast(bean.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHandleFailure(String message) {
                toastUtil.Toast(message, mContext);
            }
        });
    }

    //检查版本号
    private void checkVersion() {
        myHttpUtils.sendJavaNoLoading("https://service.example/rest/version/check", null, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                try {
                    ResponseBaseBean<Version> bean = gson.fromJson(json, new TypeToken<ResponseBaseBean<Version>>() {
                    }.getType());
                    if (bean.getStatusCode().equals("1")) {
                        Version version = bean.getData();
                        // A null version short-circuits into the dialog, which then receives null;
                        // otherwise only an isu of "1" shows it, and any other isu value skips the
                        // dialog and navigates at once.
                        if (version == null || version.getIsu().equals("1")) {
                            UpdateDialog dialog = new UpdateDialog(mContext, version,
                                    new UpdateDialog.ContactDialogListener() {

                                        @Override
                                        public void ok() {

                                        }

                                        @Override
                                        public void cancel() {
                                            // getIsFirst picks the destination, GuideActivity on
                                            // first run and MainFragmentActivity otherwise; finish
                                            // then removes this screen so Back does not return to
                                            // it.
                                            if (MyApplication.preferences.getIsFirst()) {
                                                startActivity(new Intent(mContext, GuideActivity.class));
                                            } else {
                                                startActivity(new Intent(mContext, MainFragmentActivity.class));
                                            }
                                            finish();
                                        }

                                    });
                            dialog.show();
                        } else {
                            // Same routing as the dialog's cancel, reached directly when no update
                            // is flagged.
                            if (MyApplication.preferences.getIsFirst()) {
                                startActivity(new Intent(mContext, GuideActivity.class));
                            } else {
                                startActivity(new Intent(mContext, MainFragmentActivity.class));
                            }
                            finish();
                        }
                    } else {
                        toastUtil.Toast(bean.getMessage(), mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHandleFailure(String message) {
                toastUtil.Toast(message, mContext);
            }
        });
    }

}
