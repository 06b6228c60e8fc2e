/*
 * Tests channel "2100"'s page. Its first news tab opens the detail or video screen by news type;
 * the praise button raises a row's count; a comment raises the count on the detail and in the
 * reopened list. A full page loads the next at its end, and ChannelChangeEvents on the EventBus
 * update a row. The service tab's web content survives recreation. Rows are found by climbing from
 * a title's view to the RecyclerView's child, or by binding a fresh view holder from the adapter.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvalia.ehome.app.ChannelChangeEvent;
import com.norvalia.ehome.app.DiscoverMySubFragment;
import com.norvalia.ehome.app.DiscoverSubListFragment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One channel's news list (DiscoverSubListFragment), a tab of the channel page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsTest {

    /**
     * Climbs from the view showing the title to the ancestor whose parent is the RecyclerView,
     * which is the row itself. While the title isn't shown yet the result is null, which the waits
     * rely on.
     */
    private static View row(ChannelActivity channel, String title) {
        View v = Ui.text(channel.getWindow().getDecorView(), title);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void channelTabListsItsNewsAndOpensEachByType() throws Exception {
        Servers.start();
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> row(channel, "张师傅三十年坚守机床一线") != null);
        assertTrue(Screens.texts(channel).contains("劳模风采"));
        Screens.png(channel, new java.io.File("target/screens/channel.png"));
        assertTrue(Screens.texts(channel).contains("订阅"));
        assertTrue(row(channel, "张师傅三十年坚守机床一线").getHeight() > 0);

        View first = row(channel, "张师傅三十年坚守机床一线");
        // The first tab holds two news items.
        assertEquals(2, ((RecyclerView) first.getParent()).getAdapter().getItemCount());
        first.performClick();
        Intent next = shadowOf(channel).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens NewsDetailActivity with news_id "3101", while the second opens
        // NewsOfVideoActivity with "3102", so the target screen follows the item's type.
        assertEquals("3101", next.getStringExtra("news_id"));

        ((RecyclerView) first.getParent()).scrollToPosition(1);
        // Idling lets the RecyclerView lay out the scrolled-to row before it is looked up.
        Screens.idle(0);
        row(channel, "女职工创新工作室揭牌").performClick();
        next = shadowOf(channel).getNextStartedActivity();
        assertEquals(NewsOfVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3102", next.getStringExtra("news_id"));
    }

    @Test
    public void aRowsPraiseButtonLikesTheNews() {
        com.norvalia.ehome.app.Accounts.logIn("13700001601");
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> row(channel, "张师傅三十年坚守机床一线") != null);
        assertTrue(!Screens.texts(channel).contains("暂无数据"));
        View praise = row(channel, "张师傅三十年坚守机床一线").findViewById(R.id.sub_list_praise_ll);
        // The praise area must be laid out and show its label with the count 12. After the click
        // the row must show 13.
        assertTrue(praise.getHeight() > 0 && Ui.texts(praise).containsAll(java.util.Arrays.asList("点赞", "12")));
        assertTrue(praise.findViewById(R.id.sub_list_praise).getHeight() > 0);
        praise.performClick();
        Screens.waitFor(() -> Ui.texts(row(channel, "张师傅三十年坚守机床一线")).contains("13"));
    }

    /** Comments on a row's news from its detail, as the row's tap opens it; returns the detail's 评论 count and the row's
     *  after reopening, as "detail/row". */
    private static String commentThenReopen(String title, String words) {
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> row(channel, title) != null);
        row(channel, title).performClick();
        NewsDetailActivity news = (NewsDetailActivity) Screens.follow(channel);
        // Waiting for the comment-list request lets the detail load its comments before A
        // comments.
        Screens.waitFor(() -> Servers.lastRequest("appComment/commentList.do") != null);
        Screens.click(news, R.id.llComment);
        ((android.widget.TextView) news.findViewById(R.id.chat_input_et)).setText(words);
        Screens.click(news, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts((android.widget.ListView) news.findViewById(R.id.listview)).contains(words));
        // The detail's count is read once the new comment is listed.
        String counted = ((android.widget.TextView) news.findViewById(R.id.tvCommentCount)).getText().toString();
        ChannelActivity again = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> row(again, title) != null);
        // The result joins the detail's count and the reopened row's count with a slash, e.g.
        // "1/1".
        return counted + "/" + ((android.widget.TextView) row(again, title).findViewById(R.id.sub_list_comment_count)).getText().toString();
    }

    @Test
    public void aCommentCountsInTheReopenedList() {
        com.norvalia.ehome.app.Accounts.logIn("13700001611");
        // Each login adds one comment, so the counts go from 1/1 to 2/2. The second user sees the
        // first user's comment in both places.
        assertEquals("1/1", commentThenReopen("张师傅三十年坚守机床一线", "向张师傅学习"));
        com.norvalia.ehome.app.Accounts.logIn("13700001612");
        assertEquals("2/2", commentThenReopen("张师傅三十年坚守机床一线", "干一行爱一行"));
    }

    private static RecyclerView tabList(ChannelActivity channel, int tab) {
        int i = 0;
        for (android.support.v4.app.Fragment f : channel.getSupportFragmentManager().getFragments()) {
            // i++ counts only DiscoverSubListFragment instances, in the fragment manager's order,
            // so tab 1 is the second such list.
            if (f instanceof DiscoverSubListFragment && i++ == tab) {
                return (RecyclerView) f.getView().findViewById(R.id.bookmessage_recycleView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The texts of one row as the adapter shows it. */
    private static List<String> rowTexts(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding into a fresh holder reads what the adapter shows at a position, even one not
        // laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return Ui.texts(holder.itemView);
    }

    @Test
    public void aFullPageLoadsTheNextAtTheEndAndLikesAndCommentsUpdateTheRow() {
        Servers.start();
        ChannelActivity channel = Screens.open(ChannelActivity.class, new Intent().putExtra("channelId", "2100"));
        Screens.waitFor(() -> Ui.text(channel.getWindow().getDecorView(), "工会动态") != null);
        ((View) Ui.text(channel.getWindow().getDecorView(), "工会动态").getParent()).performClick();
        RecyclerView news = tabList(channel, 1);
        // The second tab's first page has 3 items. Scrolling to position 2, the last, makes the
        // list request page 2, which adds one item, giving 4.
        Screens.waitFor(() -> news.getAdapter().getItemCount() == 3);

        news.scrollToPosition(2);
        Screens.idle(600);
        Screens.waitFor(() -> news.getAdapter().getItemCount() == 4);
        assertTrue(Servers.lastRequest("appNews/freshnewsList.do").contains("pageNum=2"));
        assertTrue(rowTexts(news, 3).contains("区总工会开展冬季送温暖活动"));

        // Row 2 starts with the counts 9 and 0.
        assertTrue(rowTexts(news, 2).containsAll(java.util.Arrays.asList("职工技能大赛决赛落幕", "9", "0")));
        // "add" for news 3104 with type 1 raises the 9 to 10, and with type 3 raises the 0 to 1.
        // "cancel" with type 1 brings the first count back to 9.
        EventBus.getDefault().post(new ChannelChangeEvent("add", "3104", 1));
        EventBus.getDefault().post(new ChannelChangeEvent("add", "3104", 3));
        assertTrue(rowTexts(news, 2).containsAll(java.util.Arrays.asList("10", "1")));
        EventBus.getDefault().post(new ChannelChangeEvent("cancel", "3104", 1));
        assertTrue(rowTexts(news, 2).contains("9"));
    }

    /** Opens the 服务指南 tab and returns its page. */
    private static DiscoverMySubFragment servicePage(ChannelActivity channel) {
        // The tab is selected by clicking the parent of its label view.
        Screens.waitFor(() -> Ui.text(channel.getWindow().getDecorView(), "服务指南") != null);
        ((View) Ui.text(channel.getWindow().getDecorView(), "服务指南").getParent()).performClick();
        Screens.idle(0);
        DiscoverMySubFragment page = null;
        // The last DiscoverMySubFragment found is returned, or null if there is none.
        for (android.support.v4.app.Fragment f : channel.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverMySubFragment) {
                page = (DiscoverMySubFragment) f;
            }
        }
        return page;
    }

    /** What the page's first row shows in its web view. */
    private static String content(DiscoverMySubFragment page) {
        RecyclerView content = (RecyclerView) page.getView().findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder row = content.getAdapter().createViewHolder(content, content.getAdapter().getItemViewType(0));
        content.getAdapter().bindViewHolder(row, 0);
        android.webkit.WebView web = (android.webkit.WebView) row.itemView.findViewById(R.id.sub_content);
        // The shadow returns the data passed to the last loadDataWithBaseURL, so the page is
        // checked without rendering the web view.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aServiceTabShowsItsPageAlsoWhenRecreated() {
        Servers.start();
        org.robolectric.android.controller.ActivityController<ChannelActivity> screen =
                org.robolectric.Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("channelId", "2100")).setup();
        DiscoverMySubFragment page = servicePage(screen.get());
        assertEquals("<p>工会会员可到各区职工服务中心免费咨询劳动法律问题。</p>", content(page));
        // The bl_newone_ll part is GONE on the service page.
        assertEquals(View.GONE, page.getView().findViewById(R.id.bl_newone_ll).getVisibility());
        // the phone is turned: the screen is built again and the system restores its service page
        screen.recreate();
        // After recreate, servicePage searches the new activity's fragment manager, so the check
        // reads the restored page's content.
        Screens.idle(0);
        assertEquals("<p>工会会员可到各区职工服务中心免费咨询劳动法律问题。</p>", content(servicePage(screen.get())));
    }
}
