package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.JoinWefareActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Discover welfare: the list with its like button, the detail and applying. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " " + (v.getVisibility()==0?"":"hidden") + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static WelfareDetaleActivity detail(String id, String name) {
        WelfareDetaleActivity detail = Screens.open(WelfareDetaleActivity.class, new Intent().putExtra("welfareId", id));
        Screens.waitFor(() -> Screens.texts(detail).contains(name));
        return detail;
    }

    @Test
    public void listLikesAWelfareOnceAndOpensItsDetail() {
        Accounts.logIn("13660000201");
        WelfareListActivity list = Screens.open(WelfareListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> (lv.getCount() - lv.getFooterViewsCount()) == 2 && lv.getChildCount() > 0);
        View first = lv.getChildAt(0);
        assertEquals("电影票兑换", text(first, R.id.tvTitle));
        assertEquals("5", text(first, R.id.like_tv));

        first.findViewById(R.id.ivLike).performClick();
        Screens.waitFor(() -> "6".equals(text(lv.getChildAt(0), R.id.like_tv)));
        assertEquals("1", ActiveTest.stored("welfares", "w201").get("isThumped").getAsString());

        View second = lv.getAdapter().getView(1, null, lv);
        second.findViewById(R.id.ivLike).performClick();
        Screens.idle(0);
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        assertEquals("9", ActiveTest.stored("welfares", "w202").get("thumbInitValue").getAsString());

        lv.performItemClick(second, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WelfareDetaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w202", next.getStringExtra("welfareId"));
    }

    @Test
    public void applyingNeedsEnoughGoldThenOpensTheServersForm() throws Exception {
        Accounts.logIn("13660000202");
        WelfareDetaleActivity costly = detail("w202", "年货礼包");
        assertTrue(Screens.texts(costly).contains("抱歉，您不满足福利领取条件"));

        WelfareDetaleActivity free = detail("w201", "电影票兑换");
        Screens.png(free, new java.io.File("target/screens/welfare_detail.png"));
        assertEquals("我要申请", text(free.findViewById(android.R.id.content), R.id.submit_tv));
        assertTrue(free.findViewById(R.id.submit_tv).getHeight() > 0);
        Screens.click(free, R.id.submit_tv);
        Screens.waitFor(() -> shadowOf(free).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(free).getNextStartedActivityForResult().intent;
        assertEquals(JoinWefareActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, form.getIntExtra("type", 0));
        assertEquals("w201", form.getStringExtra("id"));
        assertTrue(form.getStringArrayListExtra("forms").contains("手机"));
    }
}
