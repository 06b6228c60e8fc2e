/*
 * Robolectric tests for the check-in location picker. Each test opens it with an empty intent and
 * waits for its list to load. The rows are a no-location option, the city, then nearby places,
 * each place shown as an address and a name. A tapped row, or text typed and confirmed, comes back
 * with RESULT_OK as the "location" extra. A nearby place also returns the fix as "latitude2" and
 * "longitude2".
 */
package com.norvalia.ehome.app.eplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.EplanSelectLocationActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The place picker of a check-in: "no place", the city, the places near the fix; the tapped one with the fix. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void nearbyPlaceTappedComesBackWithTheFix() {
        EplanSelectLocationActivity picker = Screens.open(EplanSelectLocationActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.listview);
        // searched by the name of the fix's nearby place (人民公园 in 广州市, the location stand-in's defaults)
        Screens.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("不显示位置", "广州市", "广州市越秀区中山六路", "人民公园", "广州市越秀区吉祥路", "人民公园-北门"),
                Screens.rowsTexts(list));

        // Row 3 is the second nearby place. Its name, not its address, is returned as the
        // location, together with the fix's coordinates as strings.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("人民公园-北门", result.getStringExtra("location"));
        assertEquals("23.129", result.getStringExtra("latitude2"));
        assertEquals("113.264", result.getStringExtra("longitude2"));
    }

    @Test
    public void cityRowOrTypedTextIsTheLocation() {
        EplanSelectLocationActivity picker = Screens.open(EplanSelectLocationActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.listview);
        Screens.waitFor(() -> list.getAdapter().getCount() == 4);
        // Tapping row 1, the city, returns the bare city name as the location.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("广州市", shadowOf(picker).getResultIntent().getStringExtra("location"));

        EplanSelectLocationActivity typed = Screens.open(EplanSelectLocationActivity.class, new Intent());
        TextView text = typed.findViewById(R.id.etLocation);
        // Whitespace-only input counts as empty: confirming shows the enter-a-location toast and
        // the picker stays open.
        text.setText("  ");
        Screens.click(typed, R.id.tvSure);
        assertEquals("请输入位置", ShadowToast.getTextOfLatestToast());
        assertFalse(typed.isFinishing());
        // Surrounding spaces are trimmed before the text is returned as the location.
        text.setText(" 工人文化宫 ");
        Screens.click(typed, R.id.tvSure);
        assertEquals(Activity.RESULT_OK, shadowOf(typed).getResultCode());
        assertEquals("工人文化宫", shadowOf(typed).getResultIntent().getStringExtra("location"));
    }
}
