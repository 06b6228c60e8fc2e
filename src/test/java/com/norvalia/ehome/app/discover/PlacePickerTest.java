/*
 * Robolectric tests of SelectActiveAddressActivity, the place picker used when creating an
 * activity. The list loads nearby places without any input. Typing in etAddress and tapping
 * tvSearch replaces the rows. Picking a row fills the address and street fields, and confirming
 * returns an ActivityPlace in the result intent. Confirming without a picked row is refused, and
 * the picker stays open.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.ehome.app.ActivityPlace;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.SelectActiveAddressActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The place picker of a new activity: places near the fix, a typed search, the picked place with its street. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {
    @Before
    public void setUp() {
        // Runs before each test, so the picker's place searches have a server to answer them.
        Servers.start();
    }

    @Test
    public void searchedPlaceComesBackWithTheTypedStreet() {
        SelectActiveAddressActivity picker = Screens.open(SelectActiveAddressActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.listview);
        // the fix's nearby place (人民公园, the location stand-in's default) is searched at once
        Screens.waitFor(() -> list.getAdapter() != null);
        // The rows' texts are flattened, each row giving its address and then its name, so these
        // four strings are two places.
        assertEquals(Arrays.asList("广州市越秀区中山六路", "人民公园", "广州市越秀区吉祥路", "人民公园-北门"), Screens.rowsTexts(list));

        ((EditText) picker.findViewById(R.id.etAddress)).setText("天河");
        Screens.click(picker, R.id.tvSearch);
        // Waits for both the row count and the first row's text, so the check below cannot read a
        // stale nearby result.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2 && Screens.rowTexts(list, 0).contains("天河体育中心"));
        assertEquals(Arrays.asList("广州市天河区天河路208号", "天河城"), Screens.rowTexts(list, 1));

        // Tapping row 1 copies its address into etAddress and its name into etStreet.
        list.performItemClick(list.getChildAt(1), 1, 1);
        EditText street = picker.findViewById(R.id.etStreet);
        assertEquals("广州市天河区天河路208号", ((EditText) picker.findViewById(R.id.etAddress)).getText().toString());
        assertEquals("天河城", street.getText().toString());
        // The edited street text, not the place's listed name, becomes the returned place's name.
        street.setText("天河城五楼");
        Screens.click(picker, R.id.toolbar_right);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ActivityPlace place = (ActivityPlace) shadowOf(picker).getResultIntent().getSerializableExtra("address");
        assertEquals("天河城五楼", place.getName());
        assertEquals("广州市天河区天河路208号", place.getAddress());
        // The coordinates are compared as strings, so the picked place's location comes back
        // exactly as "23.1374" and "113.3253".
        assertEquals("23.1374", place.getLocation().getLat());
        assertEquals("113.3253", place.getLocation().getLng());
    }

    @Test
    public void typedStreetWithoutAPickedPlaceAsksToPickFromTheList() {
        // the user types a street without tapping a listed place and taps 确定: a toast asks to pick one, the picker stays
        SelectActiveAddressActivity picker = Screens.open(SelectActiveAddressActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.listview);
        Screens.waitFor(() -> list.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.etStreet)).setText("中山六路88号");
        // Only the street was typed, with no row picked, so 确定 is refused with a toast.
        Screens.click(picker, R.id.toolbar_right);
        assertEquals("请从列表中选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
