/*
 * Checks that the app's start shows the guide on a first start only. Each test launches the
 * manifest's launcher activity, which must be SplashActivity, lets its delay pass and follows the
 * screen it opens. On a fresh app the "firststart" preference is absent, so getBoolean's default
 * of true leads to WelcomeActivity and the flag is written as false. The second test stores false
 * first and expects MainActivity directly. Servers.start runs once, before all tests.
 */
package com.norvalia.ehome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.other.welcome.SplashActivity;
import com.norvalia.ehome.app.ui.other.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the launcher's splash shows the guide on a first start only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    /**
     * The launch intent comes from the package manager rather than from a named class, so the
     * assertion below also checks that the manifest's launcher is the splash.
     */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Screens.open(SplashActivity.class, launch);
        // Idling 2500 ms lets the splash's pending timed work run before the caller follows the
        // screen it started.
        Screens.idle(2500);
        return splash;
    }

    @Test
    public void firstStartShowsTheGuideAndRecordsIt() throws Exception {
        Activity guide = Screens.follow(launch());
        assertEquals(WelcomeActivity.class, guide.getClass());
        // The default of true means an absent key counts as a first start, so this passes only if
        // the splash wrote false under "firststart" in the "phone" preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE)
                .getBoolean("firststart", true));

        // swiping to the guide's last page goes on to the main screen
        ViewPager pages = guide.findViewById(R.id.vp_welcome);
        // Count minus one is the last page's index: with 3 pages, item 2. The guide goes on to the
        // main screen from there once 500 ms have passed.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        Screens.idle(500);
        assertEquals(MainActivity.class, Screens.follow(guide).getClass());
    }

    @Test
    public void secondStartSkipsTheGuide() throws Exception {
        // commit writes synchronously, so the flag is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE).edit()
                .putBoolean("firststart", false).commit();
        Activity next = Screens.follow(launch());
        assertEquals(MainActivity.class, next.getClass());
    }
}
