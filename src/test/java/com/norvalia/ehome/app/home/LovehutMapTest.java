/*
 * Tests the love-hut map screen once location permission is granted and the local servers answer.
 * Nearby huts appear as cards, a tapped card puts an info window on the map, the window opens a
 * route panel, and the panel leads to the hut's detail. Further tests check that the map controls
 * lie inside the map or the toolbar, that the city picker lists two cities and turns down the one
 * not yet open, and that the nearby list follows the device location. They also check that a
 * closed hut gives a toast instead of a window, and that the place search reports no result. Each
 * test starts with openMap, which waits for three cards; tapCard retries its taps because the
 * map's own hut list can arrive after the cards.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.LovehutActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutSearchActivity;
import com.norvalia.ehome.app.view.WheelView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 爱心妈妈小屋 map: huts near the user's fix as cards, a hut's window on the map, its route panel and detail; the city picker; the place search. */
@RunWith(RobolectricTestRunner.class)
public class LovehutMapTest {
    private static LovehutActivity openMap() {
        Servers.start();
        // Both location permissions are granted before the screen opens, since the cards load only
        // after a location fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LovehutActivity map = Screens.open(LovehutActivity.class, new Intent());
        ViewGroup cards = map.findViewById(R.id.nearby_ll);
        // Three cards are the huts returned near the default location, and the later tests rely on
        // their order.
        Screens.waitFor(() -> cards.getChildCount() == 3);
        return map;
    }

    /** Taps a nearby hut's card until the map knows its huts too (both lists load at once after the fix). */
    private static void tapCard(LovehutActivity map, int index, java.util.function.BooleanSupplier shown) {
        ViewGroup cards = map.findViewById(R.id.nearby_ll);
        // The condition both taps and checks, so each retry clicks the card again until the map
        // has its huts and reacts.
        Screens.waitFor(() -> {
            cards.getChildAt(index).performClick();
            Screens.idle(0);
            return shown.getAsBoolean();
        });
    }

    @Test
    public void nearbyHutOpensItsWindowRoutePanelAndDetail() {
        LovehutActivity map = openMap();
        // The title carries the city of the location fix.
        assertEquals("广州市", ((TextView) map.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(Home.texts(map).toString(), Home.texts(map).containsAll(Arrays.asList("珠江新城地铁站爱心妈妈小屋", "每天 07:00-22:00",
                "广州东站爱心妈妈小屋", "北京路步行街爱心妈妈小屋", "装修中")));

        MapView mapView = map.findViewById(R.id.bmapView);
        // The map's single child is this hut's info window.
        tapCard(map, 2, () -> mapView.getChildCount() == 1);
        assertEquals(Arrays.asList("广州东站爱心妈妈小屋", "6.7km", "哺乳椅、婴儿床", "查看详情"), Home.texts(mapView.getChildAt(0)));

        // Clicking the window shows the route panel, where facilities joined by 、 in the window
        // are split into one label each.
        mapView.getChildAt(0).performClick();
        Screens.idle(0);
        assertEquals("广州东站候车大厅二楼", ((TextView) map.findViewById(R.id.address_tv)).getText().toString());
        assertEquals("6.7km", ((TextView) map.findViewById(R.id.routeleng_tv)).getText().toString());
        assertEquals(Arrays.asList("哺乳椅", "婴儿床"), Home.texts(map.findViewById(R.id.deploy_ll)));
        // No toast is shown here, unlike the closed hut in closedHutShowsNoWindow.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Screens.click(map, R.id.hutdetail_tv);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(LovehutDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("34", detail.getStringExtra("hutid"));
        assertEquals("6.7km", detail.getStringExtra("distance"));
        // These extras match the ones LovehutDetailTest starts the detail with, so the map and the
        // detail tests share one set of keys.
        assertArrayEquals(new double[]{23.129, 113.264}, detail.getDoubleArrayExtra("double"), 1e-9);
    }

    /** The view is shown with a size, inside the area (both in window coordinates). */
    private static boolean shownIn(View v, View area) {
        // The idle lets layout settle first; then all four edges of v must lie within area's
        // rectangle, so a view that is zero-sized, hidden or sticking out fails.
        Screens.idle(100);
        int[] at = new int[2];
        int[] in = new int[2];
        v.getLocationInWindow(at);
        area.getLocationInWindow(in);
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= in[0] && at[1] >= in[1]
                && at[0] + v.getWidth() <= in[0] + area.getWidth() && at[1] + v.getHeight() <= in[1] + area.getHeight();
    }

    @Test
    public void mapIconsOverTheMapLocateChooseACityAndLeaveTheRoutePanel() {
        LovehutActivity map = openMap();
        MapView mapView = map.findViewById(R.id.bmapView);
        // The height check makes sure the map actually got space, so the icon test is not passed
        // against a collapsed map.
        assertTrue(mapView.getHeight() > 100 && shownIn(map.findViewById(R.id.center_iv), mapView));
        assertTrue(shownIn(map.findViewById(R.id.toolbar_choose), map.findViewById(R.id.toolbar)));
        // 确定 appears only once the city dialog is open.
        assertTrue(!Home.texts(map).contains("确定"));
        Screens.click(map, R.id.toolbar_choose);
        assertTrue(Home.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("切换城市", "确定")));

        // a hut's window opens the route panel; locate-me and back sit over the map
        tapCard(map, 2, () -> mapView.getChildCount() == 1);
        mapView.getChildAt(0).performClick();
        assertTrue(Home.texts(map.findViewById(R.id.topbar_ll)).containsAll(Arrays.asList("地址：", "广州东站候车大厅二楼", "距离：", "6.7km", "设施：", "查看详情")));
        assertTrue(shownIn(map.findViewById(R.id.mylacal_iv), mapView) && shownIn(map.findViewById(R.id.back_iv), mapView));
        Screens.click(map, R.id.mylacal_iv);
        // Locate-me moves the map target to latitude 23.129, the same latitude the detail receives
        // for this hut.
        assertEquals(23.129, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        Screens.click(map, R.id.back_iv);
        // Back brings the cards back and hides the route panel.
        assertTrue(map.findViewById(R.id.nearby_ll).isShown() && !map.findViewById(R.id.topbar_ll).isShown());
    }

    @Test
    public void titleOpensTheCityPickerOfGuangdongAndAnotherCityIsNotOpenYet() {
        LovehutActivity map = openMap();
        Screens.click(map, R.id.toolbar_title);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        WheelView cities = picker.findViewById(R.id.wheel_view_wv2);
        assertEquals(Arrays.asList("广州市", "深圳市"), Home.texts(cities));
        TextView title = picker.findViewById(R.id.tvTitle);
        assertEquals("切换城市", title.getText().toString());

        // the city wheel is turned one row down, to 深圳市, and let go
        View root = picker.getWindow().getDecorView();
        // Dialog views have no size until they are measured and laid out. Without this step the
        // row height read next would be 0 and scrollTo would not move the wheel; the width is
        // fixed at 720 and the height capped at 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        // Scrolling by one row's measured height moves the selection from 广州市 to 深圳市, and the
        // ACTION_UP lets the wheel settle and report its choice.
        cities.scrollTo(0, ((ViewGroup) cities.getChildAt(0)).getChildAt(0).getMeasuredHeight());
        cities.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.idle(300);
        // The title changes to the not-yet-open message instead of the city being switched.
        assertEquals("该城市仍在开通中,敬请期待", title.getText().toString());
    }

    @Test
    public void nearbyHutsAreThoseNearTheFixNearestFirst() {
        LovehutActivity map = openMap();
        // Only texts ending in 小屋 are kept, which drops the hours and status labels, so the hut
        // names are compared in card order, nearest first.
        assertEquals(Arrays.asList("北京路步行街爱心妈妈小屋", "珠江新城地铁站爱心妈妈小屋", "广州东站爱心妈妈小屋"),
                Home.texts(map.findViewById(R.id.nearby_ll)).stream().filter(t -> t.endsWith("小屋")).collect(java.util.stream.Collectors.toList()));

        // The location and its city are taken from these system properties; 22.60,114.03 is near
        // the 深圳北站 hut, so exactly one card appears.
        System.setProperty("ehome.location", "22.60,114.03");
        System.setProperty("ehome.location.city", "深圳市");
        try {
            LovehutActivity there = Screens.open(LovehutActivity.class, new Intent());
            ViewGroup cards = there.findViewById(R.id.nearby_ll);
            Screens.waitFor(() -> cards.getChildCount() == 1);
            assertTrue(Home.texts(cards).toString(), Home.texts(cards).contains("深圳北站爱心妈妈小屋"));
        } finally {
            System.clearProperty("ehome.location");
            System.clearProperty("ehome.location.city");
        }
    }

    @Test
    public void closedHutShowsNoWindow() {
        LovehutActivity map = openMap();
        MapView mapView = map.findViewById(R.id.bmapView);
        // Card 0 is the nearest hut, 北京路步行街, by the order checked above. The tap is retried until
        // the closed-hut toast appears, after which the map must hold no window.
        tapCard(map, 0, () -> "该小屋暂停开放哟!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mapView.getChildCount());
    }

    @Test
    public void placeSearchOfTheMapCityAnswersNotFound() {
        LovehutActivity map = openMap();
        Screens.click(map, R.id.toolbar_imageview);
        // The search screen is started for a result and carries the map's city name.
        Intent request = shadowOf(map).peekNextStartedActivityForResult().intent;
        assertEquals(LovehutSearchActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("广州市", request.getStringExtra("cityname"));
        LovehutSearchActivity search = (LovehutSearchActivity) Home.openRequested(map);
        ((TextView) search.findViewById(R.id.etSearch)).setText("体育中心");
        // Nothing has answered after 500 ms; by the 1100 ms mark the search reports not found and
        // its result list stays empty.
        Screens.idle(500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Screens.idle(600);
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
