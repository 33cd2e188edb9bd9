/*
 * Tests the order tab against the first server user's orders, which the screen splits into a
 * current list and a history list. orders() signs in, opens the main screen on the order tab and
 * returns the view of fragment 1, keeping the activity in main for started(). Tests write times
 * into server orders relative to now through at(), so the countdown texts follow the real clock.
 * Each offset carries an extra 30 seconds so that the whole-minute counts hold while the screen
 * loads.
 */
package com.brileza;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brileza.activity.MainFragmentActivity;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.common.PaymentActivity;
import com.brileza.activity.webview.WebViewOrderAgainActivity;
import com.brileza.activity.webview.WebViewOrderDetailActivity;
import com.brileza.model.Order.Order;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list with its sections and countdowns, and the order actions. */
public class OrderTest extends AppTest {
    private MainFragmentActivity main;

    private View orders(String id, String token, String mobile) {
        signIn(id, token, mobile);
        main = launch(MainFragmentActivity.class, null);
        click(main.findViewById(R.id.tab_order));
        return main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private JsonArray serverOrders() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
    }

    /**
     * Formats the current time plus the offset in local time; a negative offset gives a time in
     * the past.
     */
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private String started() {
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void currentAndHistorySectionsWithStatusesAndCountdowns() {
        JsonArray all = serverOrders();
        // 90 minutes and 30 seconds ahead shows as 1 hour 30 minutes, and the spare half minute
        // keeps it from dropping to 29.
        all.get(0).getAsJsonObject().addProperty("preIntoTime", at(90 * 60000 + 30000));
        // Entered 45 minutes and 30 seconds ago shows as 45 minutes in the venue time.
        all.get(1).getAsJsonObject().addProperty("intoTime", at(-45 * 60000 - 30000));
        JsonObject lapsing = all.get(0).getAsJsonObject().deepCopy();
        // A copy of the first order whose pre-entry time was 4.5 minutes ago shows the expiry
        // countdown, 10 minutes, instead of the entry countdown.
        lapsing.addProperty("preIntoTime", at(-5 * 60000 + 30000));
        all.add(lapsing);
        View view = orders("u1", "token-u1", "13800001111");
        waitFor(() -> texts(view).contains("在场时间：|45分钟|"));
        String current = texts(view.findViewById(R.id.parking_order_listview));
        // The current list spans the full width of the fragment view.
        assertEquals(view.getWidth(), view.findViewById(R.id.parking_order_listview).getWidth());
        assertTrue(current, current.contains("待进场|距预约进场时间：|1小时30分钟|导航前往|"));
        assertTrue(current, current.contains("待进场|距预约失效时间：|10分钟|"));
        assertTrue(current, current.contains("车牌号:黑A12345  车位号:B2-17|"));
        assertTrue(current, current.contains("余额不足订单待激活|") && current.contains("出场欠费待缴费|余额不足：请充值后再出场|出场缴费|"));
        String history = texts(view.findViewById(R.id.history_order_listview));
        assertTrue(history, history.contains("已出场") && history.contains("已失效") && history.contains("订单金额：|¥15|再次预约|"));
        // History never shows the pending-entry status, so that status belongs only to the current
        // list.
        assertTrue(history, !history.contains("待进场"));
    }

    @Test
    public void currentButtonsAndRowsOpenTheirScreens() {
        View view = orders("u1", "token-u1", "13800001111");
        // With the default data there are four current rows; their order follows the server data,
        // so the indices below depend on it.
        waitFor(() -> ((ListView) view.findViewById(R.id.parking_order_listview)).getChildCount() == 4);
        ListView current = view.findViewById(R.id.parking_order_listview);
        // The first row's button opens the navigation sheet, the third opens payment, and the
        // fourth opens the detail for o3.
        click(current.getChildAt(0).findViewById(R.id.button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        click(current.getChildAt(2).findViewById(R.id.button));
        assertEquals(PaymentActivity.class.getName(), started());
        click(current.getChildAt(3).findViewById(R.id.button));
        Intent detail = nextStarted(main);
        assertEquals(WebViewOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o3", ((Order) detail.getSerializableExtra("order")).getOrderId());
        // Clicking the row itself, rather than its button, opens the detail of that row's order,
        // o5.
        current.performItemClick(current.getChildAt(1), 1, 1);
        assertEquals("o5", ((Order) nextStarted(main).getSerializableExtra("order")).getOrderId());
    }

    @Test
    public void historyButtonChecksPermissionBeforeOrderingAgain() {
        View view = orders("u1", "token-u1", "13800001111");
        waitFor(() -> ((ListView) view.findViewById(R.id.history_order_listview)).getChildCount() == 3);
        ListView history = view.findViewById(R.id.history_order_listview);
        click(history.getChildAt(0).findViewById(R.id.button));
        // The order-again button is refused while the user still has unfinished orders.
        waitFor(() -> "您有未完成的订单，请先处理".equals(lastToast()));
        // Once the first four server orders are removed, the same button opens the order-again
        // screen, so the check asks the server again on every tap.
        for (int i = 0; i < 4; i++) {
            serverOrders().remove(0);
        }
        click(history.getChildAt(0).findViewById(R.id.button));
        assertEquals(WebViewOrderAgainActivity.class.getName(), started());
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals(WebViewOrderDetailActivity.class.getName(), started());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        JsonArray all = serverOrders();
        // Adds 8 copies of order 4, giving 11 history orders with the 3 already there; the first
        // load shows 6.
        for (int i = 0; i < 8; i++) {
            all.add(all.get(4).deepCopy());
        }
        View view = orders("u1", "token-u1", "13800001111");
        waitFor(() -> ((ListView) view.findViewById(R.id.history_order_listview)).getCount() == 6);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        waitFor(() -> ((ListView) view.findViewById(R.id.history_order_listview)).getCount() == 11);
    }

    @Test
    public void noOrdersShowsThePlaceholderThatOpensTheMap() {
        // u2 has no orders, so the placeholder is shown and its button opens the map screen.
        View view = orders("u2", "token-u2", "13900002222");
        waitFor(() -> texts(view).contains("暂无订单|"));
        click(view.findViewById(R.id.to_parking));
        assertEquals(RobParkingActivity.class.getName(), started());
    }
}
