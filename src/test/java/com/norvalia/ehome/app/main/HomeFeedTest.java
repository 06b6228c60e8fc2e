package com.norvalia.ehome.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.StaffActivitiesActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's feed for the home city: its service grid, the e-plan ticker's end of loading and the chosen activities. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Test
    public void cityFeedShowsItsServicesAndActivitiesAndTheGridOpensThem() {
        Servers.start();
        // the user lets the app locate the phone; the location stand-in reports Guangzhou
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.waitFor(() -> Screens.texts(main).containsAll(java.util.Arrays.asList("职工活动", "帮扶救助", "职工篮球友谊赛")));
        List<String> texts = Screens.texts(main);
        assertFalse(texts.toString(), texts.contains("深圳服务"));
        assertFalse(texts.toString(), texts.contains("正在加载..."));
        // an activity card holds just its picture, title, time and place
        View card = (View) withText(main.getWindow().getDecorView(), "职工篮球友谊赛").getParent();
        assertEquals(4, ((ViewGroup) card).getChildCount());

        GridView grid = grid(main.getWindow().getDecorView());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(StaffActivitiesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the help services need a logged-in user
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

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
