/*
 * Hosts the parking screen, which swaps one container between a map fragment and a list fragment
 * and closes itself when a matching broadcast arrives. onCreate reads the launching coordinates,
 * registers the receiver and shows the map. The header's right button then toggles
 * mCurrentFragment and calls setTabSelection, which hides whatever exists and adds or shows the
 * chosen fragment in one transaction. The search button opens MapSearchActivity for a result, and
 * onActivityResult hands the chosen point to the map fragment. The receiver registered in onCreate
 * is unregistered in onDestroy, and Umeng page tracking is paired between onResume and onPause.
 */
package com.brileza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brileza.MyApplication;
import com.brileza.R;
import com.brileza.activity.base.BaseFragmentActivity;
import com.brileza.activity.common.MapSearchActivity;
import com.brileza.fragment.ParkingFragment;
import com.brileza.fragment.ParkingListFragment;
import com.brileza.utils.MapUtil;
import com.brileza.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 抢车位
 */

public class RobParkingActivity extends BaseFragmentActivity {
    private Context mContext;
    @BindView(R.id.header_right_text)
    TextView headerRightText;
    private ParkingFragment mParkingFragment;
    private ParkingListFragment mParkingListFragment;
    private ToastUtil toastUtil;
    private BroadcastReceiver receiver;//广播接收者
    private FragmentManager fragmentManager;//碎片管理
    private final int PARKING_SELECTED = 0;//点击车位后的动态
    private final int PARKING_LIST_SELECTED = 1;//点击列表后的动态
    private final int MINE_SELECTED = 2;//点击我的后的动态
    /**
     * Which fragment is on screen; onClick flips it between PARKING_SELECTED and
     * PARKING_LIST_SELECTED and sets the header text to name the other choice.
     */
    private int mCurrentFragment = PARKING_SELECTED;
    /**
     * Read from the launching intent's lat and lng extras in onCreate, and left at 0 when the
     * intent carries no such extra.
     */
    public double targetLat = 0;
    public double targetLng = 0;
    /**
     * Set only in onActivityResult, holding the searched point after MapUtil's conversion; both
     * stay 0 until a search returns a result.
     */
    public double targetChangeLat = 0;
    public double targetChangeLng = 0;

    //地图搜索的请求常量
    private final int REQUEST_CODE = 10086;
    /**
     * MapSearchActivity must return this result code for onActivityResult to act on its lat and
     * lng extras; any other result code, including a cancelled search, is ignored.
     */
    private final int REFRESH_CURRENT_LOCATION = 7788945;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_parking);
        ButterKnife.bind(this);
        targetLat = getIntent().getDoubleExtra("lat", 0);
        targetLng = getIntent().getDoubleExtra("lng", 0);
        mContext = this;//得到上下文
        //广播接收
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only types 10086 and 10087 close the screen; a missing type reads as 0 and, like
                // every other value, is ignored.
                switch (intent.getIntExtra("type", 0)) {
                    case 10086:
                        finish();
                        break;
                    case 10087:
                        finish();
                        break;
                }
            }
        };
        // The filter matches three actions, so a broadcast under any of them reaches the same type
        // check.
        IntentFilter filter = new IntentFilter("yangshisen");
        // The web pages' goOrder() sends type 10086 under these two actions.
        filter.addAction("go_order_action");
        filter.addAction("app.order.action");
        registerReceiver(receiver, filter);//注册广播接收者
        fragmentManager = getSupportFragmentManager();//得到碎片管理器
        // Must run after fragmentManager is set, since setTabSelection opens its transaction from
        // it; this first call adds the map fragment.
        setTabSelection(PARKING_SELECTED);
        //Toast工具类
        toastUtil = new ToastUtil();
        MyApplication.preferences.setIsFirst();
    }

    @OnClick({R.id.search_button, R.id.iv_header_left, R.id.iv_header_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                startActivityForResult(new Intent(mContext, MapSearchActivity.class), REQUEST_CODE);//开启Activity
                break;
            case R.id.iv_header_left://返回
                finish();
                break;
            case R.id.iv_header_right://切换内容
                // The state is updated before setTabSelection runs, and the button text always
                // names the view that a further click would switch to.
                if (mCurrentFragment == PARKING_SELECTED) {
                    //列表
                    mCurrentFragment = PARKING_LIST_SELECTED;
                    headerRightText.setText("地图");
                    setTabSelection(PARKING_LIST_SELECTED);
                } else if (mCurrentFragment == PARKING_LIST_SELECTED) {
                    //地图
                    mCurrentFragment = PARKING_SELECTED;
                    headerRightText.setText("列表");
                    setTabSelection(PARKING_SELECTED);
                }
                break;
        }
    }


    /**
     * 选择动态的fragment
     *
     * @param index 当前碎片的下标
     */
    private void setTabSelection(int index) {
        // Hiding everything first and then adding or showing the chosen fragment in the same
        // transaction leaves exactly one of the two visible for either handled index; any other
        // index just hides both.
        FragmentTransaction transaction = fragmentManager.beginTransaction();//获取FragmentTransaction对象的实例
        hideFragments(transaction);//隐藏所有的fragment
        switch (index) {
            case PARKING_SELECTED:
                //当选择到车位地图时，如果车位fragment为空，则创建一个并添加到界面上
                if (mParkingFragment == null) {
                    mParkingFragment = new ParkingFragment();//新的实例
                    transaction.add(R.id.main_content, mParkingFragment);//添加到活动界面上
                } else {
                    transaction.show(mParkingFragment);//显示
                }
                break;
            case PARKING_LIST_SELECTED:
                //当选择到车位列表时，如果列表fragment为空，则创建一个并添加到界面上
                if (mParkingListFragment == null) {
                    mParkingListFragment = new ParkingListFragment();//新的实例
                    transaction.add(R.id.main_content, mParkingListFragment);//添加到活动界面上
                } else {
                    transaction.show(mParkingListFragment);//显示
                }
                break;

            default:
                break;
        }

        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost that such a change may be missing when that state is restored.
        transaction.commitAllowingStateLoss();//提交修改
    }


    /**
     * Each fragment is created only on its first selection, so either one may still be null here
     * and is then skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mParkingFragment != null) {
            transaction.hide(mParkingFragment);
        }

        if (mParkingListFragment != null) {
            transaction.hide(mParkingListFragment);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(receiver);//注销广播接收者
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; otherwise only the superclass handles the result.
        if (requestCode == REQUEST_CODE && resultCode == REFRESH_CURRENT_LOCATION) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            // The converted point goes into targetChangeLat and targetChangeLng, while toTargetLoc
            // receives lat and lng exactly as the search returned them.
            targetChangeLat = MapUtil.map_bd2tx_lat(lat, lng);
            targetChangeLng = MapUtil.map_bd2tx_lng(lat, lng);
            mParkingFragment.toTargetLoc(lat, lng);
        }
    }

    /**
     * Umeng tracking starts here before super.onResume, and onPause ends it under the same simple
     * class name.
     */
    @Override
    protected void onResume() {
        //友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);          //统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        //友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
