/*
 * Edits the nickname. The field is prefilled from the user stored in preferences. Commit posts the
 * trimmed nickname to the update endpoint. On success the response is parsed as
 * ResponseBaseBean<UserInfo>, the returned user replaces the stored one, and the screen closes. On
 * failure it toasts the error and stays open.
 */
package com.brileza.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.model.User.UserInfo;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

/**
 * 个人信息：修改昵称并保存到服务器
 */
public class MineInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickname;
    private MyHttpUtils myHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info_edit);
        myHttpUtils = new MyHttpUtils(this);
        nickname = (EditText) findViewById(R.id.nickname);
        nickname.setText(MyApplication.preferences.getUser().getNickname());
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.iv_header_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and commit views use this listener, so any click that is not back sends
        // the update.
        if (v.getId() == R.id.iv_header_left) {
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        // The value is trimmed but not checked, so an empty nickname is sent as it is.
        params.addBodyParameter("nickname", nickname.getText().toString().trim());
        myHttpUtils.sendJava("https://service.example/rest/userInfo/update", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseBaseBean<UserInfo> bean = gson.fromJson(result, new TypeToken<ResponseBaseBean<UserInfo>>() {
                }.getType());
                // The whole stored user is replaced by the server's copy, not just its nickname.
                MyApplication.preferences.setUser(bean.getData());
                toastUtil.Toast("保存成功", MineInfoEditActivity.this);
                finish();
            }

            @Override
            public void onHandleFailure(String error) {
                toastUtil.Toast(error, MineInfoEditActivity.this);
            }
        });
    }
}
