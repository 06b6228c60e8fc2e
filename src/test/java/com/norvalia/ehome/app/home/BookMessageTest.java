/*
 * Robolectric tests of the subscribed-news screen. The first test checks that a guest is sent to
 * login. It then signs in, follows the listed rows to the screen each kind of news opens, and
 * watches a like count rise after an event on the bus. The second test subscribes one user to a
 * further channel and compares that user's time-ordered feed with the feed of a user who did not
 * subscribe. The titles helper reads adapter items rather than rendered text, so the order checks
 * see the news objects themselves.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ChannelChangeEvent;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;
import com.norvalia.ehome.app.ui.home.activity.BookMessageActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 订阅资讯, opened from the home grid: the user's subscribed news, newest first, each opened by its kind, with like counts kept live from the articles. */
@RunWith(RobolectricTestRunner.class)
public class BookMessageTest {
    /** The titles of the news the list shows, in its order. */
    private static java.util.List<String> titles(ListView rows) {
        // Collects the NewsInfo titles in adapter order and skips items of any other type, so only
        // news rows count toward the order checks; an empty adapter gives an empty list.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof com.norvalia.ehome.app.NewsInfo) {
                titles.add(((com.norvalia.ehome.app.NewsInfo) rows.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void subscribedNewsOpenByKindAndFollowLikes() {
        Activity guest = Home.openFromGrid("订阅资讯");
        assertEquals(BookMessageActivity.class, guest.getClass());
        // Without an account the screen is still created, but the next screen it starts is the
        // login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Accounts.logIn("13900000116");
        BookMessageActivity feed = (BookMessageActivity) Home.openFromGrid("订阅资讯");
        Home.waitForText(feed, "省总工会发布职工疗休养新政策");
        // "12" is the like count the row shows before the event below raises it.
        assertTrue(Home.texts(feed).contains("12"));
        // the row's time, 2026-11-25 09:00:00, as the list shows it (this year without the year)
        assertTrue(Home.texts(feed).toString(), Home.texts(feed).contains("11-25 09:00") || Home.texts(feed).contains("2026年11月25日"));
        ListView list = feed.findViewById(R.id.bookmessage_listview);

        // The rows differ in kind: row 1 opens the video screen, and row 2 opens the article
        // screen with the news id as the "news_id" extra.
        Home.tapRow(list, 1);
        assertEquals(NewsOfVideoActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        Home.tapRow(list, 2);
        Intent article = shadowOf(feed).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7301", article.getStringExtra("news_id"));

        // A like counted elsewhere for news 7301 arrives as an "add" event. Idling the main looper
        // lets the screen handle it, and the shown count goes from 12 to 13.
        EventBus.getDefault().post(new ChannelChangeEvent("add", "7301", 1));
        Screens.idle(0);
        Home.waitForText(feed, "13");
    }

    @Test
    public void aSubscribedChannelsNewsJoinTheUsersFeedOnly() {
        Accounts.logIn("13900000130");
        com.norvalia.ehome.app.ui.discover.activity.ChannelActivity channel = Screens.open(
                com.norvalia.ehome.app.ui.discover.activity.ChannelActivity.class, new Intent().putExtra("channelId", "2900"));
        // the channel has loaded (its name shown) before the user subscribes
        Screens.waitFor(() -> ((android.widget.TextView) channel.findViewById(R.id.channelmain_name)).length() > 0
                && "订阅".contentEquals(((android.widget.TextView) channel.findViewById(R.id.tvvvvvv)).getText()));
        Screens.click(channel, R.id.tvvvvvv);
        // Waiting for the label to read 已订阅√ makes sure the subscription is done before the feed
        // is opened.
        Screens.waitFor(() -> "已订阅√".contentEquals(((android.widget.TextView) channel.findViewById(R.id.tvvvvvv)).getText()));
        BookMessageActivity feed = Screens.open(BookMessageActivity.class, new Intent());
        ListView rows = feed.findViewById(R.id.bookmessage_listview);
        // Both titles being present shows the feed has loaded, and only then is the exact order
        // compared.
        Screens.waitFor(() -> Screens.rowsTexts(rows).containsAll(java.util.Arrays.asList("本月好书推荐：《大国工匠》", "省总工会发布职工疗休养新政策")));
        // newest first: the new channel's 11-27 book above the default channel's 11-26 and 11-25 news
        assertEquals(java.util.Arrays.asList("本月好书推荐：《大国工匠》", "劳模工匠宣讲进企业", "省总工会发布职工疗休养新政策"), titles(rows));

        Accounts.logIn("13900000131");
        BookMessageActivity other = Screens.open(BookMessageActivity.class, new Intent());
        ListView otherRows = other.findViewById(R.id.bookmessage_listview);
        Screens.waitFor(() -> Screens.rowsTexts(otherRows).contains("省总工会发布职工疗休养新政策"));
        // The new channel's book must stay out of the second user's feed, which keeps just the two
        // default-channel items.
        assertTrue(Screens.rowsTexts(otherRows).toString(), !Screens.rowsTexts(otherRows).contains("本月好书推荐：《大国工匠》"));
        assertEquals(java.util.Arrays.asList("劳模工匠宣讲进企业", "省总工会发布职工疗休养新政策"), titles(otherRows));
    }
}
