/*
 * Opens the province chooser with type "0", whose list holds three provinces. Touches on the
 * SideBar check the letter shown in the overlay and the row the list selects. A tap on a province
 * then starts the city chooser, which is opened from the intent it received. Touches are sent as
 * single MotionEvents at half the bar's width, so only y decides the letter.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.AreaInfo2;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.other.choosearea.activity.NewChooseCityActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.NewChooseProviceActivity;
import com.norvalia.ehome.app.view.SideBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Province/city lookup (AreaDatabase) with the letter index (SideBar), as the membership form opens it. */
@RunWith(RobolectricTestRunner.class)
public class AreaLookupTest {

    private static void touch(View v, int action, float y) {
        // The event's down time and event time are both now, and its meta state is 0.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void provincesIndexedByLetterAndAProvinceOpensItsCities() {
        NewChooseProviceActivity provinces = Screens.open(NewChooseProviceActivity.class, new Intent().putExtra("type", "0"));
        ListView list = (ListView) provinces.findViewById(R.id.area_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(Screens.texts(provinces).contains("广东省"));

        // letters B G S: a touch on the middle third picks G, and the list jumps to 广东省
        SideBar bar = (SideBar) provinces.findViewById(R.id.sidrbar);
        TextView shown = (TextView) provinces.findViewById(R.id.dialog);
        // With three letters B, G and S, each takes a third of the height. y at half the height
        // falls in the middle third and picks G; height minus 1 falls in the last third and picks
        // S.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f);
        assertEquals("G", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // G's province is at position 1, so the jump selects that row.
        assertEquals(1, list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight() - 1f);
        assertEquals("S", shown.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() - 1f);
        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, shown.getVisibility());

        // Position 1 is the G province. Its tap must start the city chooser for result with
        // provinceID "440000" and a serializable list of its two cities.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(provinces).getNextStartedActivityForResult().intent;
        assertEquals(NewChooseCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("440000", next.getStringExtra("provinceID"));
        @SuppressWarnings("unchecked")
        List<AreaInfo2> cities = (List<AreaInfo2>) next.getSerializableExtra("listCity");
        assertEquals(2, cities.size());
        NewChooseCityActivity city = Screens.open(NewChooseCityActivity.class, next);
        assertTrue(Screens.texts(city).containsAll(java.util.Arrays.asList("广州市", "深圳市")));
    }
}
