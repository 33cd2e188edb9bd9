/*
 * Shows the account balance and leads to the top-up screen. Each resume fetches the balance and
 * writes it into the bound text view, or shows the failure message as a toast. The fetch helper is
 * created in onCreate, which the activity lifecycle always runs before onResume. The button opens
 * PaymentActivity, and the back arrow finishes this screen.
 */
package com.brileza.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.model.Login.MyProperty;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

public class PropertyActivity extends BaseActivity {

    Context mContext;
    @BindView(R.id.property_num)
    TextView propertyNum;


    MyHttpUtils myHttpUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils = new MyHttpUtils(mContext);
    }


    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        // Runs on every resume, so returning from PaymentActivity shows the updated balance.
        myHttpUtils.sendJavaNoLoading("https://www.payhost.example/bds/rest/kllAccount/surplus", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String jsonBean) {
                TypeToken<ResponseBaseBean<MyProperty>> typeToken = new TypeToken<ResponseBaseBean<MyProperty>>() {
                };
                ResponseBaseBean<MyProperty> baseBean = gson.fromJson(jsonBean, typeToken.getType());
                MyProperty myProperty = baseBean.getData();
                // Prefixing an empty string turns the numeric balance into its text form for
                // setText.
                propertyNum.setText("" + myProperty.getSurplusMoney());
            }

            @Override
            public void onHandleFailure(String result) {
                // A failed fetch leaves the previously shown balance in place and only shows the
                // message.
                toastUtil.Toast(result, mContext);
            }
        });
    }

    @OnClick({R.id.iv_header_left, R.id.button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                this.finish();
                break;
            case R.id.button:
                startActivity(new Intent(mContext, PaymentActivity.class));
                break;
        }
    }
}
