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
import com.norvalia.ehome.app.ui.square.activity.TopicDetailActivity;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** "我的轨迹": the user's topics and discussions (tab 0) and anonymous posts (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class MySquareTest {

    private static BaseSquareFragment page(MySquareActivity square, Class<? extends BaseSquareFragment> cls) {
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (BaseSquareFragment) f;
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    private static Intent tap(MySquareActivity square, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(square).getNextStartedActivity();
    }

    @Test
    public void myTopicsListedAndEachOpensItsDetail() {
        String userId = Accounts.logIn("13700001301");
        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        ListView list = page(square, MyTopicFragment.class).mListView;
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 2);
        assertEquals(1, list.getFooterViewsCount());
        String seen = Servers.lastRequest("app/guangchang/topic/getTopicAndDiscussionList");
        assertTrue(seen, seen.contains("userId=" + userId) && seen.contains("apptype=3") && seen.contains("start=1"));
        assertTrue(Ui.texts(list.getAdapter().getView(0, null, list)).contains("我发布了话题 #我们厂的食堂#"));
        assertEquals(android.view.View.GONE, page(square, MyTopicFragment.class).mTlLoading.getVisibility());

        Intent next = tap(square, list, 0);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4101", next.getStringExtra("topicId"));
        next = tap(square, list, 1);
        assertEquals(CircleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4201", next.getStringExtra("circleId"));
        assertEquals("周末去哪儿", next.getStringExtra("title"));
    }

    @Test
    public void myAnonymousPostsListedAndOpenTheirDetail() {
        Accounts.logIn("13700001302");
        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        Screens.click(square, R.id.rl_friend);
        ListView list = page(square, MyAnonymousFragment.class).mListView;
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertTrue(Servers.lastRequest("app/guangchang/discussion/getDiscussionList").contains("isanonymous=1"));
        assertTrue(Ui.texts(list.getAdapter().getView(0, null, list)).contains("加班太多了，想换个岗位"));

        Intent next = tap(square, list, 0);
        assertEquals(AnonymousDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4301", next.getStringExtra("circleId"));
    }

    @Test
    public void offlineFirstPageShowsRetryThatReloadsOnceOnline() {
        Accounts.logIn("13700001303");
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        MySquareActivity square = Screens.open(MySquareActivity.class, new Intent());
        BaseSquareFragment topics = page(square, MyTopicFragment.class);
        Screens.waitFor(() -> Ui.text(topics.mTlLoading, "加载失败，点击重试") != null);
        assertEquals(0, topics.mListView.getCount() - topics.mListView.getFooterViewsCount());

        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Ui.text(topics.mTlLoading, "加载失败，点击重试").performClick();
        assertTrue(Ui.texts(topics.mTlLoading).contains("正在加载..."));
        Screens.waitFor(() -> topics.mListView.getCount() - topics.mListView.getFooterViewsCount() == 2);
        assertEquals(View.GONE, topics.mTlLoading.getVisibility());
    }
}
