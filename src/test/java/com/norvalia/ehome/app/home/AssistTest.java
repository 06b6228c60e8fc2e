/*
 * Walks the 困难帮扶 screens under Robolectric against the Servers backend: the category list, a
 * category's projects and a project's detail web page. setUp opens MainActivity first, which holds
 * the home city whose projects the lists show; one test moves the city to 深圳市 through the
 * ehome.location.city system property and waits for its city id. The project names are read from
 * the items screen's private items field and the label popup from popupWindow, both reflectively,
 * and filters are changed by clicking cbYue and the popup's labels.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.AssistDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.AssistItemActivity;
import com.norvalia.ehome.app.ui.home.activity.AssistListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 困难帮扶: help categories, the projects of one category, a project's detail. */
@RunWith(RobolectricTestRunner.class)
public class AssistTest {
    @Before
    public void setUp() {
        Servers.start();
        // the help services open from the home tab, which keeps the home city (广州市 unless located elsewhere)
        Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new Intent());
    }

    @Test
    public void categoryOpensItsProjectsAndAProjectItsDetail() {
        AssistListActivity list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_view);
        // getCount includes header and footer views, so footers are taken off before comparing
        // with 1 + 3.
        Screens.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 1 + 3);

        // Row 2 opens the category with id 202, whose two projects are checked next.
        Home.tapRow(rows, 2);
        Activity items = Screens.follow(list);
        assertEquals(AssistItemActivity.class, items.getClass());
        assertEquals("202", ((CategoryInfo) items.getIntent().getSerializableExtra("bean")).getId());
        Home.waitForText(items, "困难职工子女助学金");
        assertTrue(Home.texts(items).containsAll(java.util.Arrays.asList("助学帮扶", "广州市总工会", "线上申请")));
        assertEquals(2, ((RecyclerView) items.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        Home.tapText(items, "困难职工子女助学金");
        Activity detail = Screens.follow(items);
        assertEquals(AssistDetailActivity.class, detail.getClass());
        WebView web = detail.findViewById(R.id.web_view);
        // The page is loaded asynchronously, so the test waits until loadDataWithBaseURL has been
        // called before reading its data.
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每学年资助三千元"));
        assertTrue(Home.texts(detail).contains("困难职工子女助学金"));
    }

    @Test
    public void onlineHelpFailingOfflineTakesItsLoadingDialogAway() {
        com.norvalia.ehome.app.Accounts.logIn("13900007421");
        AssistListActivity list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 1 + 3);
        // Taken offline only after the categories have loaded; the finally block brings the
        // connection back even when an assertion fails.
        Screens.online(false);
        try {
            Home.tapRow(rows, 1);
            Screens.waitFor(() -> "获取帮扶信息失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // The failure toast alone is not enough: the loading dialog must also be gone.
            assertFalse("the 获取信息中 dialog still shows", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Screens.online(true);
        }
    }

    @Test
    public void projectsAreThoseOfTheHomeCity() {
        // Location permissions are granted before MainActivity opens.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("ehome.location.city", "深圳市");
        try {
            Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new Intent());
            // The city id changing to 440300 shows that the home city has moved to 深圳市.
            Screens.waitFor(() -> "440300".equals(com.norvalia.ehome.app.AppDataCache.getInstance().getCityId()));
        } finally {
            // Cleared in finally so the property does not carry into later tests.
            System.clearProperty("ehome.location.city");
        }
        // Row 2 is the same category as in the first test, but now only the 深圳市 project is listed.
        Activity items = openCategory(2);
        Screens.waitFor(() -> !projects(items).isEmpty());
        assertEquals(java.util.Arrays.asList("深圳职工子女圆梦助学"), projects(items));
    }

    /**
     * Opens the category list afresh, waits for its rows and returns the screen that the tapped
     * row starts.
     */
    private static Activity openCategory(int row) {
        AssistListActivity list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> (rows.getCount() - rows.getFooterViewsCount()) == 1 + 3);
        Home.tapRow(rows, row);
        return Screens.follow(list);
    }

    /** The projects the list shows. */
    @SuppressWarnings("unchecked")
    private static java.util.List<String> projects(Activity items) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // The cast is unchecked because the field is read reflectively; a wrong name or type fails
        // the test.
        for (com.norvalia.ehome.app.ProjectInfo p : (java.util.List<com.norvalia.ehome.app.ProjectInfo>) org.robolectric.util.ReflectionHelpers.getField(items, "items")) {
            names.add(p.getProjectName());
        }
        return names;
    }

    /** The labels the label popup offers, after opening it. */
    private static GridView labels(Activity items) {
        // The popup is opened first, since popupWindow is read only after select_ll has been
        // clicked.
        Home.clickOwn(items, R.id.select_ll);
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(items, "popupWindow");
        return popup.getContentView().findViewById(R.id.gridview);
    }

    @Test
    public void projectsAreFilteredByBookingAndByTheLabelsOfTheCategory() {
        Activity items = openCategory(2);
        Screens.waitFor(() -> projects(items).size() == 2);
        // cbYue filters by booking: clicking it once leaves one project, and clicking again
        // restores both.
        Home.clickOwn(items, R.id.cbYue);
        Screens.waitFor(() -> projects(items).equals(java.util.Arrays.asList("困难职工子女助学金")));
        Home.clickOwn(items, R.id.cbYue);
        Screens.waitFor(() -> projects(items).size() == 2);

        GridView labels = labels(items);
        assertEquals(java.util.Arrays.asList("困难职工", "在职职工", "农民工"), Home.texts(labels));
        // Position 2 is 农民工, the third label; tvSure applies the choice, leaving 金秋助学.
        Home.tapRow(labels, 2);
        ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(items, "popupWindow")).getContentView()
                .findViewById(R.id.tvSure).performClick();
        Screens.idle(0);
        Screens.waitFor(() -> projects(items).equals(java.util.Arrays.asList("金秋助学")));

        // another category offers the labels of its own projects
        Activity medical = openCategory(3);
        Screens.waitFor(() -> projects(medical).equals(java.util.Arrays.asList("大病医疗互助")));
        // Category 3 has only 大病医疗互助, so its popup offers just that project's label, 在职职工.
        assertEquals(java.util.Arrays.asList("在职职工"), Home.texts(labels(medical)));
    }
}
