/*
 * Opens a provincial union notice with the logged-in user, checking its title, time, attachment
 * name and replies. It also checks the body loaded into the WebView. Opening the notice posts a
 * read mark, and a reply typed on the reply screen is stored through the server. The read mark and
 * the reply are both keyed by the referenceId "R6001", not the noticeId "6001". Reopening shows
 * the user's own reply, while a second account sees only the province's reply.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.ConnectMsgDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.ReplyMessageActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A notice of the provincial union: its text, attachment and replies, marked read, and the user's reply. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void noticeIsShownMarkedReadAndAnswered() {
        // The returned id must appear as userId on the read mark and as creater on the stored
        // reply.
        String userId = Accounts.logIn("13900000109");
        Intent start = new Intent().putExtra("noticeId", "6001").putExtra("referenceId", "R6001");
        ConnectMsgDetailActivity notice = Screens.open(ConnectMsgDetailActivity.class, start);
        Home.waitForText(notice, "关于开展年度困难职工摸底工作的通知");
        assertTrue(Home.texts(notice).containsAll(Arrays.asList("2026-11-20 10:00", "年度困难职工摸底表.xls", "省总回复", "摸底表请按附件格式填写。")));
        WebView web = notice.findViewById(R.id.webViewNewsContent);
        // The body is not a TextView: it is passed to the WebView through loadDataWithBaseURL, so
        // the last data given to it is searched.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("报送困难职工名单"));
        // The read mark is posted in the background, so the test waits for it to reach the
        // noticeReads collection.
        Screens.waitFor(() -> Servers.collection("noticeReads").contains("\"noticeId\":\"R6001\""));
        assertTrue(Servers.collection("noticeReads").contains("\"userId\":\"" + userId + "\""));

        Screens.click(notice, R.id.reply_tv);
        Activity reply = Screens.follow(notice);
        assertEquals(ReplyMessageActivity.class, reply.getClass());
        Screens.click(reply, R.id.toolbar_right);
        // An empty reply is refused with a toast on the reply screen.
        assertEquals("请先输入回复内容", ShadowToast.getTextOfLatestToast());
        ((TextView) reply.findViewById(R.id.etReply)).setText("我单位已汇总三名困难职工。");
        Screens.click(reply, R.id.toolbar_right);
        Screens.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = Servers.collection("noticeReplies");
        // The reply is stored with its text, the referenceId as replyId, the user as creater and
        // receiver "5".
        assertTrue(stored, stored.contains("\"content\":\"我单位已汇总三名困难职工。\"") && stored.contains("\"receiver\":\"5\"")
                && stored.contains("\"replyId\":\"R6001\"") && stored.contains("\"creater\":\"" + userId + "\""));

        ConnectMsgDetailActivity again = Screens.open(ConnectMsgDetailActivity.class, start);
        Home.waitForText(again, "我单位已汇总三名困难职工。");
        // When reopened, the user's reply appears under 您的回复 next to the province's reply.
        assertTrue(Home.texts(again).containsAll(Arrays.asList("您的回复", "省总回复", "摸底表请按附件格式填写。")));

        // another union's user sees the notice with the province's reply, not this user's
        Accounts.logIn("13900000125");
        ConnectMsgDetailActivity other = Screens.open(ConnectMsgDetailActivity.class, start);
        Home.waitForText(other, "摸底表请按附件格式填写。");
        assertTrue(Home.texts(other).toString(), !Home.texts(other).contains("我单位已汇总三名困难职工。") && !Home.texts(other).contains("您的回复"));
    }
}
