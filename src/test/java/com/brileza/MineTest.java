/*
 * Tests the mine tab of MainFragmentActivity: its content when signed in or out, where each row
 * leads, the double-tap logout and the profile editor. mine() opens the main screen, switches to
 * the mine tab and returns the view of fragment 1. It also stores the activity in main, which tap
 * and the started-intent checks read, so mine() must run before either. tap sleeps past the page's
 * row guard before every click, so tests that tap rows run in real time.
 */
package com.brileza;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brileza.activity.MainFragmentActivity;
import com.brileza.activity.common.MineInfoEditActivity;
import com.brileza.activity.common.PropertyActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.activity.webview.WebViewMyCarActivity;
import com.brileza.activity.webview.WebViewMyCouponActivity;
import com.brileza.activity.webview.WebViewMyParkingActivity;
import com.brileza.activity.webview.WebViewMyPayoutActivity;
import com.brileza.activity.webview.WebViewMyVipCardActivity;
import com.brileza.utils.UmPushUtil;
import com.umeng.message.PushAgent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The mine page, its entries, logging out and editing the profile. */
public class MineTest extends AppTest {
    /**
     * Set by mine() and used to read the next activity started from the main screen.
     */
    private MainFragmentActivity main;

    private View mine() {
        main = launch(MainFragmentActivity.class, null);
        click(main.findViewById(R.id.tab_mine));
        // Fragment index 1 is taken to be the mine page once its tab has been clicked.
        return main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Taps a row after the page's two-second guard, which reads the real clock. */
    private String tap(View mine, int id) {
        try {
            // 2100 ms clears the two-second guard with 100 ms to spare; seven taps add about 14.7
            // seconds.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the test fails rather than tapping within the
            // guard.
            throw new IllegalStateException(e);
        }
        click(mine.findViewById(id));
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void loggedInShowsTheUserAndTheServersBalance() {
        signIn("u1", "token-u1", "13800001111");
        View mine = mine();
        // The balance appears only after the server replies, so the test waits for it before
        // checking the rest.
        waitFor(() -> texts(mine).contains("余额|86.5|"));
        // The mobile 13800001111 is shown as 138****1111, with its middle four digits masked.
        assertTrue(texts(mine), texts(mine).startsWith("请填写昵称|138****1111|"));
        assertTrue(texts(mine), texts(mine).contains("优惠券|2|") && texts(mine).contains("退出登录"));
    }

    @Test
    public void aBalanceReplyWithoutDataShowsNoAmounts() throws Exception {
        signIn("u1", "token-u1", "13800001111");
        // Set before launch so that the balance reply has no data; settle is used because no
        // amounts should ever appear.
        answerWithoutData();
        View mine = mine();
        settle();
        assertTrue(texts(mine), texts(mine).startsWith("请填写昵称|138****1111|") && !texts(mine).contains("余额|86.5|"));
    }

    @Test
    public void loggedOutOffersTheLogin() {
        View mine = mine();
        assertTrue(texts(mine), texts(mine).startsWith("登录/注册|"));
        assertFalse(texts(mine).contains("退出登录"));
        // Signed out, both the car row and the header lead to login instead of their own pages.
        assertEquals(WebViewLoginActivity.class.getName(), tap(mine, R.id.layout_my_car));
        assertEquals(WebViewLoginActivity.class.getName(), tap(mine, R.id.layout_top_header));
    }

    @Test
    public void entriesOpenTheirPagesWhenLoggedIn() {
        signIn("u1", "token-u1", "13800001111");
        View mine = mine();
        // rows and pages are parallel arrays: the row at index i must open the page at index i, so
        // both arrays change together.
        int[] rows = {R.id.layout_my_money, R.id.layout_vip_card, R.id.layout_my_ticket, R.id.layout_my_car,
                R.id.layout_payout, R.id.layout_my_parking, R.id.layout_top_header};
        Class<?>[] pages = {PropertyActivity.class, WebViewMyVipCardActivity.class, WebViewMyCouponActivity.class,
                WebViewMyCarActivity.class, WebViewMyPayoutActivity.class, WebViewMyParkingActivity.class, MineInfoEditActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(pages[i].getName(), tap(mine, rows[i]));
        }
        // Clicked without tap's delay; it opens the dialer with the service number and does not
        // place a call.
        click(mine.findViewById(R.id.layout_callback));
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void secondTapWithinTwoSecondsLogsOut() {
        signIn("u1", "token-u1", "13800001111");
        // An alias is registered and the UUID recorded so that the logout can be seen to remove
        // the alias and replace the UUID.
        UmPushUtil.initAlias(MyApplication.getContext(), "u1");
        String uuid = com.brileza.utils.SystemUtil.getUUID();
        View mine = mine();
        waitFor(() -> texts(mine).contains("余额|86.5|"));
        // The first tap only shows a toast; a second tap within two seconds logs out.
        click(mine.findViewById(R.id.unlogin));
        assertEquals("2秒内再次点击，退出登录", lastToast());
        click(mine.findViewById(R.id.unlogin));
        assertEquals(WebViewLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(PushAgent.getInstance(main).aliases.contains("android:u1"));
        assertNotEquals(uuid, com.brileza.utils.SystemUtil.getUUID());
        assertEquals("", MyApplication.preferences.getUser().getMobile());
        // The same page view resets in place to the signed-out header and zero amounts.
        assertTrue(texts(mine), texts(mine).startsWith("登录/注册|") && texts(mine).contains("余额|0|优惠券|0|"));
    }

    @Test
    public void profileEditSavesTheNicknameOnTheServer() {
        signIn("u1", "token-u1", "13800001111");
        MineInfoEditActivity edit = launch(MineInfoEditActivity.class, null);
        ((EditText) edit.findViewById(R.id.nickname)).setText("小李");
        click(edit.findViewById(R.id.commit));
        // The screen finishes once the save is done, so waiting for isFinishing orders the checks
        // after the server reply.
        waitFor(edit::isFinishing);
        assertEquals("小李", MyApplication.preferences.getUser().getNickname());
        // The nickname is stored both locally and on server user 0.
        assertEquals("小李", server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("nickname").getAsString());
    }
}
