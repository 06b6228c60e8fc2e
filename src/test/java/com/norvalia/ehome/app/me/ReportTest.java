/*
 * Robolectric tests drive the report screens against the in-process fake server: reports seeded
 * with Servers.add are listed, opened by state, searched, edited, withdrawn, deleted and created,
 * and the stored "reports" collection is then checked with regular expressions. Each test first
 * logs a user in through Accounts and seeds records carrying the id that call returns. The report
 * helper builds one record per call, and record fakes a dictation clip by writing a file and
 * holding the record button. The static fakes (Servers, ShadowMediaPlayer listeners, ShadowToast)
 * carry state between calls, so each test seeds everything it reads.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ReportRecord;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.BaoliaoDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.BaoliaoEditableActivity;
import com.norvalia.ehome.app.ui.me.activity.BaoliaoSearchActivity;
import com.norvalia.ehome.app.ui.me.activity.MineBaoliaoActivity;
import com.norvalia.ehome.app.ui.me.activity.NewBaoliaoActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 我要报料: the user's reports by state, each opening the screen its state allows; one deleted, one withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The JSON is built by plain concatenation, so ids and titles must hold no quote or backslash.
     * The content is the title plus a fixed suffix, which is what the detail test waits for: title
     * 食堂卫生问题 gives content 食堂卫生问题，请工会帮忙协调。.
     */
    private static void report(String userId, String id, String title, String status) {
        Servers.add("reports", "{\"id\":\"" + id + "\",\"userId\":\"" + userId + "\",\"title\":\"" + title + "\",\"status\":\"" + status
                + "\",\"report_content\":\"" + title + "，请工会帮忙协调。\",\"linkman\":\"李师傅\",\"telphone\":\"13800138000\",\"report_voice\":\"\"}");
    }

    /** Holds the record button for over two seconds and lets go; the dictation engine keeps the audio at ehome/iat.wav. */
    private static void record(NewBaoliaoActivity create) throws Exception {
        // The file is written before the touch starts, so it already exists when the button is
        // released.
        File audio = new File(Environment.getExternalStorageDirectory(), "ehome/iat.wav");
        // Creates the folder under the shadow external storage; without it Files.write fails
        // because the parent directory is missing.
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), new byte[]{82, 73, 70, 70});
        View button = create.findViewById(R.id.record_button);
        // Both events share down time t and the up event is stamped t + 2500, so the gesture's own
        // timestamps also span 2.5 s, past the two-second threshold.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A real 2.5 s wait as well, so the hold also lasts past two seconds by the clock and not
        // only by event time.
        Thread.sleep(2500);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Plays a clip, breaks the stream, and checks that replay still works once the player enforces
     * states; then makes the upload of a second clip unopenable and checks the screen falls back
     * to no recording.
     */
    @Test
    public void recordedClipPlaysAgainAfterAPlaybackErrorAndOneThePlayerCannotTakeIsDropped() throws Exception {
        Accounts.logIn("13900002626");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The activity's player is created while it opens, so the last shadow collected after open
        // is that player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every data source reports a 5000 ms duration and no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        NewBaoliaoActivity create = Screens.open(NewBaoliaoActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        // Taken straight after open and before recording, so a player created later is not picked
        // up.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        record(create);
        Screens.waitFor(() -> Screens.texts(create).contains("点击播放"));
        Screens.click(create, R.id.source_tv);
        assertTrue(Screens.texts(create).contains("播放中... "));
        // the stream breaks off; from then on the player refuses a call in a wrong state, as a phone's does
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // Runs the pending main-looper tasks so the error toast has been shown before it is read.
        Screens.idle(0);
        assertEquals("播放失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        // From here on, calls made in a wrong state are reported as errors, as on a device, so
        // replay below passes only if the player is brought back to a valid state first.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Screens.click(create, R.id.source_tv);
        assertTrue(Screens.texts(create).contains("播放中... "));

        // a second clip, stored by the server under the next number, is one the player cannot open
        int n = 1000;
        // Finds which upload number the first clip got by comparing data sources; e.g. if it
        // played upload/1000.jpg, n stops at 1000 and the next clip is expected at 1001.jpg. The
        // bound stops the scan at 100000.
        while (n < 100000 && !DataSource.toDataSource(ApiUrls.HTTP_URL_FILE + "upload/" + n + ".jpg").equals(player.getDataSource())) {
            n++;
        }
        // Setting that data source now throws the IOException, so the second clip cannot be
        // opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ApiUrls.HTTP_URL_FILE + "upload/" + (n + 1) + ".jpg"), new IOException("无法打开"));
        NewBaoliaoActivity again = Screens.open(NewBaoliaoActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        record(again);
        Screens.waitFor(() -> "录音生成失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.texts(again).contains("暂无录音"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.record_button).getVisibility());
    }

    /**
     * Lists three reports in three states, opens each kind to the screen its state leads to, and
     * deletes the saved one.
     */
    @Test
    public void reportsListedOpenedByStateAndOneDeleted() {
        String userId = Accounts.logIn("13900000711");
        // The chairmen record gives this user a company; the edit and new-report intents below
        // must carry it.
        Servers.add("chairmen", "{\"id\":\"" + userId + "\",\"name\":\"陈建国\",\"company\":\"广州港集团有限公司\"}");
        // listed the latest first
        report(userId, "bl7112", "宿舍热水供应不足", "-2");
        report(userId, "bl7111", "加班费未按时发放", "1");
        report(userId, "bl7110", "车间通风设备老化", "0");
        MineBaoliaoActivity reports = Screens.open(MineBaoliaoActivity.class, new Intent());
        ListView list = reports.findViewById(R.id.list_view);
        // The list has footer views, so they are subtracted to count report rows only.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 3);
        assertTrue(Me.texts(Me.row(list, 0)).containsAll(Arrays.asList("车间通风设备老化", "【已发送】")));
        assertTrue(Me.texts(Me.row(list, 1)).contains("【省总已阅】"));
        assertTrue(Me.texts(Me.row(list, 2)).contains("【已保存】"));

        list.performItemClick(Me.row(list, 1), 1, 1);
        // getNextStartedActivity pops intents in start order, so each call takes the intent of the
        // click just before it.
        Intent detail = shadowOf(reports).getNextStartedActivity();
        assertEquals(BaoliaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("bl7111", ((ReportRecord) detail.getSerializableExtra("bean")).getId());
        list.performItemClick(Me.row(list, 2), 2, 2);
        Intent edit = shadowOf(reports).getNextStartedActivity();
        assertEquals(BaoliaoEditableActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("广州港集团有限公司", edit.getStringExtra("company"));
        Screens.click(reports, R.id.newone_btn);
        Intent create = shadowOf(reports).getNextStartedActivity();
        assertEquals(NewBaoliaoActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("广州港集团有限公司", create.getStringExtra("company"));

        // The right toolbar button switches the list into selection mode, showing the row
        // checkboxes.
        Screens.click(reports, R.id.toolbar_right);
        Me.row(list, 2).findViewById(R.id.select_cb).performClick();
        assertEquals("已选1条", ((TextView) reports.findViewById(R.id.selected_tv)).getText().toString());
        Screens.click(reports, R.id.delete_tv);
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && Me.texts(Me.row(list, 2)).contains("【已删除】"));
        // The deleted record stays stored with status -1; [^}]* keeps the id and status in the
        // same object.
        assertTrue(Servers.collection("reports").matches("(?s).*\"id\":\"bl7112\"[^}]*\"status\":\"-1\".*"));
    }

    /**
     * Offline, the list shows its retry note; a tap on the search bar lands on that note and opens
     * nothing, while the toolbar button still responds.
     */
    @Test
    public void searchTappedOfflineWaitsUnderTheNoteForTheCompany() {
        Accounts.logIn("13900000714");
        Screens.online(false);
        MineBaoliaoActivity reports = Screens.open(MineBaoliaoActivity.class, new Intent());
        Screens.waitFor(() -> Screens.texts(reports).contains("加载失败，点击重试"));
        // 搜索报料 searches the user's company, not yet had: the note over the search bar takes the finger
        Screens.tap(reports, reports.findViewById(R.id.search_ll));
        assertNull(shadowOf(reports).getNextStartedActivity());
        // the title bar above the note still takes it
        Screens.tap(reports, reports.findViewById(R.id.toolbar_right));
        assertEquals("取消", ((TextView) reports.findViewById(R.id.toolbar_right)).getText().toString());
    }

    @Test
    public void sentReportIsShownAndWithdrawnButNotOnceRead() {
        String userId = Accounts.logIn("13900000712");
        report(userId, "bl7120", "食堂卫生问题", "0");
        report(userId, "bl7121", "工伤报销进度慢", "1");
        ReportRecord sent = new ReportRecord();
        sent.setId("bl7120");
        // Only the id is set; everything the detail screen shows is loaded from the server.
        BaoliaoDetailActivity detail = Screens.open(BaoliaoDetailActivity.class, new Intent().putExtra("bean", sent));
        Me.waitForText(detail, "食堂卫生问题，请工会帮忙协调。");
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("李师傅", "13800138000", "撤回")));
        Screens.click(detail, R.id.chehui_tv);
        Screens.waitFor(detail::isFinishing);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Default 0 keeps a missing extra apart from the withdrawn status 2.
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("blstatus", 0));
        // Withdrawal writes status 2 into the stored record.
        assertTrue(Servers.collection("reports").matches("(?s).*\"id\":\"bl7120\"[^}]*\"status\":\"2\".*"));

        ReportRecord read = new ReportRecord();
        read.setId("bl7121");
        BaoliaoDetailActivity readDetail = Screens.open(BaoliaoDetailActivity.class, new Intent().putExtra("bean", read));
        Me.waitForText(readDetail, "省总已阅");
        // A report with status "1" is refused locally with a toast.
        Screens.click(readDetail, R.id.chehui_tv);
        assertEquals("省总已阅,不能撤回", ShadowToast.getTextOfLatestToast());

        // a report the server does not know: its message shows
        ReportRecord unknown = new ReportRecord();
        unknown.setId("bl7129");
        Screens.open(BaoliaoDetailActivity.class, new Intent().putExtra("bean", unknown));
        // An id absent from the server makes the detail screen toast the server's message.
        Screens.waitFor(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newTextReportIsSubmittedForTheCompany() {
        String userId = Accounts.logIn("13900000713");
        NewBaoliaoActivity create = Screens.open(NewBaoliaoActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        // Submitting with empty fields is refused with a toast.
        Screens.click(create, R.id.commit_tv);
        assertEquals("请完善报料内容", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.content_et)).setText("三号仓库消防通道被货物堵住");
        ((TextView) create.findViewById(R.id.name_et)).setText("周师傅");
        ((TextView) create.findViewById(R.id.phone_et)).setText("13900000713");
        Screens.click(create, R.id.commit_tv);
        Screens.waitFor(create::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A new report returns blstatus 3 to its caller.
        assertEquals(3, shadowOf(create).getResultIntent().getIntExtra("blstatus", 0));
        String stored = Servers.collection("reports");
        // The record must hold the user id before the content within one object; the company is
        // stored with a "--" prefix.
        assertTrue(stored, stored.matches("(?s).*\\{[^}]*\"userId\":\"" + userId + "\"[^}]*\"report_content\":\"三号仓库消防通道被货物堵住\"[^}]*\\}.*")
                && stored.contains("--广州港集团有限公司") && stored.contains("\"linkman\":\"周师傅\""));
    }

    @Test
    public void reportsSearchedByTitleOpenTheFoundOne() {
        String userId = Accounts.logIn("13900000714");
        report(userId, "bl7140", "夜班补贴标准问题", "0");
        report(userId, "bl7141", "宿舍空调维修", "-2");
        BaoliaoSearchActivity search = Screens.open(BaoliaoSearchActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        ListView list = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        ((TextView) search.findViewById(R.id.etSearch)).setText("宿舍");
        // Asserted without waiting, so the title filter applies as the text changes, without a
        // server call.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(Me.row(list, 0), 0, 0);
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(BaoliaoEditableActivity.class.getName(), edit.getComponent().getClassName());
        // The found report has status "-2", so it opens the editable screen with its company.
        assertEquals("bl7141", ((ReportRecord) edit.getSerializableExtra("bean")).getId());
        assertEquals("广州港集团有限公司", edit.getStringExtra("company"));
    }

    @Test
    public void reportsSearchFailedOfflineLoadsOnceItsNoteIsTappedOnline() {
        String userId = Accounts.logIn("13900007422");
        report(userId, "bl7422", "食堂排队时间过长", "0");
        Screens.online(false);
        BaoliaoSearchActivity search = Screens.open(BaoliaoSearchActivity.class, new Intent().putExtra("company", "广州港集团有限公司"));
        Me.waitForText(search, "加载失败，点击重试");
        // Back online before the tap, so the retry the note starts can succeed.
        Screens.online(true);
        Screens.tap(search, Me.find(search.getWindow().getDecorView(), "加载失败，点击重试"));
        ListView list = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(Me.texts(Me.row(list, 0)).contains("食堂排队时间过长"));
    }

    @Test
    public void savedReportIsEditedAndSubmittedInPlace() {
        String userId = Accounts.logIn("13900000726");
        report(userId, "bl7260", "停车场照明不足", "-2");
        // Built through Gson so the bean's fields are filled as from a server response; it carries
        // no userId.
        ReportRecord saved = new com.google.gson.Gson().fromJson("{\"id\":\"bl7260\",\"title\":\"停车场照明不足\",\"status\":\"-2\","
                + "\"report_content\":\"停车场照明不足，请工会帮忙协调。\",\"linkman\":\"李师傅\",\"telphone\":\"13800138000\"}", ReportRecord.class);
        BaoliaoEditableActivity edit = Screens.open(BaoliaoEditableActivity.class,
                new Intent().putExtra("bean", saved).putExtra("company", "广州港集团有限公司"));
        TextView content = edit.findViewById(R.id.content_et);
        assertEquals("停车场照明不足，请工会帮忙协调。", content.getText().toString());
        assertEquals("李师傅", ((TextView) edit.findViewById(R.id.name_et)).getText().toString());
        // Whitespace-only content counts as empty and is refused.
        content.setText("   ");
        Screens.click(edit, R.id.commit_tv);
        assertEquals("请完善报料内容", ShadowToast.getTextOfLatestToast());

        content.setText("地下停车场B区三盏灯坏了，晚上下班很不安全");
        Screens.click(edit, R.id.commit_tv);
        Screens.waitFor(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Default 9 keeps a missing extra apart from the expected 0.
        assertEquals(0, shadowOf(edit).getResultIntent().getIntExtra("blstatus", 9));
        String stored = Servers.collection("reports");
        // Submitting the saved report stores the same id with status 0 and the new content, and
        // the old content is gone, so the record was updated rather than added.
        assertTrue(stored, stored.matches("(?s).*\"id\":\"bl7260\"[^}]*\"status\":\"0\"[^}]*\\}.*")
                && stored.contains("地下停车场B区三盏灯坏了，晚上下班很不安全") && !stored.contains("停车场照明不足，请工会帮忙协调。"));
    }
}
