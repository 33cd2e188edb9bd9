/*
 * Checks the web-page screens: the address each one builds from the stored user and its intent
 * extras, its reactions to a share click, a load error, a pay-success broadcast and the back
 * button, the JavaScript bridge its script calls, and which links it reloads itself or hands to
 * another app. Addresses are read back from the WebView's shadow instead of a real load. Bridge
 * methods are reached by reflection on the object registered under "jsi". The parking lot and
 * order given to pages come from the server's seeded state, so the expected names and codes depend
 * on that data.
 */
package com.brileza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brileza.activity.common.PaymentActivity;
import com.brileza.activity.webview.WebViewBannerInfoActivity;
import com.brileza.activity.webview.WebViewCreateOrderActivity;
import com.brileza.activity.webview.WebViewCreateVipActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.activity.webview.WebViewMyCarActivity;
import com.brileza.activity.webview.WebViewMyCouponActivity;
import com.brileza.activity.webview.WebViewMyParkingActivity;
import com.brileza.activity.webview.WebViewMyPayoutActivity;
import com.brileza.activity.webview.WebViewMyVipCardActivity;
import com.brileza.activity.webview.WebViewOrderAgainActivity;
import com.brileza.activity.webview.WebViewOrderDetailActivity;
import com.brileza.activity.webview.WebViewPushActivity;
import com.brileza.activity.webview.wvinterface.BaseWebViewInterface;
import com.brileza.dialog.CommonDialog;
import com.brileza.model.Order.Order;
import com.brileza.model.Parking;
import com.brileza.model.User.UserInfo;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages, their JS bridge and their outside links. */
public class WebPagesTest extends AppTest {
    /**
     * Common start of most pages' addresses; each page adds its own route and query after it.
     */
    private static final String PORTAL = "https://www.h5-portal.example/h5/kllWeb_plus/index.html#/";
    /**
     * The query every page for u1 is expected to start with; the uuid value is left open because
     * it differs by device.
     */
    private static final String BASE = "token=token-u1&userId=u1&uuid=";

    /**
     * The first seeded parking lot, read through Gson into the app's Parking model.
     */
    private Parking parking() {
        return new Gson().fromJson(server.state().getAsJsonArray("lots").get(0), Parking.class);
    }

    /**
     * The first seeded user's fifth order; the tests below expect it to carry order id o2 in lot
     * P001.
     */
    private Order order() {
        return new Gson().fromJson(server.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("orders").get(4), Order.class);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /** The page's address as loaded in onCreate. */
    private static String address(Class<? extends Activity> type, Intent intent) {
        // Only create runs, so this is the address loaded before start or resume.
        return shadowOf(web(Robolectric.buildActivity(type, intent).create().get())).getLastLoadedUrl();
    }

    /** Calls the page's JS bridge as its script would. */
    private static Object js(Activity page, String name, Object... args) throws Exception {
        // Methods are matched by name and argument count only; with two overloads of the same
        // count, the first one getMethods returns would be called.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("jsi");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(bridge, args);
            }
        }
        // A misspelt or missing bridge method fails the test rather than doing nothing.
        throw new AssertionError("no " + name);
    }

    @Test
    public void eachPageLoadsItsAddressWithTheBaseInfo() {
        signIn("u1", "token-u1", "13800001111");
        // Each page that needs no extras is paired with its route; all must continue with the base
        // query.
        Object[][] pages = {
                {WebViewCreateVipActivity.class, PORTAL + "createvip?"}, {WebViewLoginActivity.class, PORTAL + "login?"},
                {WebViewMyPayoutActivity.class, PORTAL + "mypayout?"}, {WebViewMyCarActivity.class, PORTAL + "mycar?"},
                {WebViewMyCouponActivity.class, PORTAL + "mycoupon?"}, {WebViewMyParkingActivity.class, PORTAL + "myparking?"},
                {WebViewMyVipCardActivity.class, PORTAL + "myvipcard?"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) page[0];
            assertTrue(address(type, new Intent()).startsWith(page[1] + BASE));
        }
        // The banner page appends the base query right after its url extra, while the push page
        // loads its url extra unchanged.
        assertTrue(address(WebViewBannerInfoActivity.class, new Intent().putExtra("url", "https://news.example/a?")).startsWith("https://news.example/a?" + BASE));
        assertEquals("https://news.example/p", address(WebViewPushActivity.class, new Intent().putExtra("url", "https://news.example/p")));
        // Create-order uses another host; type 1 opens the choose-car route and must end with the
        // lot name then the lot code, while type 0 opens the brand route.
        String create = address(WebViewCreateOrderActivity.class, new Intent().putExtra("parking", parking()).putExtra("type", "1"));
        assertTrue(create, create.startsWith("https://www.parking-app.example/h5/kllWeb_plus/index.html#/choosemycar?" + BASE)
                && create.endsWith("&parkingLotName=火车站地下停车场&parkingLotCode=P001"));
        assertTrue(address(WebViewCreateOrderActivity.class, new Intent().putExtra("parking", parking()).putExtra("type", "0")).contains("#/brand?"));
        String again = address(WebViewOrderAgainActivity.class, new Intent().putExtra("order", order()));
        // Order-again must end with order id, lot code, lot name and plate, in that order.
        assertTrue(again, again.startsWith(PORTAL + "time?" + BASE) && again.endsWith("&orderId=o2&parkingLotCode=P001&parkingLotName=火车站地下停车场&carNo=黑A12345"));
        String detail = address(WebViewOrderDetailActivity.class, new Intent().putExtra("order", order()));
        assertTrue(detail, detail.startsWith(PORTAL + "orderdetail?" + BASE) && detail.contains("&orderId=o2&"));
        // With an empty stored user the base query still appears, with every value empty.
        MyApplication.preferences.setUser(new UserInfo());
        assertTrue(address(WebViewLoginActivity.class, new Intent()).startsWith(PORTAL + "login?token=&userId=&uuid="));
    }

    @Test
    public void backShareErrorRetryAndPaySuccess() {
        WebViewOrderDetailActivity page = launch(WebViewOrderDetailActivity.class, new Intent().putExtra("order", order()));
        WebView webView = web(page);
        click(page.findViewById(R.id.product_share_btn));
        // Share is passed to the page's script as a call to share().
        assertEquals("javascript:share()", shadowOf(webView).getLastLoadedUrl());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; the page must hide the WebView and
        // show the retry layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "x");
        View retry = page.findViewById(R.id.net_unuseable_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Retry hides the layout again and reloads the order-detail address.
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(PORTAL + "orderdetail?"));
        page.sendBroadcast(new Intent("wx_pay_success"));
        // The pay-success broadcast must make the page call backPay() in its script; the check
        // waits until that is the last loaded address.
        waitFor(() -> "javascript:backPay()".equals(shadowOf(webView).getLastLoadedUrl()));
        // While the WebView has history, back calls back() in the script and keeps the screen
        // open; with no history it finishes the screen.
        shadowOf(webView).setCanGoBack(true);
        click(page.findViewById(R.id.iv_header_left));
        assertEquals("javascript:back()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        click(page.findViewById(R.id.iv_header_left));
        assertTrue(page.isFinishing());
        // Created without resume; after an error, retry must reload exactly the address onCreate
        // loaded.
        WebViewLoginActivity login = Robolectric.buildActivity(WebViewLoginActivity.class, new Intent()).create().get();
        String first = shadowOf(web(login)).getLastLoadedUrl();
        shadowOf(web(login)).getWebViewClient().onReceivedError(web(login), -2, "offline", "x");
        click(login.findViewById(R.id.net_unuseable_layout));
        assertEquals(first, shadowOf(web(login)).getLastLoadedUrl());
    }

    @Test
    public void bridgeStoresTheUserAndDrivesTheApp() throws Exception {
        WebViewCreateOrderActivity page = launch(WebViewCreateOrderActivity.class,
                new Intent().putExtra("parking", parking()).putExtra("type", "1"));
        // A statusCode of "1" makes setUser store the data as the user, toast the mobile, add the
        // push alias and then call isOk() in the script.
        js(page, "setUser", "{\"statusCode\":\"1\",\"data\":{\"id\":\"u2\",\"token\":\"token-u2\",\"mobile\":\"13900002222\"}}");
        assertEquals("13900002222", MyApplication.preferences.getUser().getMobile());
        assertEquals("登录成功：13900002222", lastToast());
        assertTrue(PushAgent.getInstance(page).aliases.contains("android:u2"));
        waitFor(() -> "javascript:isOk()".equals(shadowOf(web(page)).getLastLoadedUrl()));
        // A status of "0" must show the server's message as a toast.
        js(page, "setUser", "{\"statusCode\":\"0\",\"message\":\"验证码错误\"}");
        assertEquals("验证码错误", lastToast());
        js(page, "setTitle", "订单确认");
        // The header is checked after waiting, so the title need not change within the call.
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString().equals("订单确认"));
        // The first argument carries the longitude value and the second the latitude; the call
        // must open an action sheet.
        js(page, "startNavigation", "126.6325", "45.76");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        // An amount opens a confirm dialog, and recharge opens the top-up screen.
        js(page, "payAndroid", "30");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        js(page, "recharge");
        assertEquals(PaymentActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        js(page, "finishActivity");
        assertTrue(page.isFinishing());

        WebViewOrderDetailActivity detail = launch(WebViewOrderDetailActivity.class, new Intent().putExtra("order", order()));
        // The arguments are order id, parking time, free time and amount; the order-pay dialog
        // must show the order id.
        js(detail, "prePayAndroid", "o2", "1小时", "15分钟", "15");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单号：o2"));
        js(detail, "callCustomerService");
        // Customer service is reached through an ACTION_DIAL intent.
        assertEquals(Intent.ACTION_DIAL, nextStarted(detail).getAction());
    }

    @Test
    public void baseBridgeGivesTheStoredFactsAndCookies() {
        signIn("u1", "token-u1", "13800001111");
        BaseWebViewInterface base = new BaseWebViewInterface();
        // The login status is expected to be the stored mobile, so it becomes empty once the user
        // is cleared.
        assertEquals("token-u1", base.getToken());
        assertEquals("u1", base.getUserId());
        assertEquals("13800001111", base.getLoginStatus());
        assertEquals(com.brileza.utils.SystemUtil.getUUID(), base.getUuid());
        assertTrue(base.getUserInfo().contains("\"token\":\"token-u1\""));
        // A cookie set through the bridge must read back by the same key.
        base.setCookieData("city", "哈尔滨");
        assertEquals("哈尔滨", base.getCookieData("city"));
        // unLogin must toast its message, start the login page and clear the stored user.
        base.unLogin("登录已失效");
        assertEquals("登录已失效", lastToast());
        // The one-element array carries the intent out of the lambda, which may not assign to a
        // local variable.
        Intent[] login = new Intent[1];
        // The login page is looked for among the application's started activities rather than a
        // screen's.
        waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebViewLoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertEquals("", base.getLoginStatus());
    }

    @Test
    public void ownSiteLinksReloadInPlaceAndOthersGoOutside() {
        // Each page is paired with a link it should treat as its own site: the portal for most,
        // the news host for the push page and its own host for create-order.
        Object[][] pages = {{launch(WebViewMyVipCardActivity.class, new Intent()), PORTAL + "coupon?x=1"},
                {launch(WebViewOrderAgainActivity.class, new Intent().putExtra("order", order())), PORTAL + "coupon?x=1"},
                {launch(WebViewOrderDetailActivity.class, new Intent().putExtra("order", order())), PORTAL + "coupon?x=1"},
                {launch(WebViewBannerInfoActivity.class, new Intent().putExtra("url", PORTAL + "vipintro?")), PORTAL + "coupon?x=1"},
                {launch(WebViewPushActivity.class, new Intent().putExtra("url", "https://news.example/p")), "https://news.example/q"},
                {launch(WebViewCreateOrderActivity.class, new Intent().putExtra("parking", parking()).putExtra("type", "1")),
                        "https://www.parking-app.example/h5/kllWeb_plus/index.html#/pay"}};
        for (Object[] pageAndLink : pages) {
            Activity page = (Activity) pageAndLink[0];
            WebView webView = web(page);
            // Returning true means the page handles the link, and its own reload is the last
            // loaded address.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, (String) pageAndLink[1]));
            assertEquals(pageAndLink[1], shadowOf(webView).getLastLoadedUrl());
            // The return value is not checked here; only the ACTION_VIEW intent with the same
            // address must be started.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page");
            Intent outside = nextStarted(page);
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals("https://other.example/page", outside.getDataString());
        }
    }
}
