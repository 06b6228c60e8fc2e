/*
 * Opens a love hut's detail screen with the extras the map sends, then checks what it loads from
 * the test servers and where its controls lead. The first test reads the facilities, comment texts
 * and hut news, then follows the comment, news and channel links. The second checks the layout at
 * full scroll, the navigation dialog and the login prompt for a user who is not logged in. The
 * third seeds comments and adds more for another hut, and checks that the detail shows the added
 * ones.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutCommentActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A love hut's detail as the map opens it: facilities, latest comments, the hut news, and the ways on. */
@RunWith(RobolectricTestRunner.class)
public class LovehutDetailTest {
    @Test
    public void hutDetailShowsFacilitiesCommentsAndNews() {
        Servers.start();
        Intent start = new Intent().putExtra("hutid", "33").putExtra("distance", "800m").putExtra("double", new double[]{23.119, 113.321});
        LovehutDetailActivity hut = Screens.open(LovehutDetailActivity.class, start);
        Home.waitForText(hut, "珠江新城地铁站爱心妈妈小屋");
        // The name, the comment count and the news title are each awaited, because the assertions
        // below need all three parts of the page loaded.
        Home.waitForText(hut, "所有评论(3条)");
        Home.waitForText(hut, "地铁站新增十间爱心妈妈小屋");
        // 距离您800m is built from the distance extra as passed in; the detail does not compute it.
        assertTrue(Home.texts(hut).toString(), Home.texts(hut).containsAll(Arrays.asList("珠江新城站B出口站厅层", "楼层:负一层", "1520人看过",
                "距离您800m", "哺乳椅", "尿布台", "温水", "凭地铁车票进入", "工作人员很热心。", "人多时需要排队。")));

        Home.clickOwn(hut, R.id.lookmore_ll);
        Intent comments = shadowOf(hut).getNextStartedActivity();
        assertEquals(LovehutCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The detail receives the id under hutid but hands it to the comment list under hutId.
        assertEquals("33", comments.getStringExtra("hutId"));
        Home.clickOwn(hut, R.id.secondMsg_rl);
        assertEquals("5201", shadowOf(hut).getNextStartedActivity().getStringExtra("news_id"));
        // The more-news link opens a channel screen rather than a single article.
        Home.clickOwn(hut, R.id.moreMsg_tv);
        Intent news = shadowOf(hut).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("100367", news.getStringExtra("channelId"));
    }

    @Test
    public void hutPageScrollsToItsNewsAndItsBarNavigatesAndAsksAGuestToLogIn() {
        Servers.start();
        Intent start = new Intent().putExtra("hutid", "33").putExtra("distance", "800m").putExtra("double", new double[]{23.119, 113.321});
        LovehutDetailActivity hut = Screens.open(LovehutDetailActivity.class, start);
        Home.waitForText(hut, "所有评论(3条)");
        Home.waitForText(hut, "地铁站新增十间爱心妈妈小屋");
        // The page is scrolled only after both pictures are in, so the layout being checked holds
        // its final content.
        Screens.waitFor(() -> ((android.view.ViewGroup) hut.findViewById(R.id.picture_ll)).getChildCount() == 2);
        android.widget.ScrollView page = hut.findViewById(R.id.scrollView);
        Screens.idle(100);
        // 100000 is past any height the page reaches; ScrollView clamps the scroll to its bottom.
        page.scrollTo(0, 100000);
        Screens.idle(100);
        android.view.View news = hut.findViewById(R.id.secondMsg_rl);
        android.view.View bar = hut.findViewById(R.id.llOperate);
        int[] at = new int[2];
        int[] barAt = new int[2];
        news.getLocationInWindow(at);
        bar.getLocationInWindow(barAt);
        // At the bottom, the news row must end at or above the top of the operation bar, so the
        // bar never covers the last content.
        assertTrue(news.getHeight() > 0 && bar.getHeight() > 0 && at[1] + news.getHeight() <= barAt[1]);

        Home.tapText(hut, "导航");
        assertTrue(Home.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择地图导航"));
        // No account logs in during this test, so writing a comment opens the login screen instead
        // of the comment form.
        Home.tapText(hut, "写评论");
        assertEquals(com.norvalia.ehome.app.ui.other.login.LoginActivity.class.getName(),
                shadowOf(hut).getNextStartedActivity().getComponent().getClassName());
    }

    /** A mother rates the hut on its comment list, as the detail's "all comments" opens it. */
    private static void rate(String phone, float stars) {
        // Each call logs in, submits one rating for hut 34 through the comment list's own button,
        // and waits until the form closes.
        com.norvalia.ehome.app.Accounts.logIn(phone);
        LovehutCommentActivity comments = Screens.open(LovehutCommentActivity.class, new Intent().putExtra("hutId", "34"));
        Screens.click(comments, R.id.newone_btn);
        android.app.Activity add = Screens.follow(comments);
        ((android.widget.RatingBar) add.findViewById(R.id.ratingBar)).setRating(stars);
        Screens.click(add, R.id.toolbar_right);
        Screens.waitFor(add::isFinishing);
    }

    @Test
    public void newCommentsAreTheOnesTheDetailShows() {
        Servers.start();
        // Two comments are seeded straight into the store with 10-point scores, alongside the two
        // added through the app below.
        Servers.add("hutComments", "{\"id\":\"8401\",\"modelId\":\"34\",\"userName\":\"刘女士\",\"headPic\":\"\",\"score\":\"8\",\"content\":\"候车时很方便。\",\"createTime\":\"2026-10-01 09:00:00\"}");
        Servers.add("hutComments", "{\"id\":\"8402\",\"modelId\":\"34\",\"userName\":\"小何\",\"headPic\":\"\",\"score\":\"6\",\"content\":\"婴儿床有点旧。\",\"createTime\":\"2026-10-05 16:00:00\"}");
        rate("13900030131", 4f);
        rate("13900030132", 5f);
        Intent start = new Intent().putExtra("hutid", "34").putExtra("distance", "2.6km").putExtra("double", new double[]{23.150, 113.325});
        LovehutDetailActivity hut = Screens.open(LovehutDetailActivity.class, start);
        // The four comments are the two seeded plus the two rated; the new users' names and stock
        // texts (4 stars 小屋还不错。, 5 stars 小屋值得推荐。) must appear on the detail.
        Home.waitForText(hut, "所有评论(4条)");
        assertTrue(Home.texts(hut).toString(), Home.texts(hut).containsAll(Arrays.asList("用户0131", "小屋还不错。", "用户0132", "小屋值得推荐。")));
    }
}
