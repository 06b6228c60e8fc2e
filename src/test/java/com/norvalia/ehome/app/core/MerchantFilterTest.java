/*
 * Drives MallServiceActivity against the local test server that Servers.start brings up. The test
 * waits for four merchants, checks the three filter-bar labels and the three category entries,
 * then picks a category and expects the list to narrow to two rows. The distance and discount tabs
 * are checked only through the last request the server saw on LIST. Picking entry 0 again must
 * send empty classId and sortType and bring four rows back. pick opens the dropdown itself, so it
 * works from any state.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.MallServiceActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merchants' filter bar (FilterView): a category narrows the list; distance and discount set the order. */
@RunWith(RobolectricTestRunner.class)
public class MerchantFilterTest {
    private static final String LIST = "app/puhui/merchant/getMerchantList";

    /**
     * Opens the category dropdown through ll_all_category, then clicks the row at position, using
     * a view built by the adapter and passing position as the id. Screens.idle(0) lets the click's
     * posted work run before the caller asserts.
     */
    private static void pick(MallServiceActivity mall, int position) {
        Screens.click(mall, R.id.ll_all_category);
        ListView categories = (ListView) mall.findViewById(R.id.lv_category);
        categories.performItemClick(categories.getAdapter().getView(position, null, categories), position, position);
        Screens.idle(0);
    }

    /**
     * Polls until every field is found in the last LIST request. A field counts only between "{"
     * or ", " and a following ",", so it matches whole: "classId=" matches an empty value
     * ("classId=,") but not "classId=1,".
     */
    private static void waitForRequest(String... fields) {
        Screens.waitFor(() -> {
            String seen = Servers.lastRequest(LIST);
            for (String f : fields) {
                if (!seen.contains(", " + f + ",") && !seen.contains("{" + f + ",")) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void categoryNarrowsTheListAndTheTabsSetTheOrder() {
        Servers.start();
        MallServiceActivity mall = Screens.open(MallServiceActivity.class, new Intent());
        ListView merchants = (ListView) mall.findViewById(R.id.listview);
        // Footer views are subtracted so only merchant rows are counted. The adapter null check
        // comes first because the list has no adapter before its first load.
        Screens.waitFor(() -> merchants.getAdapter() != null && merchants.getCount() - merchants.getFooterViewsCount() == 4);
        assertEquals(Arrays.asList("全部分类", "距离优先", "折扣优先"), Ui.texts(mall.findViewById(R.id.filter_view)));
        ListView categories = (ListView) mall.findViewById(R.id.lv_category);
        // Entry 0 is "全部分类", which is why pick(mall, 0) below clears the category.
        assertEquals(3, categories.getAdapter().getCount());
        assertTrue(Ui.texts(categories.getAdapter().getView(0, null, categories)).contains("全部分类"));

        pick(mall, 1);
        assertEquals("美食", ((TextView) mall.findViewById(R.id.tv_all_category)).getText().toString());
        Screens.waitFor(() -> merchants.getCount() - merchants.getFooterViewsCount() == 2);
        // Rows 0 and 1 are joined so that the two names may come back in either order.
        String rows = Ui.texts(merchants.getAdapter().getView(0, null, merchants)) + "" + Ui.texts(merchants.getAdapter().getView(1, null, merchants));
        assertTrue(rows, rows.contains("老广茶餐厅") && rows.contains("七星面包坊"));

        // Both tabs keep classId=1 and change only sortType: 1 for distance first, 2 for discount
        // first.
        Screens.click(mall, R.id.ll_distance_first);
        waitForRequest("classId=1", "sortType=1");
        Screens.click(mall, R.id.ll_discount_first);
        waitForRequest("classId=1", "sortType=2");

        // Choosing entry 0 empties sortType as well as classId, and the full four rows return.
        pick(mall, 0);
        waitForRequest("classId=", "sortType=");
        Screens.waitFor(() -> merchants.getCount() - merchants.getFooterViewsCount() == 4);
    }
}
