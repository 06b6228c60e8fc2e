/*
 * Drives the area pickers under Robolectric by tapping list rows and checking which activity each
 * tap starts. tap finds a row by its text through the recursive shows search, clicks it and
 * follows the activity that click starts. returnResult then feeds each finished child's result
 * code and intent back to its parent, innermost first, so the province screen ends up holding the
 * combined result. One test walks province, city and district with type "1"; the other uses the
 * new province screen with type "0" and expects the flow to stop at the city.
 */
package com.norvalia.ehome.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseCityActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseDistrictActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseProviceActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.NewChooseProviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The area pickers: province, then city, then (type "1") district; the choice goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {
    /** Taps the row showing the name and opens the screen it starts (null when it starts none). */
    private static Activity tap(Activity a, String name) {
        // Each row is built from the adapter rather than read from the list's children, so a row
        // is found whether or not the list has laid it out.
        ListView list = a.findViewById(R.id.area_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (shows(row, name)) {
                // The position is passed as both position and id, and the idle step comes before
                // follow so that work the click posts can start the next screen.
                list.performItemClick(row, i, i);
                Screens.idle(0);
                return Screens.follow(a);
            }
        }
        // Reaching here means no row showed the exact text, so the test fails naming the missing
        // entry instead of carrying on with a wrong screen.
        throw new AssertionError(name + " not listed");
    }

    /**
     * Depth-first search: true when this view is a TextView whose text equals the string exactly,
     * or when any descendant of a ViewGroup matches; a view with no matching text and no children
     * gives false.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the result the child screen set back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The parent receives the child's own starting intent together with the result code and
        // data the child set before finishing.
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        Screens.idle(0);
    }

    @Test
    public void provinceCityDistrictAreReturned() {
        Activity provinces = Screens.open(ChooseProviceActivity.class, new Intent().putExtra("type", "1"));
        Activity cities = tap(provinces, "广东省");
        assertEquals(ChooseCityActivity.class, cities.getClass());
        Activity districts = tap(cities, "广州市");
        assertEquals(ChooseDistrictActivity.class, districts.getClass());
        assertTrue(Screens.texts(districts).containsAll(java.util.Arrays.asList("荔湾区", "越秀区", "天河区")));
        tap(districts, "天河区");
        assertTrue(districts.isFinishing());

        // Results are passed innermost first: the city screen must see the district result before
        // its own result can be handed to the province screen.
        returnResult(cities, districts);
        returnResult(provinces, cities);
        assertTrue(provinces.isFinishing());
        Intent result = shadowOf(provinces).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
        // The province screen's one result must hold the names and ids of all three levels and
        // echo the type it was opened with.
        assertEquals("广东省", result.getStringExtra("provinceName"));
        assertEquals("440000", result.getStringExtra("provinceID"));
        assertEquals("广州市", result.getStringExtra("cityName"));
        assertEquals("440100", result.getStringExtra("cityId"));
        assertEquals("天河区", result.getStringExtra("districtName"));
        assertEquals("440106", result.getStringExtra("districtId"));
        assertEquals("1", result.getStringExtra("type"));
    }

    @Test
    public void newTableStopsAtTheCityForType0() {
        Activity provinces = Screens.open(NewChooseProviceActivity.class, new Intent().putExtra("type", "0"));
        Activity cities = tap(provinces, "广东省");
        // With type "0" tapping a city starts no further screen, so tap returns null and the city
        // screen finishes by itself.
        assertEquals(null, tap(cities, "深圳市"));
        assertTrue(cities.isFinishing());
        returnResult(provinces, cities);
        Intent result = shadowOf(provinces).getResultIntent();
        assertEquals("广东省", result.getStringExtra("provinceName"));
        assertEquals("深圳市", result.getStringExtra("cityName"));
        assertEquals("440300", result.getStringExtra("cityId"));
        assertEquals("0", result.getStringExtra("type"));
    }
}
