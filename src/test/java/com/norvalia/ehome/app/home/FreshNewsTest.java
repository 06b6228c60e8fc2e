/*
 * Robolectric tests of the 新鲜事 screens. The first reads the recommended strip and the time-ordered
 * list, then follows each to the detail screen, which gets the article as the "freshNews" extra.
 * The second has two readers like, unlike and comment on the recommended article, checking that
 * counts are shared while each like belongs to the reader who gave it. The third stores an article
 * with no comments, posts eleven comments to it, and checks that the comment list pages by ten,
 * newest first.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.NewsComment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.FreshThingActivity;
import com.norvalia.ehome.app.ui.home.activity.FreshThingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 新鲜事, opened from the home grid: the recommended strip and the list by time; an item opens its article. */
@RunWith(RobolectricTestRunner.class)
public class FreshNewsTest {
    @Test
    public void recommendedAndLatestFreshNewsOpenTheirArticle() throws Exception {
        FreshThingActivity fresh = (FreshThingActivity) Home.openFromGrid("新鲜事");
        ListView list = fresh.findViewById(R.id.freshlistview);
        // Waits for three non-footer rows: the two articles sit at positions 1 and 2, and position
        // 0 holds some other item.
        Screens.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 1 + 2);
        ViewGroup strip = fresh.findViewById(R.id.horizontalScrollView);
        Screens.waitFor(() -> strip.getChildCount() == 1);
        assertTrue(Home.texts(strip).contains("地铁十八号线开通首日"));
        // the list by time: the newest first
        assertEquals("工人文化宫冬季游泳班招生", ((NewsArticle) list.getAdapter().getItem(1)).getTitle());
        assertEquals("地铁十八号线开通首日", ((NewsArticle) list.getAdapter().getItem(2)).getTitle());
        // A row shows the title, the subtitle, and then the read and comment labels, each followed
        // by its count.
        assertEquals(java.util.Arrays.asList("工人文化宫冬季游泳班招生", "会员享八折", "阅读 ", "860", "评论 ", "0"), Screens.rowTexts(list, 1));
        Screens.png(fresh, new java.io.File("target/screens/fresh_news.png"));

        Home.tapRow(list, 1);
        Activity article = Screens.follow(fresh);
        assertEquals(FreshThingDetailActivity.class, article.getClass());
        // Tapping row 1 passes the article object itself, whose id is checked here.
        assertEquals("5102", ((NewsArticle) article.getIntent().getSerializableExtra("freshNews")).getId());
        Home.waitForText(article, "会员享八折");
        assertTrue(Home.texts(article).containsAll(java.util.Arrays.asList("工人文化宫冬季游泳班招生", "2026-11-30", "阅读 ")));
        Screens.png(article, new java.io.File("target/screens/fresh_news_article.png"));

        // The strip's only entry opens the other article, 5101.
        strip.getChildAt(0).performClick();
        Screens.idle(0);
        assertEquals("5101", ((NewsArticle) Screens.follow(fresh).getIntent().getSerializableExtra("freshNews")).getId());
    }

    /** Opens the first recommended article from the fresh-news screen, as the signed-in reader. */
    private static Activity openRecommended() {
        // The list is opened afresh each time so that the detail loads under whichever account is
        // signed in now.
        FreshThingActivity fresh = Screens.open(FreshThingActivity.class, new Intent());
        ViewGroup strip = fresh.findViewById(R.id.horizontalScrollView);
        Screens.waitFor(() -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        Screens.idle(0);
        Activity article = Screens.follow(fresh);
        Home.waitForText(article, "南沙到珠江新城只要半小时");
        return article;
    }

    private static void waitForCounts(Activity article, String likes, String comments) {
        // Polls until both counters match, so a test waits for the server round trip instead of
        // reading a count mid-update.
        Screens.waitFor(() -> likes.contentEquals(((TextView) Home.own(article, R.id.tvLikeCount)).getText())
                && comments.contentEquals(((TextView) Home.own(article, R.id.tvCommentCount)).getText()));
    }

    @Test
    public void readerLikesUnlikesAndCommentsOnAnArticle() {
        String userId = Accounts.logIn("13900000119");
        Activity article = openRecommended();
        waitForCounts(article, "0", "0");

        // Each tap toggles this reader's like: 0 to 1, back to 0, then 1 again.
        Home.clickOwn(article, R.id.llParise);
        waitForCounts(article, "1", "0");
        Home.clickOwn(article, R.id.llParise);
        waitForCounts(article, "0", "0");
        Home.clickOwn(article, R.id.llParise);
        waitForCounts(article, "1", "0");

        Home.clickOwn(article, R.id.llComment);
        ((TextView) Home.own(article, R.id.chat_input_et)).setText("早上通勤终于不用挤公交了");
        Home.clickOwn(article, R.id.chat_send_message);
        // Sending a comment raises the comment count from 0 to 1 while the like count stays at 1.
        waitForCounts(article, "1", "1");
        ListView comments = (ListView) Home.own(article, R.id.listview);
        Screens.waitFor(() -> comments(comments).contains("早上通勤终于不用挤公交了"));
        String stored = Servers.collection("newsComments");
        // The stored comment is tied to article 5101 and to the reader's id.
        assertTrue(stored, stored.contains("\"news_id\":\"5101\"") && stored.contains("早上通勤终于不用挤公交了") && stored.contains(userId));

        // another reader sees the like and the comment counted, and likes it too: the like is the reader's own
        Accounts.logIn("13900000123");
        Activity other = openRecommended();
        // The second reader sees the first reader's like and comment counted, and that reader's
        // tap adds a like, 1 to 2, instead of removing one.
        waitForCounts(other, "1", "1");
        Home.clickOwn(other, R.id.llParise);
        waitForCounts(other, "2", "1");

        // reopened, the first reader's article is still liked by that reader: the tap takes the like back
        Accounts.logIn("13900000119");
        Activity again = openRecommended();
        // Back as the first reader, the like is still that reader's own, so the tap takes it away:
        // 2 to 1.
        waitForCounts(again, "2", "1");
        Home.clickOwn(again, R.id.llParise);
        waitForCounts(again, "1", "1");
    }

    /** The comments that an article's list holds, in its order. */
    private static java.util.List<String> comments(ListView list) {
        // Keeps only NewsComment items, in list order, so rows of any other type are not counted.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NewsComment) {
                out.add(((NewsComment) list.getAdapter().getItem(i)).getCommentContent());
            }
        }
        return out;
    }

    @Test
    public void theEleventhCommentIsListedFirstAndTheOldestOnTheNextPage() {
        String json = "{\"id\":\"5191\",\"title\":\"食堂窗口延长供餐\",\"subtitle\":\"晚班也能吃上热饭\",\"commentTimes\":\"0\","
                + "\"likeTimes\":\"0\",\"isLike\":\"0\",\"readTimes\":\"0\",\"publishTime\":\"2026-12-01 08:00:00\",\"content\":\"<p>供餐到晚上九点。</p>\"}";
        Servers.start();
        Servers.add("channelNews", json);
        // The same JSON is parsed into the extra, so the screen opens the article that was just
        // stored.
        NewsArticle news = new com.google.gson.Gson().fromJson(json, NewsArticle.class);
        Activity article = null;
        for (int n = 1; n <= 11; n++) {
            // Odd rounds sign in one account and even rounds the other, so rounds 1, 3 and so on
            // up to 11 use the first account.
            Accounts.logIn(n % 2 == 1 ? "13900000191" : "13900000192");
            article = Screens.open(FreshThingDetailActivity.class, new Intent().putExtra("freshNews", news));
            Home.waitForText(article, "晚班也能吃上热饭");
            Home.clickOwn(article, R.id.llComment);
            String said = "第" + n + "条评论";
            ((TextView) Home.own(article, R.id.chat_input_et)).setText(said);
            Home.clickOwn(article, R.id.chat_send_message);
            ListView list = (ListView) Home.own(article, R.id.listview);
            // page 1, reloaded after the comment, lists it first
            Screens.waitFor(() -> comments(list).size() > 0 && said.equals(comments(list).get(0)));
        }
        ListView list = (ListView) Home.own(article, R.id.listview);
        // After eleven comments the first page holds ten, newest first, so the comment from round
        // 1 is not on it.
        assertEquals(10, comments(list).size());
        assertTrue(comments(list).toString(), !comments(list).contains("第1条评论"));
        // Dragging the list up loads the next page, which adds the eleventh item: the oldest
        // comment, at index 10.
        Screens.dragUp(Home.own(article, R.id.swipe_container));
        Screens.waitFor(() -> comments(list).size() == 11);
        assertEquals("第1条评论", comments(list).get(10));
    }
}
