/*
 * Opens the city picker with 广州市 as the current city and checks that choosing a city finishes it
 * with RESULT_OK and the city name under the extra "city". The choice can come from the hot cities
 * in the grid, which the server supplies, or from the full list of AreaBean entries.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.SearchCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the home city: a hot city from the server or any city of the area database. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityTest {
    /**
     * Each test starts the server and grants storage permission through the shadow application
     * before the picker opens.
     */
    private SearchCityActivity open() {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Screens.open(SearchCityActivity.class, new Intent().putExtra("city", "广州市"));
    }

    @Test
    public void hotCityIsReturned() {
        SearchCityActivity cities = open();
        Home.waitForText(cities, "深圳市");
        // Item 1 of the hot-city grid is 深圳市, the name the test waited for.
        Home.tapRow(cities.findViewById(R.id.gridview), 1);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("深圳市", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void cityOfTheFullListIsReturned() {
        SearchCityActivity cities = open();
        ListView list = cities.findViewById(R.id.area_listview);
        // At least two entries are needed, because item 1 is read and tapped.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The expected name is read from the list itself instead of being written into the test,
        // and the tapped row must return that same name.
        String name = ((com.norvalia.ehome.app.AreaBean) list.getAdapter().getItem(1)).getAreaName();
        Home.tapRow(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals(name, shadowOf(cities).getResultIntent().getStringExtra("city"));
    }
}
