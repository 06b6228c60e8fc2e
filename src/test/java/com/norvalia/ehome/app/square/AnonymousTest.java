/*
 * Opens the detail screen of discussion d603 as a logged-in user and checks that its rows show the
 * anonymous label and never the id "u905". It then posts a comment and a reply through the input
 * bar under the list. Each post is checked on screen, by waiting for its text in the rows, and in
 * the Servers discussionComments collection, whose last entry must carry the discussion id and
 * isanonymous "1".
 */
package com.norvalia.ehome.app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.norvalia.ehome.app.ui.square.activity.AnonymousDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Square: an anonymous post hides who wrote it and who comments, and comments and replies on it stay anonymous. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousTest {
    @Test
    public void anonymousPostShowsNoNamesAndTakesAnAnonymousComment() throws Exception {
        Servers.start();
        String me = Accounts.logIn("13660000403");
        AnonymousDetailActivity post = Screens.open(AnonymousDetailActivity.class, new Intent().putExtra("circleId", "d603"));
        ListView list = post.findViewById(R.id.listview);
        // The rows arrive from a request, so the test waits for one known comment before checking
        // the post text and the anonymous label.
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("先和领导谈谈吧"));
        assertTrue(Screens.rowsTexts(list).contains("加班太多了，想换工作"));
        assertTrue(Screens.rowsTexts(list).contains("匿名"));
        assertFalse(Screens.rowsTexts(list).contains("u905"));

        // the comments fill the screen inside their refresh layout, the bar under them opens the input box
        Screens.png(post, new java.io.File("target/screens/anonymous_detail.png"));
        assertEquals(R.id.swipe_container, ((android.view.View) list.getParent()).getId());
        assertTrue(list.getHeight() > 500 && post.findViewById(R.id.llComment).getHeight() > 0);
        Screens.click(post, R.id.llComment);
        Screens.png(post, new java.io.File("target/screens/anonymous_detail.png"));
        assertTrue(post.findViewById(R.id.chat_input_et).getHeight() > 0);
        ((TextView) post.findViewById(R.id.chat_input_et)).setText("坚持住，会好的");
        Screens.click(post, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("坚持住，会好的"));
        // The count reads 2 once the new comment is listed, so the discussion starts with one
        // comment.
        assertEquals("2", ((TextView) post.findViewById(R.id.tvCommentCount)).getText().toString());
        JsonArray comments = JsonParser.parseString(Servers.collection("discussionComments")).getAsJsonArray();
        JsonObject comment = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("d603", comment.get("discussionId").getAsString());
        assertEquals("1", comment.get("isanonymous").getAsString());
        // The stored comment keeps the poster's real user id even though it is flagged anonymous.
        assertEquals(me, comment.get("userId").getAsString());

        // the last comment (the list's header comes first) takes an anonymous reply
        int last = list.getHeaderViewsCount() + 1;
        // With h header rows, rows h and h+1 hold the two comments, so position h+1 is the one
        // just posted; the position serves as the id too.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        Screens.idle(0);
        TextView input = post.findViewById(R.id.chat_input_et);
        assertTrue(input.isShown());
        // The reply hint names its target with the anonymous label, not a user.
        assertEquals("回复 匿名：", input.getHint().toString());
        input.setText("谢谢大家的鼓励");
        Screens.click(post, R.id.chat_send_message);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("谢谢大家的鼓励"));
        // The reply row shows the anonymous label on both sides of the reply.
        assertTrue(Screens.rowsTexts(list).contains("匿名 回复 匿名："));
        comments = JsonParser.parseString(Servers.collection("discussionComments")).getAsJsonArray();
        JsonObject reply = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("d603", reply.get("discussionId").getAsString());
        assertEquals("1", reply.get("isanonymous").getAsString());
    }
}
