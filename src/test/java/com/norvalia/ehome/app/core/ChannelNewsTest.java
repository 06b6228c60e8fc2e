package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One channel's news list (DiscoverSubListFragment), a tab of the channel page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsTest {

    private static View row(ChannelActivity channel, String title) {
        View v = Ui.text(channel.getWindow().getDecorView(), title);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void channelTabListsItsNewsAndOpensEachByType() {
        Servers.start();
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> row(channel, "张师傅三十年坚守机床一线") != null);
        assertTrue(Screens.texts(channel).contains("劳模风采"));

        View first = row(channel, "张师傅三十年坚守机床一线");
        assertEquals(2, ((RecyclerView) first.getParent()).getAdapter().getItemCount());
        first.performClick();
        Intent next = shadowOf(channel).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra("news_id"));

        ((RecyclerView) first.getParent()).scrollToPosition(1);
        Screens.idle(0);
        row(channel, "女职工创新工作室揭牌").performClick();
        next = shadowOf(channel).getNextStartedActivity();
        assertEquals(NewsOfVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3102", next.getStringExtra("news_id"));
    }
}
