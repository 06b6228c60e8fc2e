/*
 * Covers two pickers used by the ticket form, each searched with the text in etSearch when
 * toolbar_search is clicked. The end-station picker lists only the stations reachable from the
 * start given as start_station_id, narrows them by name, and returns the chosen Station as its
 * result. The enterprise picker shows a no-result panel or the result list, and keeps the search
 * terms in a history that a new instance of the screen offers again. Tapping a history row runs
 * that search.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.EnterpriseBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.Station;
import com.norvalia.ehome.app.ui.home.activity.SearchCompanyActivity;
import com.norvalia.ehome.app.ui.home.activity.SelectStationActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ticket form's pickers searched by name: the end stations of a start station, the enterprises with their history. */
@RunWith(RobolectricTestRunner.class)
public class PickerSearchTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    /**
     * Searching takes the typed text and the click of the toolbar's search control, in that order.
     */
    private static void search(Activity a, String text) {
        ((TextView) a.findViewById(R.id.etSearch)).setText(text);
        Screens.click(a, R.id.toolbar_search);
    }

    @Test
    public void endStationSearchNarrowsTheStationsOfTheStartAndReturnsThePick() {
        // as OrderTicketActivity.selectEndStation opens it once 广州站 (S1) is the start
        SelectStationActivity picker = Screens.open(SelectStationActivity.class, new Intent()
                .putExtra("station_type", "2").putExtra("start_station_id", "S1"));
        ListView list = picker.findViewById(R.id.lv_station);
        Screens.waitFor(() -> list.getAdapter() != null);
        // the stations of that start only, each letter's first one under its letter
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.rowsTexts(list).containsAll(Arrays.asList("长沙站", "W", "武汉站")));

        search(picker, "南宁");
        Screens.waitFor(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows a toast and leaves the earlier list as it was, instead of
        // emptying it.
        assertEquals(2, list.getAdapter().getCount());

        search(picker, "武汉");
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        Home.tapRow(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen station comes back as a serializable extra under "stationModel".
        Station picked = (Station) shadowOf(picker).getResultIntent().getSerializableExtra("stationModel");
        assertEquals("T2", picked.getId());
        assertEquals("武汉站", picked.getStationName());
    }

    @Test
    public void enterpriseSearchShowsNoResultAndIsOfferedAgainFromHistory() {
        SearchCompanyActivity first = Screens.open(SearchCompanyActivity.class, new Intent());
        search(first, "百货");
        // With no match, the no-result panel replaces the list container.
        Screens.waitFor(() -> first.findViewById(R.id.llNoResult).getVisibility() == View.VISIBLE
                && first.findViewById(R.id.swipe_container).getVisibility() == View.GONE);

        search(first, "电器");
        // A later search with matches hides the no-result panel again and brings the list back.
        Screens.waitFor(() -> first.findViewById(R.id.swipe_container).getVisibility() == View.VISIBLE
                && first.findViewById(R.id.llNoResult).getVisibility() == View.GONE);

        SearchCompanyActivity again = Screens.open(SearchCompanyActivity.class, new Intent());
        ListView history = again.findViewById(R.id.lv_histoty);
        // The history outlives the first screen: a new instance lists both terms in the order they
        // were searched, followed by a 清空搜索历史 row.
        assertEquals(Arrays.asList("百货", "电器", "清空搜索历史"), Screens.rowsTexts(history));
        Home.tapRow(history, 1);
        ListView found = again.findViewById(R.id.lv_result);
        Screens.waitFor(() -> found.getAdapter().getCount() >= 1);
        // Running a search from history hides the history panel.
        assertEquals(View.GONE, again.findViewById(R.id.llSearchHistory).getVisibility());
        Home.tapRow(found, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The chosen enterprise comes back as a serializable extra under "enterpriseModel", with
        // the full name of the enterprise matched by the 电器 search.
        EnterpriseBean picked = (EnterpriseBean) shadowOf(again).getResultIntent().getSerializableExtra("enterpriseModel");
        assertEquals("广州白云电器设备股份有限公司", picked.getEnterpriseName());
    }
}
