/*
 * Main screen with three tabs. Tab clicks and the order broadcast both end in setTabSelection,
 * which hides every known fragment and then shows or adds the chosen one in a single transaction.
 * Each fragment is added under the tag "tab" plus its index, so the lookup in onCreate can find it
 * again after the activity is recreated. The receiver is registered in onCreate and unregistered
 * in onDestroy, and this pairing must be kept.
 */
package com.brileza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.activity.base.BaseFragmentActivity;
import com.brileza.fragment.MainFragment;
import com.brileza.fragment.MineFragment;
import com.brileza.fragment.OrderFragment;

/**
 * 主界面：首页、订单、我的三个标签，每次只显示一个碎片
 */
public class MainFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final int HOME_SELECTED = 0;//首页
    private final int ORDER_SELECTED = 1;//订单
    private final int MINE_SELECTED = 2;//我的
    /**
     * The position in this array is the tab index. It is used both to attach click listeners and
     * to colour the labels, so its order must match HOME_SELECTED, ORDER_SELECTED and
     * MINE_SELECTED.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_order, R.id.tab_mine};
    /**
     * Slot i holds tab i's fragment. It stays null until that tab is first selected or restored by
     * tag.
     */
    private final Fragment[] fragments = new Fragment[3];
    private FragmentManager fragmentManager;//碎片管理
    private BroadcastReceiver receiver;//广播接收者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        fragmentManager = getSupportFragmentManager();
        // After recreation the manager has restored the tabs' fragments: find them by their tags.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
        }
        setTabSelection(HOME_SELECTED);
        // A web page's goOrder() sends type 10086: the order tab comes forward.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "type" extra reads as 0, so such broadcasts change nothing. Both
                // actions in the filter are handled the same way.
                if (intent.getIntExtra("type", 0) == 10086) {
                    setTabSelection(ORDER_SELECTED);
                }
            }
        };
        IntentFilter filter = new IntentFilter("go_order_action");
        filter.addAction("app.order.action");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                setTabSelection(HOME_SELECTED);
                break;
            case R.id.tab_order:
                setTabSelection(ORDER_SELECTED);
                break;
            case R.id.tab_mine:
                setTabSelection(MINE_SELECTED);
                break;
        }
    }

    /**
     * Hides every fragment, then shows the chosen one, creating it on its first selection.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // The tag "tab" + index must match the lookup in onCreate; otherwise a recreated activity
        // would add a second copy. For example, index 1 creates an OrderFragment tagged "tab1".
        // Any index that is neither 0 nor 1 creates a MineFragment.
        if (fragments[index] == null) {
            fragments[index] = index == HOME_SELECTED ? new MainFragment()
                    : index == ORDER_SELECTED ? new OrderFragment() : new MineFragment();
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets the broadcast switch tabs after the activity's state is saved
        // without throwing. The switch may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // The label at the selected index turns blue and the other two turn gray.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.theme_color_text_blue : R.color.theme_color_text_gray2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
