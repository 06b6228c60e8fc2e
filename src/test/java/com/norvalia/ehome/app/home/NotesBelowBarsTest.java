/*
 * Opens screens while Screens.online(false) holds, waits for each one's 加载失败，点击重试 note, then taps
 * the controls in the title, search or city bar and checks they still work. Screens.tap is used
 * here instead of click because what is tested is whether a touch on the bar reaches its control
 * while the note is shown. Controls that need only navigation must act: back finishes, the city
 * opens the picker, and 反馈 asks a guest to log in. Controls that act on content never loaded must
 * do nothing: no screen starts and no new dialog appears.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.PublisherActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.MallDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.OrderTicketDescActivity;
import com.norvalia.ehome.app.ui.home.activity.SearchCityActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffActivitiesActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.me.activity.BaoliaoSearchActivity;
import com.norvalia.ehome.app.ui.me.activity.DiaoyanSearchActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens opened offline: their loading or failure note lies below the title, search or city bar, which still takes a finger's tap. */
@RunWith(RobolectricTestRunner.class)
public class NotesBelowBarsTest {
    /**
     * The failure note's text, which every screen here must show before its bar is tapped.
     */
    private static final String FAILED = "加载失败，点击重试";

    @Before
    public void setUp() {
        // The server is started but the app is then put offline, so every load below fails.
        Servers.start();
        Screens.online(false);
    }

    /**
     * Opens the screen and returns it only once its failure note is on screen.
     */
    private static <T extends Activity> T failed(Class<T> cls, Intent start) {
        T a = Screens.open(cls, start);
        Home.waitForText(a, FAILED);
        return a;
    }

    @Test
    public void homePageOfflineStillOpensItsCityPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = failed(MainActivity.class, new Intent());
        Screens.tap(main, main.findViewById(R.id.tvCity));
        Intent next = shadowOf(main).getNextStartedActivity();
        // next is checked for null so that, if no screen started, the assertion fails by comparing
        // with null rather than throwing.
        assertEquals(SearchCityActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void homeModuleScreensOfflineKeepTheirTitleBars() {
        StaffActivitiesActivity staff = failed(StaffActivitiesActivity.class, new Intent());
        // 反馈 asks a guest to log in
        Screens.tap(staff, staff.findViewById(R.id.toolbar_right));
        Intent next = shadowOf(staff).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());

        Activity hut = failed(LovehutDetailActivity.class, new Intent().putExtra("hutid", "33").putExtra("distance", "800m")
                .putExtra("double", new double[]{23.119, 113.321}));
        // The merchant detail is opened offline with the same extras it gets from the list.
        Activity mall = failed(MallDetailActivity.class, new Intent().putExtra("merchantId", "901").putExtra("merchantDistance", "1.2"));
        Activity ticket = failed(OrderTicketDescActivity.class, new Intent());
        // 分享 shares the merchant not yet had: the note takes the finger
        Screens.tap(mall, mall.findViewById(R.id.toolbar_imageview));
        // No started activity means the share did nothing, because the merchant was never loaded.
        assertEquals(null, shadowOf(mall).getNextStartedActivity());
        for (Activity a : new Activity[]{hut, mall, ticket}) {
            // Every one of the three screens must be finishing after its back arrow is tapped.
            Screens.tap(a, Screens.backArrow(a));
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void discoverDetailsOfflineKeepTheirBackButtons() {
        // a guest: the welfare detail's gold count, a member's, would take its failure note away (any answer clears it)
        Activity welfare = failed(WelfareDetaleActivity.class, new Intent().putExtra("welfareId", "w201"));
        // the publisher's 返回 row heads the list of the publisher's activities
        Activity publisher = failed(PublisherActivity.class, new Intent().putExtra("appUserId", "u900")
                .putExtra("pubName", "用户0900").putExtra("pubPortrait", ""));
        // The app goes online only long enough to log in, then offline again, so the activity
        // detail below fails to load while a user is logged in.
        Screens.online(true);
        Accounts.logIn("13900007401");
        Screens.online(false);
        Activity active = failed(ActiveDetailActivity.class, new Intent().putExtra("activeId", "a101"));
        // 收藏 and 分享 act on the activity not yet had: the note takes the finger
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.tap(active, active.findViewById(R.id.ivCollected));
        Screens.tap(active, active.findViewById(R.id.ivShare));
        assertEquals(shown, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        for (Activity a : new Activity[]{active, welfare, publisher}) {
            Screens.tap(a, a.findViewById(R.id.ivBack));
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void searchesOfflineStillCancel() {
        // offline these searches show their failure note below the search bar
        Activity surveys = failed(DiaoyanSearchActivity.class, new Intent());
        Activity reports = failed(BaoliaoSearchActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        for (Activity a : new Activity[]{surveys, reports}) {
            // On these screens the toolbar_search control finishes the screen, which is the cancel
            // being checked.
            Screens.tap(a, a.findViewById(R.id.toolbar_search));
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }
}
