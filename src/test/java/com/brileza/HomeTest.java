/*
 * Drives the main screen under Robolectric against the test backend: the tabs and their fragments
 * across a recreate, the goOrder bridge call, the home list built from a location fix, the banners
 * and the bell, late replies after destroy, and the shortcuts with and without a signed-in user.
 * Checks wait on the looper through waitFor and read screen text through texts. Several tests
 * change server.state() mid-test and then refresh, to prove that the screen reloads.
 */
package com.brileza;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.brileza.activity.MainFragmentActivity;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.common.MessageListActivity;
import com.brileza.activity.webview.WebViewBannerInfoActivity;
import com.brileza.activity.webview.WebViewCreateOrderActivity;
import com.brileza.activity.webview.WebViewCreateVipActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.activity.webview.WebViewMyPayoutActivity;
import com.brileza.fragment.MainFragment;
import com.brileza.fragment.MineFragment;
import com.brileza.fragment.OrderFragment;
import com.brileza.model.Parking;
import com.lidroid.xutils.HttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, goOrder(), and the home list, banners, bell and shortcuts. */
public class HomeTest extends AppTest {

    /**
     * Lets the looper run once, then returns the only fragment that is added and not hidden,
     * failing the test if there are two; returns null when there are none.
     */
    private static Fragment shown(FragmentActivity activity) {
        waitFor(() -> true);
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                assertTrue("one fragment at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    private MainFragmentActivity main() {
        return launch(MainFragmentActivity.class, null);
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        assertTrue(shown(main) instanceof MainFragment);
        click(main.findViewById(R.id.tab_mine));
        assertTrue(shown(main) instanceof MineFragment);
        click(main.findViewById(R.id.tab_order));
        assertTrue(shown(main) instanceof OrderFragment);
        click(main.findViewById(R.id.tab_home));
        assertTrue(shown(main) instanceof MainFragment);
        // Recreating the activity, as a rotation does, must restore the home tab without adding
        // the fragments again.
        MainFragmentActivity turned = controller.recreate().get();
        assertTrue(shown(turned) instanceof MainFragment);
        click(turned.findViewById(R.id.tab_mine));
        assertTrue(shown(turned) instanceof MineFragment);
        // Exactly three fragments after the recreate means the tabs were restored, not added
        // twice.
        assertEquals(3, turned.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void goOrderLandsOnTheReloadedOrderTabWithTheMapClosed() {
        signIn("u1", "token-u1", "13800001111");
        MainFragmentActivity main = main();
        click(main.findViewById(R.id.tab_order));
        View orders = shown(main).getView();
        waitFor(() -> texts(orders).contains("B2-17"));
        click(main.findViewById(R.id.tab_home));
        // The map is opened so the test can see goOrder close it.
        RobParkingActivity map = launch(RobParkingActivity.class, null);
        Parking parking = new com.google.gson.Gson().fromJson(server.state().getAsJsonArray("lots").get(0), Parking.class);
        WebViewCreateOrderActivity page = launch(WebViewCreateOrderActivity.class,
                new Intent().putExtra("parking", parking).putExtra("type", "1"));
        // Changes the server's orders so the later reload can be seen by B2-17 leaving the list.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders").remove(0);
        WebView webView = page.findViewById(R.id.webView);
        ((WebViewCreateOrderActivity.LoginWebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("jsi")).goOrder();
        assertTrue(page.isFinishing());
        // goOrder must close the map screen too, not only the page.
        waitFor(map::isFinishing);
        assertTrue(shown(main) instanceof OrderFragment);
        waitFor(() -> !texts(orders).contains("B2-17"));
        assertTrue(texts(orders).contains("火车站地下停车场"));
    }

    @Test
    public void homeListsNearbyLotsFromTheFixAndARowOpensTheMap() {
        giveFix();
        MainFragmentActivity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waits until the rows from the fix's reply have been drawn.
        waitFor(() -> list.getChildCount() > 3);
        String rows = texts(list);
        assertTrue(rows, rows.startsWith("火车站地下停车场|"));
        assertTrue(rows, rows.contains("索菲亚广场停车场|") && rows.contains("现金收费"));
        assertTrue(rows, rows.contains("12|") && rows.contains("米|"));
        assertTrue(rows, !rows.contains("哈西万达停车场"));
        click(list.getChildAt(0).findViewById(R.id.history_order_title_layout));
        Intent map = nextStarted(main);
        assertEquals(RobParkingActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the tapped row's latitude, 45.76, not the fix's 45.766.
        assertEquals(45.76, map.getDoubleExtra("lat", 0), 1e-9);
        // Renaming the first lot and then refreshing proves that a pull to refresh reloads the
        // list from the server.
        server.state().getAsJsonArray("lots").get(0).getAsJsonObject().addProperty("name", "火车站南停车场");
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        waitFor(() -> texts(list).startsWith("火车站南停车场|"));
    }

    @Test
    public void bannerTapOpensItsPageAndTheBellShowsUnread() {
        signIn("u1", "token-u1", "13800001111");
        giveFix();
        MainFragmentActivity main = main();
        Banner banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getChildCount() == 2);
        // For this signed-in user the bell must show its point drawable.
        assertEquals(R.drawable.icon_bell_point, shadowOf(main.findViewById(R.id.bell).getBackground()).getCreatedFromResId());
        click(banner.getChildAt(0));
        Intent page = nextStarted(main);
        assertEquals(WebViewBannerInfoActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("#/vipintro?"));
        // A reply without banners leaves the carousel, and its taps, as they were.
        server.state().getAsJsonArray("banners").remove(1);
        server.state().getAsJsonArray("banners").remove(0);
        // The lot is renamed only so the test knows when the refresh reply has been drawn.
        server.state().getAsJsonArray("lots").get(0).getAsJsonObject().addProperty("name", "火车站南停车场");
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        waitFor(() -> texts(main.findViewById(R.id.recycler_view)).startsWith("火车站南停车场|"));
        click(banner.getChildAt(0));
        assertTrue(nextStarted(main).getStringExtra("url").endsWith("#/vipintro?"));
    }

    @Test
    public void repliesAfterTheMainScreenIsGoneAreDropped() throws Exception {
        signIn("u1", "token-u1", "13800001111");
        giveFix();
        // Takes a free port and closes it, so requests sent to it fail to connect.
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        // Each round destroys the screen with replies still pending, once from the live server and
        // once from a failed connection.
        for (String target : new String[]{server.baseUrl(), closed}) {
            ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
            MainFragmentActivity main = controller.get();
            click(main.findViewById(R.id.tab_order));
            View orders = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
            waitFor(() -> texts(orders).contains("B2-17"));
            click(main.findViewById(R.id.tab_home));
            // Set after the tab has loaded, so only the two refreshes go to the target.
            System.setProperty(HttpUtils.SERVER_PROPERTY, target);
            ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh();
            ((SmartRefreshLayout) orders.findViewById(R.id.smart_refresh_layout)).autoRefresh();
            // Destroyed straight after the refreshes, so their replies or failures reach a screen
            // that is gone; the test passes if they are dropped without a crash.
            controller.pause().stop().destroy();
            // Lets those late replies arrive before the next round or test.
            settle();
        }
    }

    @Test
    public void bellIsPlainWithNoUnreadMessage() {
        giveFix();
        MainFragmentActivity main = main();
        // No user is signed in here, so the bell must end on the plain drawable.
        waitFor(() -> main.findViewById(R.id.bell).getBackground() != null
                && shadowOf(main.findViewById(R.id.bell).getBackground()).getCreatedFromResId() == R.drawable.icon_bell);
    }

    @Test
    public void shortcutsNeedALoginForTheirPages() {
        MainFragmentActivity main = main();
        View[] buttons = {main.findViewById(R.id.product_share_btn), main.findViewById(R.id.create_vip),
                main.findViewById(R.id.temp_pay), main.findViewById(R.id.go_map)};
        // The screens expected for each button when nobody is signed in, in the same order as the
        // buttons.
        Class<?>[] loggedOut = {MessageListActivity.class, WebViewLoginActivity.class, WebViewLoginActivity.class, RobParkingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // nextStarted consumes the intent it returns, so each check sees only the screen from
            // its own click.
            assertEquals(loggedOut[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // After signing in, the two login-gated buttons must open their own pages instead.
        signIn("u1", "token-u1", "13800001111");
        click(buttons[1]);
        assertEquals(WebViewCreateVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(buttons[2]);
        assertEquals(WebViewMyPayoutActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
