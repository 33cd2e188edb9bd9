/*
 * Offers a grid of top-up amounts and opens a payment dialog for the chosen amount. Each resume
 * fetches the account balance, and both success and failure lead to initData, which builds the
 * grid. A positive fetched balance gives a shorter list. The chosen amount is kept in mPrice,
 * which both a grid tap and the commit button pass to the dialog. A receiver registered in
 * onCreate listens for "wx_pay_success", and leaving by the back arrow or back key also sends that
 * action.
 */
package com.brileza.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.dialog.PayDialog;
import com.brileza.model.Login.MyProperty;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends BaseActivity {

    private Context mContext;

    private GridView gridView;

    private SimpleAdapter adapter;

    private List<Map<String, Object>> dataList;

    private String mPrice;


    private Gson gson;

    private MyHttpUtils myHttpUtils;

    /**
     * Stays null while no fetch has succeeded; its balance decides which amount list initData
     * shows.
     */
    private MyProperty myProperty;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        mContext = this;
        // On "wx_pay_success" it sends the same action again, then finishes this activity; once
        // finishing, it no longer answers its own broadcast.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("wx_pay_success") && !isFinishing()) {
                        sendBroadcast(new Intent("wx_pay_success"));
                        PaymentActivity.this.finish();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("wx_pay_success");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);

        myHttpUtils = new MyHttpUtils(mContext);
        gridView = ((GridView) findViewById(R.id.gridview));
        gson = new Gson();
    }

    /**
     * Builds the amount list and rebinds the grid; since it runs after every balance fetch, each
     * resume replaces the adapter and the click listener.
     */
    void initData() {
        // With a positive balance the "1元", "2元" and "3元" entries are left out, giving nine
        // amounts instead of twelve.
        if (myProperty != null && myProperty.getSurplusMoney() > 0) {
            String[] priceArr = new String[]{"20元", "30元", "50元", "100元", "200元", "500元", "700元", "800元", "1000元"};
            dataList = new ArrayList<>();
            for (int i = 0; i < priceArr.length; i++) {
                // Each row holds only the label under "text", the key the adapter maps to the
                // item's text view.
                Map<String, Object> map = new HashMap<>(1);
                map.put("text", priceArr[i]);
                dataList.add(map);
            }
        } else {
            String[] priceArr = new String[]{"1元", "2元", "3元", "20元", "30元", "50元", "100元", "200元", "500元", "700元", "800元", "1000元"};
            dataList = new ArrayList<>();
            for (int i = 0; i < priceArr.length; i++) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("text", priceArr[i]);
                dataList.add(map);
            }
        }


        String[] keys = new String[]{"text"};
        int[] ints = new int[]{R.id.text};
        adapter = new SimpleAdapter(this, dataList, R.layout.item_payment_gridview, keys, ints);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> stringObjectMap = dataList.get(position);
                // Strips the unit suffix, so "100元" becomes "100", which is passed to the dialog
                // and kept for the commit button.
                mPrice = stringObjectMap.get("text").toString().replace("元", "");
                PayDialog dialog = new PayDialog(mContext);
                dialog.showPopWindow(mPrice);
            }
        });


    }

    @OnClick({R.id.iv_header_left, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Sends "wx_pay_success" before finishing, as the back key does.
                sendBroadcast(new Intent("wx_pay_success"));
                this.finish();
                break;
            case R.id.commit:
                PayDialog dialog = new PayDialog(mContext);
                // mPrice holds the amount from the most recent grid tap; before any tap it is
                // still null.
                dialog.showPopWindow(mPrice);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        // Runs on each resume, so returning to this screen refetches the balance and rebuilds the
        // grid.
        myHttpUtils.sendJavaNoLoading("https://www.payhost.example/bds/rest/kllAccount/surplus", params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String jsonBean) {
                // The anonymous TypeToken subclass keeps the generic type, letting Gson parse the
                // data field as MyProperty.
                TypeToken<ResponseBaseBean<MyProperty>> typeToken = new TypeToken<ResponseBaseBean<MyProperty>>() {
                };
                ResponseBaseBean<MyProperty> baseBean = gson.fromJson(jsonBean, typeToken.getType());
                myProperty = baseBean.getData();
                initData();
            }

            @Override
            public void onHandleFailure(String result) {
                // A failed fetch still builds the grid; with myProperty unchanged, the list
                // depends on whatever an earlier successful fetch stored.
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver registered in onCreate does not
        // outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The back key, like the back arrow, sends "wx_pay_success" before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("wx_pay_success"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
