/*
 * Opens MainActivity against the started server, with location and storage permissions granted. It
 * checks the home tab's feed, where each service grid tile leads, the banners and the city choice.
 * banners reads the home fragment's private field by reflection. chooseHotCity opens the city
 * search screen from the request MainActivity made, taps a hot city and feeds the result back with
 * receiveResult. swipeLeft sends a drag as raw touch events. The banner test sets the
 * ehome.location.city system property and clears it in a finally block, so later tests see the
 * default city again.
 */
package com.norvalia.ehome.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.SearchCityActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffActivitiesActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's feed for the home city: its service grid, the e-plan ticker's end of loading and the chosen activities; choosing the city. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Test
    public void cityFeedShowsItsServicesAndActivitiesAndTheGridOpensThem() {
        Servers.start();
        // the user lets the app locate the phone; the location stand-in reports Guangzhou
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // The feed loads in parts, so the test waits until the grid labels and an activity title
        // have all appeared.
        Screens.waitFor(() -> Screens.texts(main).containsAll(java.util.Arrays.asList("职工活动", "帮扶救助", "职工篮球友谊赛")));
        List<String> texts = Screens.texts(main);
        assertFalse(texts.toString(), texts.contains("深圳服务"));
        // Once the ticker's loading text is gone, its loading has ended.
        assertFalse(texts.toString(), texts.contains("正在加载..."));
        // an activity card holds just its picture, title, time and place
        View card = (View) withText(main.getWindow().getDecorView(), "职工篮球友谊赛").getParent();
        // The card is the parent of its title view and has exactly four children: picture, title,
        // time and place.
        assertEquals(4, ((ViewGroup) card).getChildCount());

        GridView grid = grid(main.getWindow().getDecorView());
        // Each tile is clicked with a view built by the adapter for that position, the same
        // arguments a real tap passes.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(StaffActivitiesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the help services need a logged-in user
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the module screens that only the grid opens
        String[] screens = {"MallServiceActivity", "LovehutActivity", "StaffAuditoriumActivity", "OrderTicketDescActivity", "ConnectProActivity", "RoutePlanActivity"};
        // Tiles 2 to 7 map in order to the six screens named above, so position 2 + i must start
        // screens[i].
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(2 + i, null, grid), 2 + i, 2 + i);
            assertEquals("com.norvalia.ehome.app.ui.home.activity." + screens[i],
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).containsAll(java.util.Arrays.asList("爱心妈妈小屋", "职工大讲堂", "春运订票", "连线省总", "路线导航")));
    }

    /** The titles of the banners the home page shows (the banner pages show their pictures). */
    private static List<String> banners(MainActivity main) {
        // Titles are collected from each MainHomePageFragment. A null field gives an empty list,
        // so waitFor can poll before the banners arrive.
        List<String> titles = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norvalia.ehome.app.ui.main.MainHomePageFragment) {
                List<com.norvalia.ehome.app.ActivityFunctionItem> shown = org.robolectric.util.ReflectionHelpers.getField(f, "banners");
                for (com.norvalia.ehome.app.ActivityFunctionItem b : shown == null ? new java.util.ArrayList<com.norvalia.ehome.app.ActivityFunctionItem>() : shown) {
                    titles.add(b.getTitle());
                }
            }
        }
        return titles;
    }

    @Test
    public void theBannersAreThoseOfTheCityThePhoneIsIn() {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // The default city has two banners, in this order.
        Screens.waitFor(() -> banners(main).equals(java.util.Arrays.asList("职工篮球友谊赛报名中", "亲子读书会报名中")));

        System.setProperty("ehome.location.city", "深圳市");
        try {
            // With the property set, a new MainActivity shows the one banner of 深圳市.
            MainActivity there = Screens.open(MainActivity.class, new Intent());
            Screens.waitFor(() -> banners(there).equals(java.util.Arrays.asList("深圳职工读书会报名中")));
        } finally {
            System.clearProperty("ehome.location.city");
        }
    }

    @Test
    public void cityWithoutDataShowsGuangzhouAndGivesItsIdsToTheOtherScreens() throws InterruptedException {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.waitFor(() -> Screens.texts(main).contains("职工篮球友谊赛"));
        TextView city = main.findViewById(R.id.tvCity);
        // 深圳市 has data, so the home tab switches to it and caches its city id.
        chooseHotCity(main, "深圳市");
        assertEquals("深圳市", city.getText().toString());
        assertEquals("440300", AppDataCache.getInstance().getCityId());
        // the home and discover tabs then hold the activities and banners of Shenzhen, not Guangzhou's
        Screens.waitFor(() -> Screens.texts(main).contains("深圳职工读书会"));
        assertFalse(Screens.texts(main).contains("职工篮球友谊赛"));
        // The 发现 tab is opened by clicking its label, found anywhere in the window.
        withText(main.getWindow().getDecorView(), "发现").performClick();
        Screens.idle(0);
        View discover = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The loop keeps the view of the last MainDiscoverPageFragment found. It stays null if
            // there is none.
            discover = f instanceof com.norvalia.ehome.app.ui.main.MainDiscoverPageFragment ? f.getView() : discover;
        }
        android.widget.ListView actives = discover.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(actives).contains("深圳职工读书会"));
        assertFalse(Screens.rowsTexts(actives).contains("职工篮球友谊赛"));
        android.support.v4.view.ViewPager banners = discover.findViewById(R.id.vp_discover);
        // The wait lasts until the pager holds one banner and has laid out a page, since the click
        // below needs a child view.
        Screens.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 1 && banners.getChildCount() > 0);
        // Draining earlier intents makes the next started activity the one the banner tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before the tap
        }
        banners.getChildAt(0).performClick();
        assertEquals("a103", shadowOf(main).getNextStartedActivity().getStringExtra("activeId"));
        withText(main.getWindow().getDecorView(), "首页").performClick();
        Screens.idle(0);

        // 佛山市 is a hot city of the server that the area database does not hold
        chooseHotCity(main, "佛山市");
        // For 佛山市 the screen shows 广州市, and the cache holds its ids.
        assertEquals("广州市", city.getText().toString());
        assertEquals("440100", AppDataCache.getInstance().getCityId());
        assertEquals("440000", AppDataCache.getInstance().getProvinceId());
    }

    @Test
    public void switchingBetweenCitiesWithMoreAndFewerBannersKeepsTheBannerSwipeable() throws InterruptedException {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_broadcast);
        Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        swipeLeft(pager);
        // With two banners, one swipe moves from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        // 深圳市 has one banner: the pager starts again at it and a swipe stays on it
        chooseHotCity(main, "深圳市");
        Screens.waitFor(() -> banners(main).equals(java.util.Arrays.asList("深圳职工读书会报名中")));
        assertEquals(1, pager.getAdapter().getCount());
        swipeLeft(pager);
        // With one banner, the pager is back at 0 and a swipe keeps it there.
        assertEquals(0, pager.getCurrentItem());

        chooseHotCity(main, "广州市");
        Screens.waitFor(() -> banners(main).size() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        swipeLeft(pager);
        // Back to two banners, swiping works again.
        assertEquals(1, pager.getCurrentItem());
        // The activity is still running after switching between cities with different numbers of
        // banners.
        assertFalse(main.isFinishing());
    }

    /** Drags a finger from right to left across the pager, as a user swipes to the next banner. */
    private static void swipeLeft(View pager) {
        // Every event shares down time t, and the event times advance 10 ms per step to 60 ms. At
        // mid height, x runs from 90% to 10% of the width: DOWN, four MOVEs, then UP.
        long t = android.os.SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.7f, pager.getWidth() * 0.5f, pager.getWidth() * 0.3f, pager.getWidth() * 0.1f};
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        Screens.idle(0);
    }

    /** Taps the home city, picks the hot city of that name and hands the choice back to the home tab. */
    private static void chooseHotCity(MainActivity main, String name) throws InterruptedException {
        Thread.sleep(1050); // the city button drops a tap that comes within a second of the last one
        main.findViewById(R.id.tvCity).performClick();
        Screens.idle(0);
        // The captured request opens the search screen and also serves as the key for
        // receiveResult, so the result reaches the request that asked for it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchCityActivity cities = Screens.open(SearchCityActivity.class, request);
        GridView hot = cities.findViewById(R.id.gridview);
        // The hot cities come from the server, and the test waits for all three to load.
        Screens.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            View cell = hot.getAdapter().getView(i, null, hot);
            // Each position gets a fresh cell from getView, and the cell whose texts include the
            // name is clicked.
            if (Screens.texts(cell).contains(name)) {
                hot.performItemClick(cell, i, i);
            }
        }
        // The city screen's result code and intent are passed back to MainActivity, as finishing
        // it would do on a device.
        shadowOf(main).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Screens.idle(0);
    }

    /**
     * Searches the view tree depth first and returns the first GridView, or null if there is none.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first for the first TextView whose text equals the string, as find does in
     * ShareTest, and returns null if none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
