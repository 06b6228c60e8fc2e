package com.norvalia.ehome.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (run by {@link Start}): launches the MAIN/LAUNCHER activity of the manifest,
 * lets its timers run, follows each activity it starts (on a screen with pages, swipes to the last page),
 * prints each screen's activity and visible texts and writes a PNG of the last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // the user grants what the app asks for on its first screens (location, storage)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Screens.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        for (int n = 1; n <= 6 && screen != null; n++) {
            System.out.println("== screen " + n + ": " + screen.getClass().getName());
            System.out.println("   texts: " + Screens.texts(screen));
            Screens.idle(3000);
            ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
            if (pager != null && pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                Screens.idle(1000);
            }
            Activity next;
            try {
                next = Screens.follow(screen);
            } catch (RuntimeException e) {
                System.out.println("   the next screen can't open: " + e);
                next = null;
            }
            if (next == null) {
                File png = Screens.png(screen, new File("target/screens/last.png"));
                System.out.println("last screen written to " + png.getAbsolutePath());
            }
            screen = next;
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
