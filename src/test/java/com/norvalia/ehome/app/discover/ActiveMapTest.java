/*
 * Checks the activity location map and the route it hands to a map app, run under Robolectric. The
 * test first registers a fake Baidu Map package, then opens ShowLocationMapActivity with the same
 * string extras a detail page passes. It checks the place text and that the map is centred on the
 * given latitude and longitude. It then taps navigation and checks the chooser dialog: the
 * installed app can be opened and the other one offers a download. Opening Baidu Map closes the
 * dialog and starts a walking-route URI that ends at the place.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ShowLocationMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An activity's place on the map (opened from its detail) and the route there through a map app. */
@RunWith(RobolectricTestRunner.class)
public class ActiveMapTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void mapCentresOnThePlaceAndRoutesThroughTheInstalledMapApp() {
        // Robolectric's shadow package manager then reports this package as installed, which is
        // what turns Baidu's row to "open" and leaves 高德地图 on "download"; applicationInfo carries
        // the same package name so the lookup finds a full entry.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);

        // the extras ActiveDetailActivity.checkMap gives
        ShowLocationMapActivity map = Screens.open(ShowLocationMapActivity.class, new Intent()
                .putExtra("activeAdress", "天河体育中心").putExtra("detailAddress", "体育西路299号")
                .putExtra("latitude", "23.1418").putExtra("longitude", "113.3255"));
        assertTrue(Screens.texts(map).contains("活动地点"));
        // The address line is activeAdress and detailAddress joined with nothing between them:
        // "天河体育中心" + "体育西路299号".
        assertTrue(Screens.texts(map).contains("天河体育中心体育西路299号"));
        MapView mapView = map.findViewById(R.id.bmapView);
        // The extras are passed as strings; the map's status target holds them as parsed doubles,
        // compared within 1e-9.
        assertEquals(23.1418, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(113.3255, mapView.getMap().getMapStatus().target.longitude, 1e-9);

        Screens.click(map, R.id.tvNavigation);
        // getLatestDialog returns the most recent dialog shown, which here is the one the
        // navigation tap opened.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertTrue(Screens.texts(choice.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("百度地图", "高德地图", "下载")));
        // the installed app is offered to open, the other one to download
        assertEquals(View.VISIBLE, choice.findViewById(R.id.bd_haveApp_iv).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.bd_download_tv).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.gd_download_tv).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.gd_haveApp_iv).getVisibility());

        choice.findViewById(R.id.bd_haveApp_iv).performClick();
        assertFalse(choice.isShowing());
        // The origin sits between the checked prefix and suffix and is not pinned here; only the
        // destination built from the two coordinate extras and the walking mode are.
        String route = shadowOf(map).getNextStartedActivity().getData().toString();
        assertTrue(route, route.startsWith("baidumap://map/direction?origin="));
        assertTrue(route, route.endsWith("&destination=23.1418,113.3255&mode=walking"));
    }
}
