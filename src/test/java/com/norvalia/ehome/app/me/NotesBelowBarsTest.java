package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ThreadPoolManager;
import com.norvalia.ehome.app.ui.eplan.activity.EplanCommentActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;
import com.norvalia.ehome.app.ui.me.activity.MineMessageActivity;
import com.norvalia.ehome.app.ui.me.activity.MyActivitiesActivity;
import com.norvalia.ehome.app.ui.me.activity.QuestionMainActivity;
import com.norvalia.ehome.app.ui.me.activity.SignActivity;
import com.norvalia.ehome.app.ui.square.activity.AnonymousDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens opened with the phone offline: their loading or failure note lies under the title bar, whose back arrow takes a finger's tap. */
@RunWith(RobolectricTestRunner.class)
public class NotesBelowBarsTest {
    private static final String FAILED = "加载失败，点击重试";

    /** A finger on the arrow where the screen shows it closes the screen. */
    private static void backCloses(Activity screen, View arrow) {
        Screens.tap(screen, arrow);
        assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
    }

    /** Runs the steps while the app's requests wait unanswered (its request pool's threads busy), as on a slow network. */
    private static void whileLoading(Runnable steps) {
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 10; i++) {
            ThreadPoolManager.getInstance().execute(() -> {
                try {
                    answered.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            steps.run();
        } finally {
            answered.countDown();
        }
    }

    @Test
    public void planAndPostScreensKeepTheirBackArrow() {
        Accounts.logIn("13900007301");
        Screens.online(false);
        // offline these two take their note away at once (the plan closes itself): their arrow is tapped while they load
        whileLoading(() -> {
            // a plan's notice opens the plan by its id
            EplanDetailActivity plan = Screens.open(EplanDetailActivity.class, new Intent().putExtra("planId", "p501"));
            backCloses(plan, Screens.backArrow(plan));
            EplanBean bean = new EplanBean();
            bean.setId("p501");
            EplanCommentActivity comments = Screens.open(EplanCommentActivity.class, new Intent().putExtra("eplan", bean));
            backCloses(comments, Screens.backArrow(comments));
        });
        AnonymousDetailActivity post = Screens.open(AnonymousDetailActivity.class, new Intent().putExtra("circleId", "d603"));
        Screens.waitFor(() -> Screens.texts(post).contains(FAILED));
        backCloses(post, Screens.backArrow(post));
    }

    @Test
    public void myScreensKeepTheirBackArrow() {
        Accounts.logIn("13900007302");
        Screens.online(false);
        // 我的申请 takes its note away on a failure: its arrow is tapped while it loads
        whileLoading(() -> {
            MineApplyActivity applies = Screens.open(MineApplyActivity.class, new Intent());
            backCloses(applies, applies.findViewById(R.id.iv_back));
        });
        // a returned legal-aid application: 修改 edits the application not yet had, so the note takes its tap
        ApplyDetailActivity apply = Screens.open(ApplyDetailActivity.class, new Intent().putExtra("applyType", "2")
                .putExtra("isBack", "1").putExtra("processInstanceId", "pi7302"));
        Screens.waitFor(() -> Screens.texts(apply).contains(FAILED));
        Screens.tap(apply, apply.findViewById(R.id.btn_send));
        assertNull(shadowOf(apply).getNextStartedActivity());
        backCloses(apply, apply.findViewById(R.id.iv_back));

        MessageBean bean = new MessageBean();
        bean.setId("dy7302");
        bean.setTitle("职工通勤情况调查");
        bean.setStatus("1");
        QuestionMainActivity survey = Screens.open(QuestionMainActivity.class, new Intent().putExtra("dyBean", bean));
        Screens.waitFor(() -> Screens.texts(survey).contains(FAILED));
        backCloses(survey, Screens.backArrow(survey));

        // no messages yet: 暂无消息 lies under the bar
        MineMessageActivity messages = Screens.open(MineMessageActivity.class, new Intent());
        assertTrue(Screens.texts(messages).contains("暂无消息"));
        backCloses(messages, messages.findViewById(R.id.iv_back));

        MyActivitiesActivity signUps = Screens.open(MyActivitiesActivity.class, new Intent());
        Screens.waitFor(() -> Screens.texts(signUps).contains(FAILED));
        backCloses(signUps, Screens.backArrow(signUps));
        ActivityInfo active = new ActivityInfo();
        active.setActiveId("4101");
        active.setActiveName("职工篮球友谊赛");
        SignActivity sign = Screens.open(SignActivity.class, new Intent().putExtra("activeBean", active));
        Screens.waitFor(() -> Screens.texts(sign).contains(FAILED));
        backCloses(sign, Screens.backArrow(sign));
    }
}
