/*
 * Robolectric tests cover the survey screens against the fake server: the user's list, selection
 * mode with sign and delete, paging, answering a questionnaire, saving a draft, searching, and
 * downloading and previewing an attachment. Surveys are seeded with a userId field that may list
 * several user ids separated by commas, which lets tests check that signing, deleting and
 * submitting affect only the acting user. surveyList opens the list and waits for a row count,
 * listed reads a row's bean from the adapter, and openSurvey clicks a titled row and opens the
 * survey screen from the started intent. Accounts.logIn switches the current user, so reopening
 * the list after it shows that user's view.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.StoragePaths;
import com.norvalia.ehome.app.ui.main.service.DownloadDiaoyanService;
import com.norvalia.ehome.app.ui.me.activity.AnswerQuestActivity;
import com.norvalia.ehome.app.ui.me.activity.DiaoyanSearchActivity;
import com.norvalia.ehome.app.ui.me.activity.FliePreviewActivity;
import com.norvalia.ehome.app.ui.me.activity.MineDiaoYanActivity;
import com.norvalia.ehome.app.ui.me.activity.QuestionMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的调研: the user's surveys, one opened, two chosen and deleted from the user's list; a survey's attachment downloaded and previewed. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListTest {
    /**
     * Lists three surveys shared by two users, opens one, deletes two for the acting user and
     * checks that the other user still has all three.
     */
    @Test
    public void surveysListedOpenedAndSeveralDeleted() throws Exception {
        // Logged in first only to get an id; the second logIn makes userId the current user.
        String other = Accounts.logIn("13900000720");
        String userId = Accounts.logIn("13900000710");
        String[] titles = {"职工通勤情况调查", "食堂满意度调查", "职工子女托管需求调查"};
        for (int i = 0; i < titles.length; i++) {
            // Ids run dy710 to dy712 and createtime differs in its last digit before 000; the
            // userId field names both users, so each is sent the survey.
            Servers.add("surveys", "{\"id\":\"dy71" + i + "\",\"userId\":\"" + userId + "," + other + "\",\"title\":\"" + titles[i]
                    + "\",\"status\":\"1\",\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"176454720" + i + "000\",\"memo\":\"请如实填写\"}");
        }
        MineDiaoYanActivity surveys = Screens.open(MineDiaoYanActivity.class, new Intent());
        ListView list = surveys.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 3);
        assertTrue(Me.rows(list).containsAll(java.util.Arrays.asList(titles)));

        list.performItemClick(Me.row(list, 1), 1, 1);
        Intent open = shadowOf(surveys).getNextStartedActivity();
        assertEquals(QuestionMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("dy711", ((MessageBean) open.getSerializableExtra("dyBean")).getId());

        Screens.click(surveys, R.id.toolbar_right);
        assertEquals("取消", ((TextView) surveys.findViewById(R.id.toolbar_right)).getText().toString());
        Screens.png(surveys, new java.io.File("target/screens/surveys.png"));
        assertTrue(Screens.texts(surveys).containsAll(java.util.Arrays.asList("全选", "签收", "删除")));
        // Checks the bottom bar has laid out with height and the list keeps room, not only that
        // the labels exist.
        assertTrue(surveys.findViewById(R.id.delete_tv).getHeight() > 0 && list.getHeight() > 300);
        assertEquals(View.VISIBLE, Me.row(list, 0).findViewById(R.id.select_cb).getVisibility());
        Me.row(list, 0).findViewById(R.id.select_cb).performClick();
        Me.row(list, 2).findViewById(R.id.select_cb).performClick();
        assertEquals("已选2条", ((TextView) surveys.findViewById(R.id.selected_tv)).getText().toString());
        Screens.click(surveys, R.id.delete_tv);
        // Waits until both the toast and the shrunken list are there, since the reload lands after
        // the toast.
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("操作", ((TextView) surveys.findViewById(R.id.toolbar_right)).getText().toString());
        assertTrue(Me.rows(list).contains("食堂满意度调查"));
        // deleted for the user alone: reopened, the list keeps one; the other user still has all three
        surveyList(1);
        Accounts.logIn("13900000720");
        surveyList(3);
    }

    /**
     * Ten surveys fill page one with eight rows and page two with two; deleting a page-two row
     * must reload from page one.
     */
    @Test
    public void deletingAfterLoadMoreReloadsFromTheFirstPage() {
        String userId = Accounts.logIn("13770003731");
        for (int i = 0; i < 10; i++) {
            Servers.add("surveys", "{\"id\":\"dy3731" + i + "\",\"userId\":\"" + userId + "\",\"title\":\"职工意见征集第" + i + "期\",\"status\":\"1\","
                    + "\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        }
        MineDiaoYanActivity surveys = surveyList(8);
        ListView list = surveys.findViewById(R.id.list_view);
        // Dragging up the swipe container loads the next page, taking the list from 8 rows to 10.
        Screens.dragUp(surveys.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 10);
        // a survey of page 2 is deleted: the list reloads from page 1, its first eight rows shown
        Screens.click(surveys, R.id.toolbar_right);
        Me.row(list, 9).findViewById(R.id.select_cb).performClick();
        Screens.click(surveys, R.id.delete_tv);
        // Waits for any change from 10 rows, then asserts exactly 8, so a reload that kept page
        // two would fail.
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() - list.getFooterViewsCount() != 10);
        assertEquals(8, list.getCount() - list.getFooterViewsCount());
        assertTrue(Me.rows(list).contains("职工意见征集第0期") && !Me.rows(list).contains("职工意见征集第9期"));
    }

    /** The user's survey list, loaded with the given number of rows. */
    private static MineDiaoYanActivity surveyList(int rows) {
        MineDiaoYanActivity surveys = Screens.open(MineDiaoYanActivity.class, new Intent());
        ListView list = surveys.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == rows);
        return surveys;
    }

    /** The survey of that title as the list holds it. */
    private static MessageBean listed(MineDiaoYanActivity surveys, String title) {
        ListView list = surveys.findViewById(R.id.list_view);
        // Reads beans from the adapter rather than row texts, so fields such as isread and status
        // can be checked; footer positions are skipped.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (title.equals(((MessageBean) list.getAdapter().getItem(i)).getTitle())) {
                return (MessageBean) list.getAdapter().getItem(i);
            }
        }
        // A missing title fails the test instead of returning null.
        throw new AssertionError(title + " not listed");
    }

    /**
     * Signs one shared survey for one user, leaves a draft of it, and checks the draft is offered
     * again while the other user's copy stays unsigned.
     */
    @Test
    public void aSignedSurveyIsReadForItsUserAndOffersItsDraftAgain() {
        String other = Accounts.logIn("13900010712");
        String userId = Accounts.logIn("13900010711");
        Servers.add("surveys", "{\"id\":\"dy770\",\"userId\":\"" + userId + "\",\"title\":\"职工通勤情况调查\",\"status\":\"1\",\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        Servers.add("surveys", "{\"id\":\"72\",\"userId\":\"" + userId + "," + other + "\",\"title\":\"食堂满意度调查\",\"status\":\"1\",\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        MineDiaoYanActivity surveys = surveyList(2);
        ListView list = surveys.findViewById(R.id.list_view);
        Screens.click(surveys, R.id.toolbar_right);
        for (int i = 0; i < 2; i++) {
            // Only the row titled 食堂满意度调查 is selected; rows are matched by text because their
            // order is not assumed.
            if (Me.texts(Me.row(list, i)).contains("食堂满意度调查")) {
                Me.row(list, i).findViewById(R.id.select_cb).performClick();
            }
        }
        Screens.click(surveys, R.id.hadread_tv);
        // Signing moves isread from "1" to "2" for the selected survey only.
        Screens.waitFor(() -> "2".equals(listed(surveys, "食堂满意度调查").getIsread()));
        assertEquals("1", listed(surveys, "职工通勤情况调查").getIsread());

        // a draft of the signed survey is offered again once the list is reopened
        QuestionMainActivity canteen = openSurvey(surveys, "食堂满意度调查");
        Screens.waitFor(() -> Screens.texts(canteen).contains("共2题"));
        Screens.click(canteen, R.id.begin_tv);
        AnswerQuestActivity answer = Screens.open(AnswerQuestActivity.class, shadowOf(canteen).getNextStartedActivityForResult().intent);
        Me.find(answer.getWindow().getDecorView(), "满意").performClick();
        Screens.click(answer, R.id.nextone_tv);
        // Going back mid-answer opens a dialog, and its confirm button saves the draft and closes
        // the screen.
        answer.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.f_quchecbutton_btn_queding).performClick();
        Screens.waitFor(answer::isFinishing);
        MineDiaoYanActivity again = surveyList(2);
        // After reopening, the saved draft shows as status "5", and the survey screen offers the
        // continue button.
        Screens.waitFor(() -> "5".equals(listed(again, "食堂满意度调查").getStatus()));
        QuestionMainActivity resumed = openSurvey(again, "食堂满意度调查");
        assertTrue(resumed.findViewById(R.id.continue_tv).isShown());

        // the other user got the same survey and has not signed it
        Accounts.logIn("13900010712");
        assertEquals("1", listed(surveyList(1), "食堂满意度调查").getIsread());
    }

    /**
     * Answers a three-question survey of choice, multi-choice and text, submits it, and checks it
     * is done for the submitter but still open for the other recipient.
     */
    @Test
    public void surveyIsAnsweredAndSubmitted() {
        String userId = Accounts.logIn("13900000727");
        // Adds a second user with an encoded password so the survey can be sent to both ids.
        String other = Servers.addUser("13900000737", com.norvalia.ehome.app.utils.CodecUtils.encode("secret1"));
        Servers.add("surveys", "{\"id\":\"71\",\"userId\":\"" + userId + "," + other + "\",\"title\":\"职工通勤情况调查\",\"status\":\"1\","
                + "\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        MineDiaoYanActivity surveys = Screens.open(MineDiaoYanActivity.class, new Intent());
        ListView list = surveys.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(Me.row(list, 0), 0, 0);
        Intent cover = shadowOf(surveys).getNextStartedActivity();
        QuestionMainActivity main = Screens.open(QuestionMainActivity.class, cover);
        Screens.waitFor(() -> Screens.texts(main).contains("共3题"));
        Screens.click(main, R.id.begin_tv);
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        AnswerQuestActivity answer = Screens.open(AnswerQuestActivity.class, start);

        Screens.click(answer, R.id.nextone_tv);
        // Going next with nothing chosen is refused with a toast.
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        Me.find(answer.getWindow().getDecorView(), "一小时以上").performClick();
        Screens.click(answer, R.id.nextone_tv);
        Me.find(answer.getWindow().getDecorView(), "体育比赛").performClick();
        Me.find(answer.getWindow().getDecorView(), "亲子活动").performClick();
        Screens.click(answer, R.id.nextone_tv);
        assertTrue(Screens.texts(answer).contains("您对单位食堂有什么建议？"));
        // Index 2 is the third fragment, the text question shown at that point.
        Fragment second = answer.getSupportFragmentManager().getFragments().get(2);
        ((EditText) second.getView().findViewById(R.id.answer_et)).setText("多些素菜,少油少盐");
        Screens.click(answer, R.id.nextone_tv);
        Screens.waitFor(answer::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(3, shadowOf(answer).getResultIntent().getIntExtra("isSave", 0));
        String answers = Servers.collection("surveyAnswers");
        // qid and aid lists line up by position: 501 takes 5013, 503 takes 5031#5033 with the two
        // choices joined by #, and 502 takes the text with its comma encoded.
        assertTrue(answers, answers.contains("\"pid\":\"71\"") && answers.contains("\"qid\":\"501,503,502\"")
                && answers.contains("\"aid\":\"5013,5031#5033,多些素菜%2c少油少盐\""));
        assertTrue(Servers.collection("surveySubmissions").contains("\"rid\":\"71\""));

        // reopened, the survey is done for its submitter, and still to answer for another user who got it
        QuestionMainActivity done = openSurvey(surveyList(1), "职工通勤情况调查");
        Screens.waitFor(() -> Screens.texts(done).contains("共3题"));
        Screens.click(done, R.id.begin_tv);
        assertEquals("您的调研已完成", ShadowToast.getTextOfLatestToast());
        Accounts.logIn("13900000737");
        QuestionMainActivity todo = openSurvey(surveyList(1), "职工通勤情况调查");
        Screens.waitFor(() -> Screens.texts(todo).contains("共3题"));
        // Resetting toasts lets a count of 0 show that no completed-survey toast appeared for the
        // other user.
        ShadowToast.reset();
        Screens.click(todo, R.id.begin_tv);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Opens the survey of that title from the user's list and answers how many questions it has. */
    private static QuestionMainActivity openSurvey(MineDiaoYanActivity surveys, String title) {
        ListView list = surveys.findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Me.texts(Me.row(list, i)).contains(title)) {
                list.performItemClick(Me.row(list, i), i, i);
            }
        }
        return Screens.open(QuestionMainActivity.class, shadowOf(surveys).getNextStartedActivity());
    }

    /**
     * Two surveys with different ids must load different question sets: two questions for one,
     * three for the other.
     */
    @Test
    public void eachSurveyAsksItsOwnQuestions() {
        String userId = Accounts.logIn("13900020730");
        String[][] sent = {{"71", "职工通勤情况调查"}, {"72", "食堂满意度调查"}};
        for (String[] s : sent) {
            Servers.add("surveys", "{\"id\":\"" + s[0] + "\",\"userId\":\"" + userId + "\",\"title\":\"" + s[1] + "\",\"status\":\"1\","
                    + "\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        }
        MineDiaoYanActivity surveys = surveyList(2);
        QuestionMainActivity canteen = openSurvey(surveys, "食堂满意度调查");
        Screens.waitFor(() -> Screens.texts(canteen).contains("共2题"));
        Screens.click(canteen, R.id.begin_tv);
        AnswerQuestActivity answer = Screens.open(AnswerQuestActivity.class, shadowOf(canteen).getNextStartedActivityForResult().intent);
        assertTrue(Screens.texts(answer).toString(), Screens.texts(answer).contains("您对食堂饭菜的口味满意吗？"));

        QuestionMainActivity commute = openSurvey(surveys, "职工通勤情况调查");
        Screens.waitFor(() -> Screens.texts(commute).contains("共3题"));
    }

    /**
     * Opens a survey with one attachment, downloads it through the bound download service, and
     * then previews it.
     */
    @Test
    public void surveyAttachmentIsDownloadedThenPreviewed() throws Exception {
        String userId = Accounts.logIn("13900000729");
        Servers.add("surveys", "{\"id\":\"dy7290\",\"userId\":\"" + userId + "\",\"title\":\"职工通勤情况调查\",\"status\":\"1\","
                + "\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\",\"attachments\":\"/upload/research/commute.doc\"}");
        // the phone's external storage stays the one the app named its folders on when it first ran
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.DOWNLOAD_FOLDER).getParentFile().getParentFile().toPath());
        MineDiaoYanActivity surveys = Screens.open(MineDiaoYanActivity.class, new Intent());
        ListView list = surveys.findViewById(R.id.list_view);
        Screens.waitFor(() -> (list.getCount() - list.getFooterViewsCount()) == 1);
        list.performItemClick(Me.row(list, 0), 0, 0);
        QuestionMainActivity main = Screens.open(QuestionMainActivity.class, shadowOf(surveys).getNextStartedActivity());
        assertTrue(Screens.texts(main).contains("commute.doc"));
        Screens.click(main, R.id.download_tv);
        Activity attachments = Screens.follow(main);
        ListView files = attachments.findViewById(R.id.list_view);
        assertEquals(Arrays.asList("下载", "commute.doc"), Me.rows(files));

        // the host binds the download service as the system would, with the intent the app starts it with
        Application app = RuntimeEnvironment.getApplication();
        // The service is built and created by Robolectric, and its binder is registered so the
        // app's bindService call is answered with it.
        DownloadDiaoyanService service = Robolectric.buildService(DownloadDiaoyanService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadDiaoyanService.class), service.onBind(new Intent()));
        Me.row(files, 0).findViewById(R.id.download_tv).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other started services until the download service's intent is reached.
        while (!DownloadDiaoyanService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Hands the service the exact intent the app started it with, so it sees that intent's
        // extras.
        service.onBind(started);
        // String.valueOf turns a missing toast into "null", so startsWith does not throw while
        // waiting.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("附件下载完成,存储地址:"));
        // After the download, the row's button reads 预览 instead of 下载.
        assertEquals(Arrays.asList("预览", "commute.doc"), Me.rows(files));
        File saved = new File(StoragePaths.DOWNLOAD_FOLDER, "commute.doc");
        assertEquals("职工通勤情况调查说明：请按实际通勤方式和时间填写。\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        Me.row(files, 0).findViewById(R.id.download_tv).performClick();
        // The second tap on the same button now starts the preview screen.
        Activity preview = Screens.follow(attachments);
        assertEquals(FliePreviewActivity.class, preview.getClass());
        // the office preview service takes only the production hosts (its id is a hidden string)
        assertTrue(Screens.texts(preview).containsAll(Arrays.asList("附件预览", "测试环境,文件不支持预览")));
    }

    /**
     * The title filter narrows two surveys to one, opening it passes its bean, and backing out
     * returns dystatus 7.
     */
    @Test
    public void surveysSearchedByTitleOpenTheFoundOne() {
        String userId = Accounts.logIn("13900000728");
        String[] titles = {"职工通勤情况调查", "食堂满意度调查"};
        for (int i = 0; i < titles.length; i++) {
            Servers.add("surveys", "{\"id\":\"dy728" + i + "\",\"userId\":\"" + userId + "\",\"title\":\"" + titles[i]
                    + "\",\"status\":\"1\",\"isread\":\"1\",\"isexp\":\"0\",\"createtime\":\"1764547200000\"}");
        }
        DiaoyanSearchActivity search = Screens.open(DiaoyanSearchActivity.class, new Intent());
        ListView list = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        ((TextView) search.findViewById(R.id.etSearch)).setText("食堂");
        // Asserted without waiting, so filtering happens as the text changes.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(Me.row(list, 0), 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("dy7281", ((MessageBean) open.getSerializableExtra("dyBean")).getId());
        search.onBackPressed();
        assertEquals(7, shadowOf(search).getResultIntent().getIntExtra("dystatus", 0));
    }
}
