/*
 * Checks what audio and video news screens show before anything plays, run under Robolectric.
 * setUp seeds three articles and one comment on the server, two articles with snake_case keys and
 * one with camelCase keys. Each test opens a screen with a news_id extra, waits for the server's
 * data and then reads the texts on screen, the like and comment counts and the loading views. One
 * test repeats an offline check on three screens, and the last one reads the web page screen's
 * private web view to check its URL and what a back press returns.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.MyHtmlWebActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfMusicActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Audio and video news: what a reader sees of the article before playing it (playing needs a device). */
@RunWith(RobolectricTestRunner.class)
public class MediaNewsTest {
    @Before
    public void setUp() {
        Servers.start();
        // 3902 has newstype 3 and a like count of 4; 3903 has newstype 4, an empty like count, a
        // source and a track URL on a local address.
        Servers.add("channelNews", "{\"id\":\"3902\",\"channel_id\":2999,\"title\":\"叉车安全操作示范\",\"subtitle\":\"老师傅手把手教\","
                + "\"newstype\":\"3\",\"parent_channel_name\":\"安全生产\",\"content\":\"<p>视频时长三分钟。</p>\",\"readTimes\":\"98\","
                + "\"liketimes\":\"4\",\"commenttimes\":\"0\",\"is_like\":0,\"publishtime\":\"2026-12-06 10:00:00\",\"news_pic\":\"\"}");
        Servers.add("channelNews", "{\"id\":\"3903\",\"channel_id\":2999,\"title\":\"车间里的广播操\",\"subtitle\":\"工间操口令音频\","
                + "\"newstype\":\"4\",\"parent_channel_name\":\"职工健康\",\"content\":\"<p>跟着口令做。</p>\",\"source\":\"市总工会\","
                + "\"sourceurl\":\"http://127.0.0.1:9/audio/3903.mp3\",\"readTimes\":\"40\",\"liketimes\":\"\",\"commenttimes\":\"1\","
                + "\"is_like\":0,\"publishtime\":\"2026-12-07 08:00:00\",\"news_pic\":\"\"}");
        // The only comment, attached to 3903 through news_id.
        Servers.add("newsComments", "{\"id\":\"c3903\",\"news_id\":\"3903\",\"commentId\":\"c3903\",\"userId\":\"u901\",\"nickname\":\"老周\","
                + "\"portrait\":\"\",\"commentContent\":\"每天跟着做，腰不酸了\",\"commentTime\":\"2026-12-07 12:00:00\"}");
        // 5103 uses camelCase keys (newsType, likeTimes, isLike, publishTime) and an empty comment
        // count.
        Servers.add("channelNews", "{\"id\":\"5103\",\"newsType\":\"3\",\"title\":\"劳模工匠进校园\",\"subtitle\":\"现场视频\","
                + "\"readTimes\":\"300\",\"commentTimes\":\"\",\"likeTimes\":\"15\",\"isLike\":\"1\",\"parentChannelName\":\"新鲜事\","
                + "\"newsPic\":\"\",\"publishTime\":\"2026-12-08 09:00:00\",\"content\":\"\"}");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void audioNewsShowsTheArticleTheTrackAndItsComments() {
        NewsOfMusicActivity news = Screens.open(NewsOfMusicActivity.class, new Intent().putExtra("news_id", "3903"));
        ListView list = news.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("每天跟着做，腰不酸了"));
        List<String> shown = Screens.texts(news);
        // Only the date part of the publish time is expected on screen; the shown texts are the
        // failure message.
        assertTrue(shown.toString(), shown.contains("职工健康") && shown.contains("车间里的广播操") && shown.contains("2026-12-07"));
        // the track is named by the subtitle; the source line
        assertTrue(shown.toString(), shown.contains("工间操口令音频") && shown.contains("本文来源于 市总工会"));
        // an empty like count reads 0
        assertEquals("0", text(news, R.id.tvLikeCount));
        assertEquals("1", text(news, R.id.tvCommentCount));
        // no loading note stays over the article
        assertFalse(news.findViewById(R.id.tl_loading).isShown());
    }

    @Test
    public void videoNewsShowsTheArticle() {
        NewsOfVideoActivity news = Screens.open(NewsOfVideoActivity.class, new Intent().putExtra("news_id", "3902"));
        Screens.waitFor(() -> Screens.texts(news).contains("叉车安全操作示范"));
        List<String> shown = Screens.texts(news);
        assertTrue(shown.toString(), shown.contains("安全生产") && shown.contains("老师傅手把手教") && shown.contains("2026-12-06"));
        // The like and comment counts come from the seeded liketimes "4" and commenttimes "0".
        assertEquals("4", text(news, R.id.tvLikeCount));
        assertEquals("0", text(news, R.id.tvCommentCount));
    }

    @Test
    public void aDetailFailedOfflineShowsItsErrorInPlaceOfTheSpinner() {
        Screens.online(false);
        // All three screens take the same news_id; ShadowToast.reset clears the earlier screen's
        // toast, so each wait sees only its own screen's error.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(NewsOfMusicActivity.class, NewsOfVideoActivity.class, MyHtmlWebActivity.class)) {
            ShadowToast.reset();
            Activity news = Screens.open(screen, new Intent().putExtra("news_id", "3903"));
            Screens.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            // isShown is false when the spinner or any parent is not visible, so the error must
            // not leave it on screen.
            assertFalse(screen.getSimpleName(), news.findViewById(R.id.load_progress_bar).isShown());
        }
    }

    @Test
    public void webMediaPageLoadsTheVideoPageAndHandsTheNewsBack() throws Exception {
        MyHtmlWebActivity page = Screens.open(MyHtmlWebActivity.class, new Intent().putExtra("news_id", "5103"));
        // the like count is counted from the readers' likes (none yet)
        Screens.waitFor(() -> "0".equals(text(page, R.id.tvLikeCount)));
        assertEquals("新鲜事", text(page, R.id.toolbar_title));
        // an empty comment count reads 0
        assertEquals("0", text(page, R.id.tvCommentCount));
        // the page's web view sits in the comment list's header
        java.lang.reflect.Field f = MyHtmlWebActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        WebView web = (WebView) f.get(page);
        // type 3: the server's video page
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("app/html5/video.html?id=5103"));
        // The back press loads javascript:stopAudio() into the web view, then finishes with
        // RESULT_OK and the article as the serializable extra "freshnews".
        page.onBackPressed();
        assertEquals("javascript:stopAudio()", shadowOf(web).getLastLoadedUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        NewsArticle back = (NewsArticle) shadowOf(page).getResultIntent().getSerializableExtra("freshnews");
        assertEquals("5103", back.getId());
    }
}
