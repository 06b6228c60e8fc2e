/*
 * Checks the favourites tab of the user's activity screen end to end under Robolectric. The
 * logged-in user collects activity a101 from its detail screen and welfare w201 from its own. The
 * favourites list is then read, its second row opens the welfare's detail, and un-collecting that
 * row removes it both from the list and from the server's favourites collection. Both seeded items
 * are snapshotted with item() before anything changes and written back in a finally block, so
 * shared server data is restored whether collectAndUncollect passes or throws.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.me.active.activity.MyActActivity;
import com.norvalia.ehome.app.ui.me.active.fragment.CollectFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的活动, tab 收藏: what the user collected on the detail screens, one of them un-collected from the list. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    /** A seeded item of a collection, as JSON text. */
    private static String item(String coll, String id) {
        // Each element of the collection's JSON array must be an object with an "id" member. The
        // first match is returned as Gson's compact JSON text, the form Servers.add is given in
        // the finally block.
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.toString();
            }
        }
        // An id missing from the seed fails the test here, before any screen is opened and before
        // anything could need restoring.
        throw new AssertionError(id + " not in " + coll);
    }

    @Test
    public void collectedActivityAndWelfareAreListedAndOneIsUncollected() {
        // The returned server id of the user is compared below with the appUserId of the
        // collect-list request and of the stored favourites.
        String me = Accounts.logIn("13500007001");
        // the seeded items are put back afterwards: other tests read their flags and counts
        String a101 = item("actives", "a101");
        String w201 = item("welfares", "w201");
        try {
            collectAndUncollect(me);
        } finally {
            Servers.add("actives", a101);
            Servers.add("welfares", w201);
        }
    }

    private static void collectAndUncollect(String me) {
        // The detail loads asynchronously, so the test waits until the name view has text before
        // tapping collect.
        ActiveDetailActivity active = Screens.open(ActiveDetailActivity.class, new Intent().putExtra("activeId", "a101"));
        Screens.waitFor(() -> ((TextView) active.findViewById(R.id.tvActiveName)).length() > 0);
        Screens.click(active, R.id.ivCollected);
        // The toast is the only sign that the collect request for the activity has finished.
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        WelfareDetaleActivity welfare = Screens.open(WelfareDetaleActivity.class, new Intent().putExtra("welfareId", "w201"));
        Screens.waitFor(() -> Screens.texts(welfare).contains("电影票兑换"));
        TextView collects = welfare.findViewById(R.id.collect_tv);
        // The expected count is computed before the tap: a shown count of 4 gives "5", and waiting
        // for exactly that text confirms one collect was added. A count that is not a number would
        // throw NumberFormatException here.
        String more = String.valueOf(Integer.parseInt(collects.getText().toString()) + 1);
        Screens.click(welfare, R.id.ivCollect);
        Screens.waitFor(() -> more.contentEquals(collects.getText()));

        // currentItem 2 opens the favourites tab. Its list is taken from the CollectFragment's own
        // view, found among the attached fragments.
        MyActActivity act = Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 2));
        ListView list = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectFragment) {
                list = f.getView().findViewById(R.id.list_view);
            }
        }
        // This copy is effectively final, so the lambdas below can capture it.
        ListView favourites = list;
        // Footer views are subtracted so that only entries are counted.
        Screens.waitFor(() -> favourites.getCount() - favourites.getFooterViewsCount() == 3);
        // containsAll checks titles, kind labels and the un-collect text without fixing their
        // order or row.
        assertTrue(Me.rows(favourites).containsAll(Arrays.asList("职工篮球友谊赛", "活动", "电影票兑换", "福利", "取消收藏")));
        assertTrue(Servers.lastRequest("app/active/center/collectList").contains("appUserId=" + me));

        Me.row(favourites, 1).findViewById(R.id.content_tv).performClick();
        // Robolectric records the started Intent instead of launching it, so the list stays on
        // screen for the un-collect tap that follows.
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(WelfareDetaleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("w201", opened.getStringExtra("welfareId"));

        // un-collecting the welfare takes it off the list and off the user's favourites on the server
        Me.row(favourites, 1).findViewById(R.id.btn1_tv).performClick();
        // Waiting for the count to drop from 3 to 2 ensures the removal is applied before the list
        // texts are checked.
        Screens.waitFor(() -> favourites.getCount() - favourites.getFooterViewsCount() == 2);
        assertTrue(Me.rows(favourites).contains("职工篮球友谊赛"));
        assertFalse(Me.rows(favourites).contains("电影票兑换"));
        assertTrue(Servers.lastRequest("app/welfare/collect").contains("welfareId=w201"));
        // Collects the ids of every stored favourite whose appUserId is this user, so the server
        // side is checked apart from what the list shows. Only a101 may remain.
        java.util.List<String> mine = new java.util.ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Servers.collection("favourites")).getAsJsonArray()) {
            if (me.equals(e.getAsJsonObject().get("appUserId").getAsString())) {
                mine.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        assertEquals(Arrays.asList("a101"), mine);
    }
}
