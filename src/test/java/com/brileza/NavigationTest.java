/*
 * Tests the chooser sheet for map apps, the NatigationActivity screen and JumpMapUtil.startNavi,
 * using Robolectric's shadow package manager to make map apps present or absent. choose finds the
 * sheet's ListView in its decor view through findList and clicks a row there. Lots from the server
 * state are turned into Parking objects with Gson and passed to the screens as the "parking"
 * extra.
 */
package com.brileza;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brileza.activity.common.NatigationActivity;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.model.Parking;
import com.brileza.utils.map.JumpMapUtil;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation sheet, the navigation screen and the Baidu navigation call. */
public class NavigationTest extends AppTest {

    /**
     * The same index is passed as the clicked view's position and id; the always-true wait then
     * runs the work the click posts.
     */
    private static void choose(int item) {
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(sheet.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(item), item, item);
        waitFor(() -> true);
    }

    /**
     * Searches the tree depth-first in child order and returns the first ListView found, or null
     * if there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sheetAsksForAnAbsentAppOrStartsItsRoute() throws Exception {
        NatigationActivity host = launch(NatigationActivity.class, new Intent().putExtra("parking",
                new Gson().fromJson(server.state().getAsJsonArray("lots").get(0), Parking.class)));
        // These coordinates appear unchanged in the tocoord part of the Tencent route URI checked
        // below.
        new NavigataionDialog(host).showPopWindow(45.76, 126.6325);
        waitFor(() -> true);
        assertEquals("选择地图|百度地图|高德地图|腾讯地图|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // With no map app installed, choosing the first entry only shows a toast asking for that
        // app.
        choose(0);
        assertEquals("请先安装百度地图", lastToast());
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        // After the Tencent package is installed, a new sheet's third entry starts a route intent
        // instead of a toast.
        shadowOf(host.getPackageManager()).installPackage(tencent);
        new NavigataionDialog(host).showPopWindow(45.76, 126.6325);
        waitFor(() -> true);
        choose(2);
        assertEquals("qqmap://map/routeplan?type=drive&to=到这里去&tocoord=45.76,126.6325&referer=kulala",
                nextStarted(host).getDataString());
    }

    @Test
    public void screenShowsTheLotAndItsButtonOpensTheSheet() {
        NatigationActivity screen = launch(NatigationActivity.class, new Intent().putExtra("parking",
                new Gson().fromJson(server.state().getAsJsonArray("lots").get(0), Parking.class)));
        MapView map = screen.findViewById(R.id.bmapView);
        // The screen draws a single marker for the lot passed in, labelled with the lot's name.
        waitFor(() -> map.getChildCount() == 1);
        assertEquals("火车站地下停车场", map.getChildAt(0).getContentDescription());
        assertNotNull(((ImageView) map.getChildAt(0)).getDrawable());
        // The map is centred on the lot, within 1e-3 of 45.766.
        assertEquals(45.766, map.getMap().getMapStatus().target.latitude, 1e-3);
        click(screen.findViewById(R.id.window_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
    }

    @Test
    public void baiduNavigationNeedsTheBaiduMapApp() {
        LatLng start = new LatLng(45.766, 126.639), end = new LatLng(45.779, 126.624);
        JumpMapUtil.startNavi(RuntimeEnvironment.getApplication(), start, end);
        // Without the Baidu package no activity starts, and no failure is raised either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        JumpMapUtil.startNavi(RuntimeEnvironment.getApplication(), start, end);
        String route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // The route data holds each point as "latlng:" followed by its latitude and longitude.
        assertTrue(route, route.contains("latlng:45.766,126.639") && route.contains("latlng:45.779,126.624"));
    }
}
