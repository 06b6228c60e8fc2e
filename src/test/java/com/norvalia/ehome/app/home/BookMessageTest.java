package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** 订阅资讯: the user's subscribed news, each opened by its kind, with like counts kept live from the articles. */
@RunWith(RobolectricTestRunner.class)
public class BookMessageTest {
    @Test
    public void subscribedNewsOpenByKindAndFollowLikes() {
        BookMessageActivity guest = Screens.open(BookMessageActivity.class, new Intent());
        Screens.idle(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Accounts.logIn("13900000116");
        BookMessageActivity feed = Screens.open(BookMessageActivity.class, new Intent());
        Home.waitForText(feed, "省总工会发布职工疗休养新政策");
        assertTrue(Home.texts(feed).contains("12"));
        // the row's time, 2026-11-25 09:00:00, as the list shows it (this year without the year)
        assertTrue(Home.texts(feed).toString(), Home.texts(feed).contains("11-25 09:00") || Home.texts(feed).contains("2026年11月25日"));
        ListView list = feed.findViewById(R.id.bookmessage_listview);

        Home.tapRow(list, 1);
        Intent article = shadowOf(feed).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7301", article.getStringExtra("news_id"));
        Home.tapRow(list, 2);
        assertEquals(NewsOfVideoActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new ChannelChangeEvent("add", "7301", 1));
        Screens.idle(0);
        Home.waitForText(feed, "13");
    }
}
