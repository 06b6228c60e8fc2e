/*
 * Exercises the topic and discussion screens against Servers, started before each test. Data
 * posted into topic t501 by other tests stays, so counts for t501 are derived from the discussions
 * collection and rows are searched for rather than taken at fixed positions. The helpers post and
 * comment drive the send and detail screens the way a user would and return once the screen
 * finishes or the text is listed, while stored and discussions read records back. Later tests add
 * their own topics through Servers.add so that counts and paging start from zero.
 */
package com.norvalia.ehome.app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.square.activity.CircleDetailActivity;
import com.norvalia.ehome.app.ui.square.activity.SendNewsActivity;
import com.norvalia.ehome.app.ui.square.activity.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Square: a topic with its discussions, a discussion with its comments and likes, posting in a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    /**
     * Reparses the whole collection on each call and scans it by "id"; an id that is not there
     * fails the test instead of returning null.
     */
    private static JsonObject stored(String coll, String id) {
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not in " + coll);
    }

    private static TopicDetailActivity topic() {
        // setup() takes the activity through create, start and resume before the wait for its
        // first page.
        return topic(Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topicId", "t501")).setup());
    }

    /**
     * Takes a controller the caller built, so a test can keep it and drive lifecycle calls later;
     * returns once a row shows a known discussion, meaning the first page is listed.
     */
    private static TopicDetailActivity topic(ActivityController<TopicDetailActivity> opened) {
        Screens.idle(0);
        TopicDetailActivity topic = opened.get();
        ListView list = topic.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("今天食堂有红烧肉"));
        return topic;
    }

    @Test
    public void topicListsItsDiscussionsAndOpensOne() throws Exception {
        TopicDetailActivity topic = topic();
        ListView list = topic.findViewById(R.id.listview);
        assertTrue(Screens.rowsTexts(list).contains("我们厂的午饭"));
        // The count label is computed from the server at check time, because other tests add
        // discussions to t501.
        assertTrue(Screens.rowsTexts(list).contains(discussions("t501") + "条讨论"));
        assertTrue(Screens.rowsTexts(list).contains("我们厂的饺子不错"));
        Screens.png(topic, new java.io.File("target/screens/topic_detail.png"));
        assertTrue(list.getHeight() > 600);
        assertEquals(1, list.getFooterViewsCount());

        // the latest posts first: other tests post in this topic
        int row = list.getHeaderViewsCount();
        // The row is searched for because newer posts come first and shift its position.
        while (!Screens.rowTexts(list, row).contains("今天食堂有红烧肉")) {
            row++;
        }
        // The click goes to the row's inner llListItem view rather than through the list's item
        // click.
        list.getAdapter().getView(row, null, list).findViewById(R.id.llListItem).performClick();
        // The detail screen is started for a result, so its intent is read from the
        // started-for-result record and must carry the discussion id and title.
        Intent next = shadowOf(topic).getNextStartedActivityForResult().intent;
        assertEquals(CircleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d601", next.getStringExtra("circleId"));
        assertEquals("我们厂的午饭", next.getStringExtra("title"));
    }

    @Test
    public void discussionTakesALikeAndACommentFromALoggedInUser() throws Exception {
        Intent open = new Intent().putExtra("circleId", "d601").putExtra("title", "我们厂的午饭");
        CircleDetailActivity guest = Screens.open(CircleDetailActivity.class, open);
        ListView guestList = guest.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(guestList).contains("羡慕，我们只有青菜"));
        assertTrue(Screens.rowsTexts(guestList).contains("今天食堂有红烧肉"));
        assertTrue(Screens.rowsTexts(guestList).contains("刘师傅"));
        assertFalse(((TextView) guest.findViewById(R.id.tv_item_time)).getText().toString().isEmpty());
        // A guest's like does not count: it opens LoginActivity instead.
        Screens.click(guest, R.id.llParise);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String first = Accounts.logIn("13660000401");
        CircleDetailActivity circle = Screens.open(CircleDetailActivity.class, open);
        ListView list = circle.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("羡慕，我们只有青菜"));
        Screens.click(circle, R.id.llParise);
        // The count must go to 4 after one like, and the server's upvote records must then name
        // the user.
        Screens.waitFor(() -> "4".equals(((TextView) circle.findViewById(R.id.tvLikeCount)).getText().toString()));
        assertTrue(Servers.collection("discussionUpvotes").contains("\"userId\":\"" + first + "\""));

        Screens.png(circle, new java.io.File("target/screens/circle_detail.png"));
        assertEquals(R.id.swipe_container, ((android.view.View) list.getParent()).getId());
        assertTrue(list.getHeight() > 500 && circle.findViewById(R.id.llComment).getHeight() > 0);
        Screens.click(circle, R.id.llComment);
        Screens.png(circle, new java.io.File("target/screens/circle_detail.png"));
        assertTrue(circle.findViewById(R.id.chat_input_et).getHeight() > 0);
        ((TextView) circle.findViewById(R.id.chat_input_et)).setText(" ");
        Screens.click(circle, R.id.chat_send_message);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) circle.findViewById(R.id.chat_input_et)).setText("周三还有酸菜鱼");
        Screens.click(circle, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("周三还有酸菜鱼"));
        assertEquals("2", ((TextView) circle.findViewById(R.id.tvCommentCount)).getText().toString());
        assertTrue(Servers.collection("discussionComments").contains("\"discussionId\":\"d601\""));

        // another user: the discussion is not liked by them; their like and unlike count, and they reply to that comment
        Accounts.logIn("13660000404");
        CircleDetailActivity other = Screens.open(CircleDetailActivity.class, open);
        ListView otherList = other.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(otherList).contains("周三还有酸菜鱼"));
        assertTrue(Screens.rowsTexts(otherList).contains("用户0401"));
        TextView likes = other.findViewById(R.id.tvLikeCount);
        // The second user sees 4 and can like and unlike; the stored upvotetimes being back at 4
        // shows the unlike was also applied on the server.
        assertEquals("4", likes.getText().toString());
        Screens.click(other, R.id.llParise);
        Screens.waitFor(() -> "5".equals(likes.getText().toString()));
        Screens.click(other, R.id.llParise);
        Screens.waitFor(() -> "4".equals(likes.getText().toString()));
        assertEquals("4", stored("discussions", "d601").get("upvotetimes").getAsString());
        int row = otherList.getHeaderViewsCount();
        while (!Screens.rowTexts(otherList, row).contains("周三还有酸菜鱼")) {
            row++;
        }
        // (the layout shows the input bar open at first; a tap on a comment closes it, the next opens the reply)
        otherList.performItemClick(otherList.getAdapter().getView(row, null, otherList), row, row);
        if (!String.valueOf(((TextView) other.findViewById(R.id.chat_input_et)).getHint()).startsWith("回复")) {
            otherList.performItemClick(otherList.getAdapter().getView(row, null, otherList), row, row);
        }
        // The reply hint names the author of the tapped comment.
        assertEquals("回复 用户0401：", ((TextView) other.findViewById(R.id.chat_input_et)).getHint().toString());
        ((TextView) other.findViewById(R.id.chat_input_et)).setText("在几楼食堂？");
        Screens.click(other, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(otherList).contains("在几楼食堂？"));
        // The reply row shows the replier, then the author being answered.
        assertTrue(Screens.rowsTexts(otherList).toString(), Screens.rowsTexts(otherList).contains("用户0404 回复 用户0401："));
    }

    @Test
    public void postingInATopicIsStoredAndListed() {
        String userId = Accounts.logIn("13660000402");
        ActivityController<TopicDetailActivity> opened = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topicId", "t501")).setup();
        TopicDetailActivity topic = topic(opened);
        // the user has been to other screens and come back twice
        opened.pause().stop().restart().resume();
        opened.pause().stop().restart().resume();
        Screens.click(topic, R.id.toolbar_imageview);
        Activity send = Screens.follow(topic);
        assertEquals(SendNewsActivity.class, send.getClass());

        Screens.click(send, R.id.toolbar_right);
        // Empty text is rejected with a toast before any request.
        assertEquals("亲，内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((TextView) send.findViewById(R.id.ev_send_news)).setText("食堂新来的厨师做的面条很好吃");
        Screens.click(send, R.id.toolbar_right);
        Screens.waitFor(() -> "内容发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(send::isFinishing);
        // The newest post is the last entry of the collection.
        JsonArray posts = JsonParser.parseString(Servers.collection("discussions")).getAsJsonArray();
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("食堂新来的厨师做的面条很好吃", post.get("content").getAsString());
        assertEquals("t501", post.get("topicId").getAsString());
        assertEquals(userId, post.get("userId").getAsString());

        ListView list = topic.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("食堂新来的厨师做的面条很好吃"));
        // The label must match the server's count once the new post is listed.
        assertTrue(Screens.rowsTexts(list).contains(discussions("t501") + "条讨论"));
    }

    /** How many discussions the server holds in a topic (other tests post in it too). */
    private static int discussions(String topicId) {
        int n = 0;
        for (JsonElement e : JsonParser.parseString(Servers.collection("discussions")).getAsJsonArray()) {
            // Records without a topicId are skipped by the has check instead of failing on the
            // get.
            n += e.getAsJsonObject().has("topicId") && topicId.equals(e.getAsJsonObject().get("topicId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** Posts a discussion in a topic from its send screen, as the topic's toolbar opens it. */
    private static String post(String topicId, String text) {
        // Returns the id from the last entry of the discussions collection once the send screen
        // finishes, so it holds only while no other post lands in between.
        SendNewsActivity send = Screens.open(SendNewsActivity.class, new Intent().putExtra("topicId", topicId));
        ((TextView) send.findViewById(R.id.ev_send_news)).setText(text);
        Screens.click(send, R.id.toolbar_right);
        Screens.waitFor(send::isFinishing);
        JsonArray posts = JsonParser.parseString(Servers.collection("discussions")).getAsJsonArray();
        return posts.get(posts.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Comments on a discussion from its detail screen. */
    private static void comment(String circleId, String text) {
        // Waiting for the comment-number label means the detail has loaded before the input bar is
        // opened; the call returns once the comment is listed.
        CircleDetailActivity circle = Screens.open(CircleDetailActivity.class, new Intent().putExtra("circleId", circleId).putExtra("title", "午休怎么过"));
        ListView list = circle.findViewById(R.id.listview);
        Screens.waitFor(() -> ((TextView) circle.findViewById(R.id.tvCommentNum)).getText().length() > 0);
        Screens.click(circle, R.id.llComment);
        ((TextView) circle.findViewById(R.id.chat_input_et)).setText(text);
        Screens.click(circle, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains(text));
    }

    @Test
    public void reopenedTopicAndDiscussionCountWhatTheyHold() {
        // A new topic with discussnum "0", so its counts are only what this test adds.
        Servers.add("topics", "{\"id\":\"t7501\",\"topicId\":\"t7501\",\"title\":\"午休怎么过\",\"subtitle\":\"说说你的午休\",\"pictureUrl\":\"\","
                + "\"headImage\":\"\",\"username\":\"小王\",\"discussnum\":\"0\"}");
        Accounts.logIn("13660000411");
        // Two users each post and each comment on the first post, giving the topic two discussions
        // and that post two comments.
        String mine = post("t7501", "午饭后在车间睡一会");
        comment(mine, "我也是");
        Accounts.logIn("13660000412");
        post("t7501", "午休去散步");
        comment(mine, "睡久了头疼");

        CircleDetailActivity circle = Screens.open(CircleDetailActivity.class, new Intent().putExtra("circleId", mine).putExtra("title", "午休怎么过"));
        Screens.waitFor(() -> Screens.rowsTexts((ListView) circle.findViewById(R.id.listview)).contains("睡久了头疼"));
        // Both the detail label and the topic row's comment count read 2 after reopening.
        assertEquals("评论2", ((TextView) circle.findViewById(R.id.tvCommentNum)).getText().toString());
        TopicDetailActivity topic = Screens.open(TopicDetailActivity.class, new Intent().putExtra("topicId", "t7501"));
        ListView list = topic.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("午饭后在车间睡一会") && Screens.rowsTexts(list).contains("午休去散步"));
        assertTrue(Screens.rowsTexts(list).contains("2条讨论"));
        int row = list.getHeaderViewsCount();
        while (!Screens.rowTexts(list, row).contains("午饭后在车间睡一会")) {
            row++;
        }
        assertEquals("2", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvRecomComments)).getText().toString());
    }

    @Test
    public void theEleventhPostIsListedFirstAndTheOldestOnTheNextPage() {
        Servers.add("topics", "{\"id\":\"t7502\",\"topicId\":\"t7502\",\"title\":\"下班去哪\",\"subtitle\":\"说说下班后的安排\",\"pictureUrl\":\"\","
                + "\"headImage\":\"\",\"username\":\"小王\",\"discussnum\":\"0\"}");
        TopicDetailActivity topic = Screens.open(TopicDetailActivity.class, new Intent().putExtra("topicId", "t7502"));
        ListView list = topic.findViewById(R.id.listview);
        // Eleven posts alternate between two users (odd n, even n); after the eleventh, the
        // oldest, n=1, is no longer on the first page.
        for (int n = 1; n <= 11; n++) {
            Accounts.logIn(n % 2 == 1 ? "13660000413" : "13660000414");
            String said = "下班第" + n + "站";
            post("t7502", said);
            // the open topic reloads page 1 on the post's broadcast: the new post is there
            Screens.waitFor(() -> Screens.rowsTexts(list).contains(said));
        }
        assertTrue(Screens.rowsTexts(list).toString(), !Screens.rowsTexts(list).contains("下班第1站"));
        // Dragging up the swipe container loads the next page, where the oldest post is listed.
        Screens.dragUp(topic.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("下班第1站"));
    }

    @Test
    public void aCommentAfterTheNextPageIsListedFirstAndOnce() {
        // a discussion with 11 comments: the user loads the next page, then comments; page 1 is listed again, the new comment first
        Servers.add("topics", "{\"id\":\"t7503\",\"topicId\":\"t7503\",\"title\":\"周末加班\",\"subtitle\":\"说说加班\",\"pictureUrl\":\"\","
                + "\"headImage\":\"\",\"username\":\"小王\",\"discussnum\":\"0\"}");
        Accounts.logIn("13770004102");
        String mine = post("t7503", "周末要加班吗");
        // Eleven comments put the discussion past one page, as the two checks below show: "加班第1天"
        // only appears after the drag.
        for (int n = 1; n <= 11; n++) {
            comment(mine, "加班第" + n + "天");
        }
        CircleDetailActivity circle = Screens.open(CircleDetailActivity.class, new Intent().putExtra("circleId", mine).putExtra("title", "周末加班"));
        ListView list = circle.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("加班第11天"));
        // Loads the second page before commenting, so the check below can tell a reload of page 1
        // from new rows added to the old list.
        Screens.dragUp(circle.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("加班第1天"));
        Screens.click(circle, R.id.llComment);
        ((TextView) circle.findViewById(R.id.chat_input_et)).setText("加班第12天");
        Screens.click(circle, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("加班第12天"));
        // A middle comment listed exactly once rules out rows duplicated by merging, and the first
        // comment being gone shows the list now holds page 1 only.
        assertEquals(1, java.util.Collections.frequency(Screens.rowsTexts(list), "加班第3天"));
        assertFalse(Screens.rowsTexts(list).contains("加班第1天"));
    }
}
