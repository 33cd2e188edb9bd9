/*
 * Tests the lot map screen, its list mode and the place search against the fake server's lots and
 * a location fix supplied by giveFix. map() launches RobParkingActivity and returns only once the
 * MapView holds two children, so later assertions see the lots drawn. window flattens the info
 * window's texts into one bar-separated string for comparison. Tests change server.state() before
 * launching so that the first request already sees the edit.
 */
package com.brileza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.brileza.activity.RobParkingActivity;
import com.brileza.activity.common.MapSearchActivity;
import com.brileza.activity.webview.WebViewCreateOrderActivity;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map of lots, booking or navigating from it, the lot list and the place search. */
public class MapTest extends AppTest {

    /**
     * The fix is given before the screen starts; waiting for two MapView children ties each test
     * to the moment the nearby lots are placed.
     */
    private RobParkingActivity map() {
        giveFix();
        RobParkingActivity map = launch(RobParkingActivity.class, null);
        MapView mapView = map.findViewById(R.id.bmapView);
        waitFor(() -> mapView.getChildCount() == 2);
        return map;
    }

    private static String window(Activity map) {
        return texts(map.findViewById(R.id.window_parking_info_layout));
    }

    private static MapStatus status(Activity map) {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
    }

    @Test
    public void firstFixCentresTheMapAndSelectsTheLastNearbyLot() {
        RobParkingActivity map = map();
        // The 1e-9 tolerance requires the target latitude to be exactly 45.766, not merely nearby.
        assertEquals(45.766, status(map).target.latitude, 1e-9);
        // The cut ends just after the first "个|", 2 characters past its index, which drops the
        // distance part that depends on the fix.
        assertEquals("红博广场停车场|南岗区红军街38号|6|元/次|空位|5|个|", window(map).substring(0, window(map).indexOf("个|") + 2));
        assertTrue(window(map).endsWith("米|预约停车|"));
        MapView mapView = map.findViewById(R.id.bmapView);
        // Picks the child without a content description, or else the second child, and clicks it;
        // the window then shows that other lot.
        View other = mapView.getChildAt(0).getContentDescription() == null ? mapView.getChildAt(0) : mapView.getChildAt(1);
        click(other);
        assertTrue(window(map), window(map).startsWith("火车站地下停车场|南岗区铁路街1号|5|元/小时|"));
    }

    @Test
    public void aReplyWithoutLotsDrawsNone() throws Exception {
        // The lots reply carries no data, so nothing is drawn; settle is used because no state
        // change exists to wait for.
        answerWithoutData();
        giveFix();
        RobParkingActivity map = launch(RobParkingActivity.class, null);
        // Nothing is expected to appear, so settle drains pending work instead of waiting for a
        // condition.
        settle();
        assertEquals(0, ((MapView) map.findViewById(R.id.bmapView)).getChildCount());
        assertEquals("", window(map));
    }

    @Test
    public void lotPassedInCentresTheMap() {
        giveFix();
        // The lat and lng extras name a lot; the test waits until the window shows it before
        // reading the map target.
        RobParkingActivity map = launch(RobParkingActivity.class, new Intent().putExtra("lat", 45.735).putExtra("lng", 126.6765));
        waitFor(() -> window(map).startsWith("会展中心停车场|"));
        // The target must lie within 1e-3 of 45.741.
        assertEquals(45.741, status(map).target.latitude, 1e-3);
    }

    @Test
    public void bookingAsksPermissionThenTheCarCheck() {
        // u1 has an unfinished order, so booking is refused with a toast and no screen opens.
        signIn("u1", "token-u1", "13800001111");
        RobParkingActivity map = map();
        click(map.findViewById(R.id.window_button));
        waitFor(() -> "您有未完成的订单，请先处理".equals(lastToast()));
        // Signing in as u2 on the same screen changes the result of the next tap.
        signIn("u2", "token-u2", "13900002222");
        click(map.findViewById(R.id.window_button));
        Intent order = nextStarted(map);
        assertEquals(WebViewCreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // Type "0" is sent while u2 has no car on the server.
        assertEquals("0", order.getStringExtra("type"));
        // Adding a plate to u2's server record, index 1, makes the next tap send type "1", so the
        // car check is made again on every tap.
        server.state().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("cars").add("黑B54321");
        click(map.findViewById(R.id.window_button));
        assertEquals("1", nextStarted(map).getStringExtra("type"));
    }

    @Test
    public void unbookableLotOpensTheNavigationSheet() {
        // Setting type "0" on the fourth lot makes it unbookable; the window, which shows this lot
        // after the first fix, then offers navigation instead of booking.
        server.state().getAsJsonArray("lots").get(3).getAsJsonObject().addProperty("type", "0");
        RobParkingActivity map = map();
        assertTrue(window(map).endsWith("导航前往|"));
        click(map.findViewById(R.id.window_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
    }

    @Test
    public void listShowsBookableLotsPageByPageAndARowBooks() {
        JsonObject template = server.state().getAsJsonArray("lots").get(0).getAsJsonObject();
        // Adds 25 copies of the first lot with distinct codes and latitudes from 45.700 to 45.724
        // in steps of 0.001.
        for (int i = 0; i < 25; i++) {
            JsonObject lot = template.deepCopy();
            lot.addProperty("parkCode", "X" + i);
            lot.addProperty("lat", 45.70 + i * 0.001);
            server.state().getAsJsonArray("lots").add(lot);
        }
        signIn("u2", "token-u2", "13900002222");
        RobParkingActivity map = map();
        // The header button switches to the list, and its label changes to the map label for
        // switching back.
        click(map.findViewById(R.id.iv_header_right));
        assertEquals("地图", ((TextView) map.findViewById(R.id.header_right_text)).getText().toString());
        ViewGroup content = map.findViewById(R.id.main_content);
        // Child 1 of the main content is the list page that holds both the recycler and its
        // refresh layout.
        RecyclerView list = content.getChildAt(1).findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = content.getChildAt(1).findViewById(R.id.smart_refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        // Settling before the exact check shows that the first page stops at 20 rows and no second
        // page loads by itself.
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        // Pull-to-refresh reloads the first page rather than appending to it, so the count stays
        // at 20.
        waitFor(refresh::autoRefresh);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        waitFor(refresh::autoLoadmore);
        // Loading more appends the next page, bringing the total to 29.
        waitFor(() -> list.getAdapter().getItemCount() == 29);
        // Tapping a row's title area books that lot and opens the order screen for the signed-in
        // u2.
        click(list.getChildAt(0).findViewById(R.id.history_order_title_layout));
        assertEquals(WebViewCreateOrderActivity.class.getName(), nextStarted(map).getComponent().getClassName());
    }

    @Test
    public void searchFindsPlacesKeepsHistoryAndMovesTheMap() {
        RobParkingActivity map = map();
        click(map.findViewById(R.id.search_button));
        // The search screen is started for a result; the test then launches MapSearchActivity
        // directly to drive it.
        assertEquals(MapSearchActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
        MapSearchActivity search = launch(MapSearchActivity.class, null);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("中央");
        RecyclerView results = search.findViewById(R.id.location_nearby);
        waitFor(() -> texts(results).equals("中央大街|道里区中央大街|"));
        keyword.setText("北京");
        // A condition that is always true runs pending work once, after which the list for this
        // keyword is checked to be empty.
        waitFor(() -> true);
        assertEquals("", texts(results));
        click(search.findViewById(R.id.clear_edit));
        assertEquals("", keyword.getText().toString());
        keyword.setText("站");
        // This keyword matches two places, and tapping the first one finishes the search with that
        // place as the result.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        click(results.getChildAt(0).findViewById(R.id.map_search_item));
        assertEquals(7788945, shadowOf(search).getResultCode());
        Intent place = shadowOf(search).getResultIntent();
        assertEquals(45.766, place.getDoubleExtra("lat", 0), 1e-9);
        MapSearchActivity again = launch(MapSearchActivity.class, null);
        // A fresh search screen lists the chosen place in its history, and clear_history empties
        // it.
        assertEquals("哈尔滨火车站|", texts(again.findViewById(R.id.history_layout_content)));
        click(again.findViewById(R.id.clear_history));
        assertEquals("", texts(again.findViewById(R.id.history_layout_content)));

        // The returned intent is reused with new coordinates and passed to the map as the search
        // result, using the same result code.
        place.putExtra("lat", 45.779).putExtra("lng", 126.624);
        map.onActivityResult(10086, 7788945, place);
        waitFor(() -> status(map).target.latitude == 45.779);
        click(map.findViewById(R.id.home_button));
        // The home button moves the map back to the fix at 45.766.
        waitFor(() -> status(map).target.latitude == 45.766);
    }
}
