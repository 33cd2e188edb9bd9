/*
 * Exercises the app's smaller parts under Robolectric: the receiver for the WeChat refresh
 * broadcast, the shared prompt, loading and message dialogs, and the time, screen, toast,
 * push-alias and map-coordinate helpers. Each test builds its own screens and objects and checks
 * only what they show or record. The listener below writes each dialog callback into the calls
 * buffer, so the order of clicks decides the expected string.
 */
package com.brileza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brileza.activity.common.GuideActivity;
import com.brileza.activity.common.PropertyActivity;
import com.brileza.activity.wechat.AppRegister;
import com.brileza.dialog.CommonDialog;
import com.brileza.dialog.LoadingDialog;
import com.brileza.dialog.MessageDialog;
import com.brileza.utils.MapUtil;
import com.brileza.utils.SystemTool;
import com.brileza.utils.TimeUtil;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.UmPushUtil;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The WeChat receiver, the shared dialogs and the utilities. */
public class PartsTest extends AppTest {
    /**
     * Holds the listener's callback names in call order, each followed by a space. JUnit makes a
     * new test instance per test method, so this starts empty in every test.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Shared by both dialogs in promptWithOneOrTwoButtons; ok and cancel only record themselves,
     * which shows which button is wired to which callback.
     */
    private final CommonDialog.ContactDialogListener listener = new CommonDialog.ContactDialogListener() {
        @Override
        public void ok() {
            calls.append("ok ");
        }

        @Override
        public void cancel() {
            calls.append("cancel ");
        }
    };

    @Test
    public void weChatRefreshReachesTheRegisterReceiver() {
        // Setting the package to com.brileza limits the query to receivers this app declares.
        String action = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(action).setPackage("com.brileza"), 0);
        // Only the first match is checked, so AppRegister must be the first receiver resolved for
        // this action.
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        // Nothing is asserted afterwards; this only requires that onReceive does not throw when
        // handed the action directly.
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
    }

    @Test
    public void promptWithOneOrTwoButtons() {
        Activity screen = launch(PropertyActivity.class, null);
        // The constructor with a single button label is expected to hide the left button and show
        // title, message and label, each followed by a separator.
        CommonDialog one = new CommonDialog(screen, "提示", "确定退出？", "确定", listener);
        one.show();
        assertEquals(View.GONE, one.findViewById(R.id.left_button).getVisibility());
        assertEquals("提示|确定退出？|确定|", texts(one.getWindow().getDecorView()));
        // With one button, the right button records ok but the dialog is expected to stay open.
        click(one.findViewById(R.id.right_button));
        assertTrue(one.isShowing());
        CommonDialog two = new CommonDialog(screen, "提示", "去充值？", "去充值", "取消", listener);
        two.show();
        // In the two-button form the left button records cancel and closes the dialog.
        click(two.findViewById(R.id.left_button));
        assertFalse(two.isShowing());
        // ok comes from the first dialog and cancel from the second, in click order.
        assertEquals("ok cancel ", calls.toString());
    }

    @Test
    public void sharedLoadingDialogAndMessageDialog() {
        Activity screen = launch(PropertyActivity.class, null);
        // LoadingDialog is driven through static calls, so a single shared state answers isShow;
        // start must set it and stop must clear it.
        LoadingDialog.startProgressDialog(screen);
        assertTrue(LoadingDialog.isShow());
        LoadingDialog.stopProgressDialog();
        assertFalse(LoadingDialog.isShow());
        LoadingDialog.startProgressDialog(screen);
        // The dialog is left open on a screen that is then finished; starting again on another
        // screen must give a new dialog, not the old one, while isShow stays true.
        Dialog left = ShadowDialog.getLatestDialog();
        screen.finish();
        Activity next = launch(GuideActivity.class, null);
        LoadingDialog.startProgressDialog(next);
        assertNotSame(left, ShadowDialog.getLatestDialog());
        assertTrue(LoadingDialog.isShow());
        LoadingDialog.stopProgressDialog(next);
        MessageDialog message = new MessageDialog(screen, "出场缴费", "本次停车费用12元", "2026-12-15 18:30:00");
        message.show();
        // The third constructor argument, the time, is expected before the second, the message
        // body, in the order the texts appear.
        assertEquals("出场缴费|2026-12-15 18:30:00|本次停车费用12元|确定|", texts(message.getWindow().getDecorView()));
        // The ok button closes the message dialog without any listener.
        click(message.findViewById(R.id.message_ok));
        assertFalse(message.isShowing());
    }

    @Test
    public void durationsInDaysHoursAndMinutes() throws Exception {
        // 90061000 ms is one day (86400000) plus one hour (3600000) plus one minute (60000) plus
        // one second; the spare second is dropped.
        assertEquals("1天1小时1分钟", TimeUtil.timeLong2StrData(90061000L));
        // A zero day count is left out, but zero minutes are still written after the hours.
        assertEquals("1小时0分钟", TimeUtil.timeLong2StrData(3600000L));
        // 59 seconds rounds down to a whole 0 minutes.
        assertEquals("0分钟", TimeUtil.timeLong2StrData(59000L));
    }

    @Test
    public void screenSizeAndTheSetOfLiveScreens() {
        ActivityController<PropertyActivity> controller = Robolectric.buildActivity(PropertyActivity.class).setup();
        SystemTool.getSystemInfo(controller.get());
        // getSystemInfo is expected to copy the display width into the static field.
        assertEquals(controller.get().getResources().getDisplayMetrics().widthPixels, SystemTool.SYS_SCREEN_NOW_WIDTH);
        assertTrue(SystemTool.activitySet.contains(controller.get()));
        // The screen is in the set after setup and must leave it once the lifecycle reaches
        // destroy.
        controller.pause().stop().destroy();
        assertFalse(SystemTool.activitySet.contains(controller.get()));
    }

    @Test
    public void toastSitsLowAndAPushAliasIsSet() {
        new ToastUtil().Toast("已保存", RuntimeEnvironment.getApplication());
        Toast toast = ShadowToast.getLatestToast();
        // The gravity must be exactly BOTTOM, with no horizontal flag, and the y offset 200.
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(200, toast.getYOffset());
        assertEquals("已保存", lastToast());
        // The alias is expected as the user id with an "android:" prefix, here "android:u7".
        UmPushUtil.initAlias(RuntimeEnvironment.getApplication(), "u7");
        assertTrue(PushAgent.getInstance(null).aliases.contains("android:u7"));
    }

    @Test
    public void baiduAndTencentCoordinatesConvertBothWays() {
        // Converting the sample point moves it by about -0.006 in latitude and -0.0065 in
        // longitude, within 5e-4.
        double txLat = MapUtil.map_bd2tx_lat(45.766, 126.639), txLng = MapUtil.map_bd2tx_lng(45.766, 126.639);
        assertEquals(45.7600, txLat, 5e-4);
        assertEquals(126.6325, txLng, 5e-4);
        // Converting back must restore the input within 1e-5, so each direction has to undo the
        // other.
        assertEquals(45.766, MapUtil.map_tx2bd_lat(txLat, txLng), 1e-5);
        assertEquals(126.639, MapUtil.map_tx2bd_lng(txLat, txLng), 1e-5);
    }
}
