/*
 * Drives the balance screen and the top-up screen after signing a user in, and checks the amounts
 * offered, the pay dialog each choice opens, and how the top-up screen reacts to keys and to the
 * pay-success broadcast. Users differ on purpose: u1 is expected to see a balance of 86.5 and nine
 * amounts, u2 twelve amounts starting at 1. The helper topUp keeps the top-up screen's controller
 * in a field so a test can run it to destroy at the end.
 */
package com.brileza;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.brileza.activity.common.PaymentActivity;
import com.brileza.activity.common.PropertyActivity;
import com.brileza.dialog.OrderPayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance, the top-up amounts and the WeChat pay dialogs. */
public class PayTest extends AppTest {

    /**
     * Reads the visible text of the newest dialog's content area, which holds the amount to pay.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.findViewById(R.id.dl_content));
    }

    @Test
    public void balanceShowsTheServersAmountAndOpensTopUp() {
        signIn("u1", "token-u1", "13800001111");
        PropertyActivity property = launch(PropertyActivity.class, null);
        // Waits until the balance field reads 86.5 instead of reading it right after launch.
        waitFor(() -> texts(property.findViewById(R.id.property_num)).equals("86.5|"));
        click(property.findViewById(R.id.button));
        assertEquals(PaymentActivity.class.getName(), nextStarted(property).getComponent().getClassName());
    }

    private ActivityController<PaymentActivity> controller;

    private PaymentActivity topUp(String id, String token, String mobile, int amounts) {
        signIn(id, token, mobile);
        controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        PaymentActivity payment = controller.get();
        GridView grid = payment.findViewById(R.id.gridview);
        // The grid counts as ready only when its adapter holds exactly the expected number of
        // amounts, nine or twelve depending on the user.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == amounts);
        return payment;
    }

    @Test
    public void positiveBalanceGetsNineAmountsAndATapPaysThroughWeChat() {
        PaymentActivity payment = topUp("u1", "token-u1", "13800001111", 9);
        GridView grid = payment.findViewById(R.id.gridview);
        assertEquals("20元", ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("text"));
        // Tapping position 3 is expected to open a confirm dialog for 100, so the fourth amount in
        // u1's list is 100.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("支付金额：¥100|", dialogText());
        // Confirming starts WeChat pay; the expected toast asks to install WeChat first, since the
        // test environment has none.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right_button));
        waitFor(() -> "请先安装微信，支付未完成".equals(lastToast()));
        // The commit button is expected to reopen the dialog for the amount tapped before, still
        // 100.
        click(payment.findViewById(R.id.commit));
        assertEquals("支付金额：¥100|", dialogText());
        // A volume key is not a back key, so the screen must stay open.
        payment.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> true);
        assertFalse(payment.isFinishing());
        // The screen sends the action once more on receiving it, then finishes.
        payment.sendBroadcast(new Intent("wx_pay_success"));
        // Runs main-looper tasks one at a time with no limit, so the test relies on the broadcast
        // leading to finish.
        while (!payment.isFinishing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyBalanceGetsTwelveAmountsStartingAtOne() {
        // u2 holds an empty balance and is expected to get twelve amounts, the first being 1元.
        PaymentActivity payment = topUp("u2", "token-u2", "13900002222", 12);
        assertEquals("1元", ((java.util.Map<?, ?>) ((GridView) payment.findViewById(R.id.gridview)).getAdapter().getItem(0)).get("text"));
    }

    @Test
    public void orderPayShowsTheOrderAndARefusedAmountSaysWhy() {
        PaymentActivity payment = topUp("u1", "token-u1", "13800001111", 9);
        // The arguments are order id, parking time, free time and amount, shown as one line each
        // in that order.
        new OrderPayDialog(payment).showPopWindow("o3", "2小时", "15分钟", "0");
        assertTrue(dialogText(), dialogText().startsWith("订单号：o3\n停车时长：2小时\n免费时长：15分钟\n支付金额：¥0"));
        // An amount of "0" still opens the dialog; the refusal comes only on confirm, as the toast
        // saying the amount is wrong.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right_button));
        waitFor(() -> "支付金额有误".equals(lastToast()));
    }
}
