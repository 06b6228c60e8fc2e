/*
 * Runs survey 71 from QuestionMainActivity into AnswerQuestActivity, whose question pages are
 * fragments 0 to 2: single choice, multiple choice and free text. The first test answers all three
 * and submits, then checks the stored answer record and that starting again is refused with a
 * completion toast. The second saves a draft on back, resumes it, and sees each answer restored in
 * its view. The third recreates the answer screen and checks that every page shows the first
 * question's title. Started activities are captured through shadowOf and opened from their
 * Intents, and results are handed back with receiveResult.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvalia.ehome.app.AnswerBean;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.AnswerQuestActivity;
import com.norvalia.ehome.app.ui.me.activity.QuestionMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A survey answered in part and saved as a draft (AppDatabaseHelper, QuestionFragment), then resumed. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDraftTest {

    /**
     * Relies on the fragment manager listing the question pages in order, first question at index
     * 0.
     */
    private static Fragment page(AnswerQuestActivity answer, int index) {
        return answer.getSupportFragmentManager().getFragments().get(index);
    }

    /** The page shows its question's title first, then only the answer view of the question's kind, each choice on its own line. */
    private static void assertTitleThenOnly(Fragment page, int shown) {
        // The 100 ms idle lets layout run, so heights and positions hold real values.
        Screens.idle(100);
        android.view.View root = page.getView();
        // Of the four answer views, only the one passed in may be shown.
        for (int id : new int[]{R.id.single_rg, R.id.multiple_ll, R.id.answer_et, R.id.number_et}) {
            assertEquals(id == shown, root.findViewById(id).isShown());
        }
        android.view.View answers = root.findViewById(shown);
        // The answer view has a height and starts at or below the bottom of the title.
        assertTrue(answers.getHeight() > 0 && root.findViewById(R.id.qusetion_title).getBottom() <= answers.getTop());
        if (answers instanceof android.view.ViewGroup) {
            // Each child must start at or below the bottom of the one before it, so the choices
            // stack vertically. With fewer than two children the loop does not run.
            for (int i = 1; i < ((android.view.ViewGroup) answers).getChildCount(); i++) {
                assertTrue(((android.view.ViewGroup) answers).getChildAt(i - 1).getBottom() <= ((android.view.ViewGroup) answers).getChildAt(i).getTop());
            }
        }
    }

    /** Survey 71 as its list opens it (the sheet's title, if any), once its questions have loaded. */
    private static QuestionMainActivity openSheet(String title) {
        // Survey 71 with status "1" and isexp "0"; title may be null. The method returns once
        // "共3题" shows, meaning the questions have loaded.
        Servers.start();
        MessageBean sheet = new MessageBean();
        sheet.setId("71");
        sheet.setTitle(title);
        sheet.setStatus("1");
        sheet.setIsexp("0");
        QuestionMainActivity main = Screens.open(QuestionMainActivity.class, new Intent().putExtra("dyBean", sheet));
        Screens.waitFor(() -> Screens.texts(main).contains("共3题"));
        return main;
    }

    @Test
    public void allAnsweredIsSubmittedJoinedAndTheSheetClosed() {
        QuestionMainActivity main = openSheet(null);
        Screens.click(main, R.id.begin_tv);
        // The Intent the begin button started for a result; the test opens it itself.
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        AnswerQuestActivity answer = Screens.open(AnswerQuestActivity.class, start);
        assertTitleThenOnly(page(answer, 0), R.id.single_rg);
        Ui.text(answer.getWindow().getDecorView(), "一小时以上").performClick();
        Screens.click(answer, R.id.nextone_tv);
        assertTitleThenOnly(page(answer, 1), R.id.multiple_ll);
        Ui.text(answer.getWindow().getDecorView(), "技能培训").performClick();
        Ui.text(answer.getWindow().getDecorView(), "亲子活动").performClick();
        Screens.click(answer, R.id.nextone_tv);
        assertTitleThenOnly(page(answer, 2), R.id.answer_et);
        ((EditText) page(answer, 2).getView().findViewById(R.id.answer_et)).setText("早餐多些品种,价格实惠");
        // On the last page the next button reads "提交".
        assertEquals("提交", ((android.widget.TextView) answer.findViewById(R.id.nextone_tv)).getText().toString());
        Screens.click(answer, R.id.nextone_tv);
        Screens.waitFor(answer::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String stored = Servers.collection("surveyAnswers");
        // qid lists the question ids and aid the answers, page by page and separated by commas.
        // Multiple choices are joined with "#", and the comma inside the typed text is stored as
        // "%2c". For example, "早餐多些品种,价格实惠" becomes "早餐多些品种%2c价格实惠".
        assertTrue(stored, stored.contains("\"pid\":\"71\"") && stored.contains("\"qid\":\"501,503,502\"")
                && stored.contains("\"aid\":\"5013,5032#5033,早餐多些品种%2c价格实惠\""));
        assertTrue(Servers.collection("surveySubmissions").contains("\"rid\":\"71\""));

        // The answer screen's result is handed back as the system would on return.
        shadowOf(main).receiveResult(start, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        Screens.click(main, R.id.begin_tv);
        // Once the survey is done, begin answers with the completion toast.
        assertEquals("您的调研已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersSavedAsDraftComeBackWhenResumed() {
        QuestionMainActivity main = openSheet("职工通勤情况调查");

        Screens.click(main, R.id.begin_tv);
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        AnswerQuestActivity answer = Screens.open(AnswerQuestActivity.class, start);
        assertTrue(Screens.texts(answer).contains("您每天的通勤时间是多少？"));
        Ui.text(answer.getWindow().getDecorView(), "半小时到一小时").performClick();
        Screens.click(answer, R.id.nextone_tv);
        Ui.text(answer.getWindow().getDecorView(), "体育比赛").performClick();
        Ui.text(answer.getWindow().getDecorView(), "亲子活动").performClick();
        Screens.click(answer, R.id.nextone_tv);
        assertTrue(Screens.texts(answer).contains("您对单位食堂有什么建议？"));
        ((EditText) page(answer, 2).getView().findViewById(R.id.answer_et)).setText("多些素菜");
        // Back on a partly answered survey asks whether to save the answers.
        answer.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains("是否保存本次答题 ?"));
        ask.findViewById(R.id.f_quchecbutton_btn_queding).performClick();
        Screens.waitFor(answer::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(start, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        Screens.idle(0);
        // After the result, the sheet shows the draft's place, question 3.
        assertTrue(Screens.texts(main).contains("第3题"));
        Screens.click(main, R.id.continue_tv);
        Intent resume = shadowOf(main).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        List<AnswerBean> saved = (List<AnswerBean>) resume.getSerializableExtra("answers");
        // The draft holds one AnswerBean per question: single "5012" for "半小时到一小时", multiple
        // "5031" and "5033" for the two ticked boxes, and the typed text.
        assertEquals(3, saved.size());
        assertEquals("5012", saved.get(0).getSingle());
        assertEquals(java.util.Arrays.asList("5031", "5033"), saved.get(1).getMultiple());
        assertEquals("多些素菜", saved.get(2).getText());

        AnswerQuestActivity again = Screens.open(AnswerQuestActivity.class, resume);
        RadioGroup single = (RadioGroup) page(again, 0).getView().findViewById(R.id.single_rg);
        // The saved ids come back as the second radio button and the first and third check boxes.
        assertTrue(((RadioButton) single.getChildAt(1)).isChecked());
        android.view.ViewGroup multiple = (android.view.ViewGroup) page(again, 1).getView().findViewById(R.id.multiple_ll);
        assertTrue(((android.widget.CheckBox) multiple.getChildAt(0)).isChecked());
        assertTrue(!((android.widget.CheckBox) multiple.getChildAt(1)).isChecked());
        assertTrue(((android.widget.CheckBox) multiple.getChildAt(2)).isChecked());
        assertEquals("多些素菜", ((EditText) page(again, 2).getView().findViewById(R.id.answer_et)).getText().toString());
    }

    @Test
    public void theAnswerPageShowsItsQuestionAgainWhenRecreated() {
        QuestionMainActivity main = openSheet("职工通勤情况调查");
        Screens.click(main, R.id.begin_tv);
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        // An ActivityController is built directly so that recreate() is available.
        ActivityController<AnswerQuestActivity> answer = Robolectric.buildActivity(AnswerQuestActivity.class, start).setup();
        Screens.idle(0);
        // the phone is turned: the screen is built again and the system restores its question page
        answer.recreate();
        Screens.idle(0);
        for (Fragment page : answer.get().getSupportFragmentManager().getFragments()) {
            assertEquals("您每天的通勤时间是多少？", ((android.widget.TextView) page.getView().findViewById(R.id.qusetion_title)).getText().toString());
        }
        assertTrue(Screens.texts(answer.get()).contains("您每天的通勤时间是多少？"));
    }
}
