/*
 * Exercises the two pages of MySquareActivity, which are found among the activity's fragments by
 * class. Each content test logs in through Accounts, creates data by posting through the real send
 * screens, opens the activity, and then waits in rows until the page's request carries the current
 * token and its loading layout has gone. Rows are tapped through tap, which returns the Intent the
 * activity started, so detail screens are checked by component and extras without being opened. A
 * second, fresh user then checks that each list is per user. The offline test removes both network
 * infos from the shadowed ConnectivityManager to reach the retry state.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.MyAnonymousFragment;
import com.norvalia.ehome.app.MyTopicFragment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.MySquareActivity;
import com.norvalia.ehome.app.ui.square.activity.AnonymousDetailActivity;
import com.norvalia.ehome.app.ui.square.activity.CircleDetailActivity;
import com.norvalia.ehome.app.ui.square.activity.PublishAnonymousActivity;
import com.norvalia.ehome.app.ui.square.activity.SendNewsActivity;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** "我的轨迹": the user's topics and discussions (tab 0) and anonymous posts (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class MySquareTest {

    /**
     * Returns the first fragment of the given class. The AssertionError makes a missing page fail
     * with its class name rather than with a null later on.
     */
    private static BaseSquareFragment page(MySquareActivity square, Class<? extends BaseSquareFragment> cls) {
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (BaseSquareFragment) f;
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /**
     * Clicks the row using a view built by the adapter, then reads the next Intent Robolectric
     * recorded as started by square. That value is null if the click started nothing, and the
     * callers' getComponent would then throw.
     */
    private static Intent tap(MySquareActivity square, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(square).getNextStartedActivity();
    }

    /** Posts a text as the signed-in user: in a topic (SendNewsActivity, as the topic starts it) or anonymously. */
    private static void post(Class<? extends android.app.Activity> screen, Intent intent, String text) {
        // Opens the screen, fills ev_send_news and taps toolbar_right. The caller does not
        // continue until the screen is finishing.
        android.app.Activity send = Screens.open(screen, intent);
        ((android.widget.TextView) send.findViewById(R.id.ev_send_news)).setText(text);
        Screens.click(send, R.id.toolbar_right);
        Screens.waitFor(send::isFinishing);
    }

    /** The loaded rows of a page of "我的轨迹" (its first page answered for the signed-in user). */
    private static ListView rows(BaseSquareFragment page, String path) {
        // String.valueOf turns a request that has not been seen yet into "null", so the check
        // stays false instead of throwing. Matching the current token keeps a request made for an
        // earlier user from ending the wait after a second login.
        Screens.waitFor(() -> String.valueOf(Servers.lastRequest(path)).contains(
                com.norvalia.ehome.app.VariableDataCache.getInstance().getToken()) && page.mTlLoading.getVisibility() == View.GONE);
        return page.mListView;
    }

    @Test
    public void myTopicsListedAndEachOpensItsDetail() {
        String userId = Accounts.logIn("13700001301");
        post(SendNewsActivity.class, new Intent().putExtra("topicId", "t501"), "食堂的早餐也不错");
        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        // Tab 0, MyTopicFragment, is on screen without any click.
        ListView list = rows(page(square, MyTopicFragment.class), "app/guangchang/topic/getTopicAndDiscussionList");
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        String seen = Servers.lastRequest("app/guangchang/topic/getTopicAndDiscussionList");
        // The first page is asked for with start=1, together with the user's id and apptype=3.
        assertTrue(seen, seen.contains("userId=" + userId) && seen.contains("apptype=3") && seen.contains("start=1"));
        java.util.List<String> row = Ui.texts(list.getAdapter().getView(0, null, list));
        // The row shows the title of topic t501 in the participation line and the posted text
        // beneath it.
        assertTrue(row.toString(), row.contains("我参与了 #我们厂的午饭# 话题的讨论") && row.contains("食堂的早餐也不错"));

        Intent next = tap(square, list, 0);
        assertEquals(CircleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我们厂的午饭", next.getStringExtra("title"));
        // The circleId the row passes must be the id of a stored discussion.
        assertTrue(Servers.collection("discussions").contains("\"id\":\"" + next.getStringExtra("circleId") + "\""));

        // another user has posted nothing: their list is empty
        Accounts.logIn("13700001304");
        // A fresh activity for the second user; rows waits on that user's token, so this count
        // belongs to them.
        MySquareActivity others = Screens.open(MySquareActivity.class, new Intent());
        ListView none = rows(page(others, MyTopicFragment.class), "app/guangchang/topic/getTopicAndDiscussionList");
        assertEquals(0, none.getCount() - none.getFooterViewsCount());
    }

    @Test
    public void myAnonymousPostsListedAndOpenTheirDetail() {
        Accounts.logIn("13700001302");
        post(PublishAnonymousActivity.class, new Intent(), "加班太多了，想换个岗位");
        // A non-anonymous post by the same user; the single row expected on the anonymous tab
        // shows that the list leaves it out.
        post(SendNewsActivity.class, new Intent().putExtra("topicId", "t501"), "这条不是匿名的");
        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        // rl_friend switches to tab 1, MyAnonymousFragment.
        Screens.click(square, R.id.rl_friend);
        ListView list = rows(page(square, MyAnonymousFragment.class), "app/guangchang/discussion/getDiscussionList");
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        // The anonymous list is requested with isanonymous=1.
        assertTrue(Servers.lastRequest("app/guangchang/discussion/getDiscussionList").contains("isanonymous=1"));
        assertTrue(Ui.texts(list.getAdapter().getView(0, null, list)).contains("加班太多了，想换个岗位"));

        Intent next = tap(square, list, 0);
        assertEquals(AnonymousDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Servers.collection("discussions").contains("\"id\":\"" + next.getStringExtra("circleId") + "\""));

        Accounts.logIn("13700001305");
        MySquareActivity others = Screens.open(MySquareActivity.class, new Intent());
        Screens.click(others, R.id.rl_friend);
        ListView none = rows(page(others, MyAnonymousFragment.class), "app/guangchang/discussion/getDiscussionList");
        assertEquals(0, none.getCount() - none.getFooterViewsCount());
    }

    @Test
    public void offlineFirstPageShowsRetryThatReloadsOnceOnline() {
        Accounts.logIn("13700001303");
        // The original wifi and mobile NetworkInfo objects are kept so they can be put back before
        // the retry.
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With both network types null the app sees no connection, so the first page fails.
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        BaseSquareFragment topics = page(square, MyTopicFragment.class);
        // Ui.text yields the view carrying that text, or null while it is absent.
        Screens.waitFor(() -> Ui.text(topics.mTlLoading, "加载失败，点击重试") != null);
        assertEquals(0, topics.mListView.getCount() - topics.mListView.getFooterViewsCount());

        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The network is restored before the tap, so the retry can succeed.
        Ui.text(topics.mTlLoading, "加载失败，点击重试").performClick();
        // Checked straight after the click: the loading text must already show.
        assertTrue(Ui.texts(topics.mTlLoading).contains("正在加载..."));
        Screens.waitFor(() -> Servers.lastRequest("app/guangchang/topic/getTopicAndDiscussionList") != null
                && topics.mTlLoading.getVisibility() == View.GONE);
        // Still no rows, because this user has posted nothing.
        assertEquals(0, topics.mListView.getCount() - topics.mListView.getFooterViewsCount());
    }
}
