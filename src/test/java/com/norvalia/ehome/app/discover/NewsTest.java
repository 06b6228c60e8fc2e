/*
 * Robolectric tests that drive the discover channel and article screens against servers started
 * before each test, checking view text, toasts and the JSON that Servers.collection hands back for
 * a named collection. The channel helper opens a ChannelActivity and waits for its name to load,
 * so every later check of the subscribe label reads loaded state. The article test depends on its
 * order: the first user's comment must be stored before a second user can open the article, tap
 * that comment's row and reply to it.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Discover channels and news: subscribing to a channel, reading, liking and commenting on an article, replying to a comment. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() {
        // Runs before each test; every screen opened and every collection read below depends on
        // it.
        Servers.start();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ChannelActivity channel(String id, String name) {
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", id));
        // Blocks until the loaded channel name appears, so the caller never reads the subscribe
        // label before the channel data has arrived.
        Screens.waitFor(() -> name.equals(text(channel, R.id.channelmain_name)));
        return channel;
    }

    @Test
    public void subscribingToAChannelIsStoredAndDefaultChannelsStay() {
        ChannelActivity guest = channel("2900", "职工书屋");
        // No logIn call has been made yet in this test, so the tap opens LoginActivity instead of
        // subscribing.
        Screens.click(guest, R.id.tvvvvvv);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String userId = Accounts.logIn("13660000301");
        ChannelActivity channel = channel("2900", "职工书屋");
        // After logIn the same channel offers "订阅", meaning this user is not yet subscribed.
        assertEquals("订阅", text(channel, R.id.tvvvvvv));
        Screens.click(channel, R.id.tvvvvvv);
        Screens.waitFor(() -> "已订阅√".equals(text(channel, R.id.tvvvvvv)));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // the subscription is the user's own: reopened, the channel is subscribed
        assertTrue(Servers.collection("userChannels").contains("\"user_id\":\"" + userId + "\""));
        // A newly opened ChannelActivity is checked here, so the label comes from the server and
        // not from the screen that was tapped.
        assertEquals("已订阅√", text(channel("2900", "职工书屋"), R.id.tvvvvvv));
        // The first screen is tapped again, which toggles the subscription back off.
        Screens.click(channel, R.id.tvvvvvv);
        Screens.waitFor(() -> "订阅".equals(text(channel, R.id.tvvvvvv)));
        assertEquals("订阅", text(channel("2900", "职工书屋"), R.id.tvvvvvv));

        // Channel 2901 is opened already subscribed and cannot be unsubscribed.
        ChannelActivity fixed = channel("2901", "工会要闻");
        assertEquals("已订阅√", text(fixed, R.id.tvvvvvv));
        Screens.click(fixed, R.id.tvvvvvv);
        assertEquals("默认频道不可取消订阅", ShadowToast.getTextOfLatestToast());
        // The refusal also leaves the stored is_take value at "1".
        assertEquals("1", ActiveTest.stored("channels", "2901").get("is_take").getAsString());
    }

    @Test
    public void articleShowsItsCommentsTakesALikeAndANewComment() {
        String userId = Accounts.logIn("13660000302");
        NewsDetailActivity news = Screens.open(NewsDetailActivity.class, new Intent().putExtra("news_id", "3901"));
        ListView comments = news.findViewById(R.id.listview);
        // Waits for the existing comment row, so the counts below are read after the article has
        // loaded.
        Screens.waitFor(() -> Screens.rowsTexts(comments).contains("这样的班组长值得学习"));
        assertTrue(Screens.texts(news).contains("班组长的安全经"));
        assertEquals("12", text(news, R.id.tvLikeCount));
        assertEquals("1", text(news, R.id.tvCommentCount));

        Screens.click(news, R.id.llParise);
        // The like raises the count by one, from 12 to 13.
        Screens.waitFor(() -> "13".equals(text(news, R.id.tvLikeCount)));
        // The collection dump is the failure message.
        assertTrue(Servers.collection("newsLikes"), Servers.collection("newsLikes").contains("\"user_id\":\"" + userId + "\""));

        Screens.click(news, R.id.llComment);
        ((TextView) news.findViewById(R.id.chat_input_et)).setText("  ");
        // The input is only spaces, and it is refused with the same toast as empty input.
        Screens.click(news, R.id.chat_send_message);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) news.findViewById(R.id.chat_input_et)).setText("班前五分钟很实用");
        Screens.click(news, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(comments).contains("班前五分钟很实用"));
        // the new comment carries its time
        assertTrue(Screens.rowsTexts(comments).toString(), Screens.rowsTexts(comments).contains("刚刚"));
        // The comment count goes from 1 to 2.
        assertEquals("2", text(news, R.id.tvCommentCount));
        JsonArray stored = JsonParser.parseString(Servers.collection("newsComments")).getAsJsonArray();
        // The newest comment is taken to be the last element of the stored array.
        JsonObject comment = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("3901", comment.get("news_id").getAsString());
        assertEquals("班前五分钟很实用", comment.get("comment_content").getAsString());

        // another reader replies to that comment
        Accounts.logIn("13660000303");
        NewsDetailActivity other = Screens.open(NewsDetailActivity.class, new Intent().putExtra("news_id", "3901"));
        ListView theirs = other.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(theirs).contains("班前五分钟很实用"));
        // Row 0 is skipped. Every later row whose text has the first user's comment gets an item
        // click.
        for (int i = 1; i < theirs.getAdapter().getCount(); i++) {
            if (Screens.rowTexts(theirs, i).contains("班前五分钟很实用")) {
                theirs.performItemClick(theirs.getAdapter().getView(i, null, theirs), i, i);
            }
        }
        // The click makes the reply target the commenter, and the hint names that user.
        assertEquals("回复 用户0302：", ((TextView) other.findViewById(R.id.chat_input_et)).getHint().toString());
        ((TextView) other.findViewById(R.id.chat_input_et)).setText("说得对");
        Screens.click(other, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(theirs).contains("说得对"));
        stored = JsonParser.parseString(Servers.collection("newsComments")).getAsJsonArray();
        // The reply's comment_id equals the parent comment's commentId, which links the two.
        assertEquals(comment.get("commentId"), stored.get(stored.size() - 1).getAsJsonObject().get("comment_id"));
    }
}
