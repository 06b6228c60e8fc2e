/*
 * Covers the tabs of MyActActivity: 参与 (joined activities and welfare), 发布 (published), 收藏
 * (collected) and 点评 (reviews), and the screens their row buttons open. Each test seeds or creates
 * records on the test server, logs in as the user whose data it checks, and opens the screen with
 * an optional currentItem extra that picks the tab. Lists are found through the list helper and
 * read through Me. Several tests switch accounts in the middle, so the order of logIn calls
 * decides whose data each screen shows. Row counts always leave out footer views.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.discover.ActiveTest;
import com.norvalia.ehome.app.discover.PublishActiveTest;
import com.norvalia.ehome.app.discover.WelfareTest;
import com.norvalia.ehome.app.ui.me.active.activity.ActManageActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ActSignActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;
import com.norvalia.ehome.app.ui.me.active.activity.MyActActivity;
import com.norvalia.ehome.app.ui.me.active.activity.PublishCommentActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveCommentActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.me.active.fragment.ActiveWelfareFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.CollectFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.CommentFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.PublishedActiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的活动, tab 点评: the user's reviews, one deleted on the server and from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyActTest {
    /**
     * Finds the list of whichever fragment of the given class the activity's fragment manager
     * holds. That fragment must already have a view.
     */
    private static ListView list(MyActActivity act, Class<? extends Fragment> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        // The test fails here when no fragment of that class is present, instead of failing later
        // on a null list.
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void myReviewsListedAndOneDeleted() {
        String userId = Accounts.logIn("13900000709");
        Servers.add("activeReviews", "{\"id\":\"rv7091\",\"activeId\":\"a1\",\"userId\":\"" + userId
                + "\",\"content\":\"徒步路线安排得很好\",\"reviewTime\":\"2026-11-28 18:30\"}");
        Servers.add("activeReviews", "{\"id\":\"rv7092\",\"activeId\":\"a2\",\"userId\":\"" + userId
                + "\",\"content\":\"\",\"reviewTime\":\"2026-11-29 09:15\"}");

        // currentItem 3 opens the fourth tab, 点评. The screen's title and all four tab titles must
        // be shown.
        MyActActivity act = Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 3));
        assertTrue(Screens.texts(act).containsAll(java.util.Arrays.asList("我的活动", "参与", "发布", "收藏", "点评")));
        ListView reviews = list(act, CommentFragment.class);
        // Two reviews are seeded but three non-footer rows are expected, so one row is not a
        // review. The review with empty content is still counted.
        Screens.waitFor(() -> (reviews.getCount() - reviews.getFooterViewsCount()) == 3);
        assertTrue(Me.rows(reviews).containsAll(java.util.Arrays.asList("徒步路线安排得很好", "发表于 2026-11-28 18:30", "[点评]")));
        // The review list must be requested for this user through the appUserId parameter.
        assertTrue(Servers.lastRequest("app/active/center/reviewList").contains("appUserId=" + userId));

        // Row 2 holds review rv7091. Its btn1_tv deletes it, and success is shown only through the
        // 删除成功 toast.
        Me.row(reviews, 2).findViewById(R.id.btn1_tv).performClick();
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, (reviews.getCount() - reviews.getFooterViewsCount()));
        assertFalse(Me.rows(reviews).contains("徒步路线安排得很好"));
        // The deletion must reach the server as well as the list. After it, two rows remain and
        // the deleted review's content no longer shows.
        assertFalse(Servers.collection("activeReviews").contains("rv7091"));
    }

    @Test
    public void joinedActivitiesAndWelfareOfferTheirActionsAndAWelfareIsClaimed() {
        // An activity a7150 is prepared, and then this user signs up for it and applies for
        // welfare w201. That gives the 参与 tab one activity row and one welfare row.
        ManageTest.activity("a7150", "u7150", "0");
        String userId = Accounts.logIn("13900000715");
        ActiveTest.signUp("a7150", "13900000715", "孙丽");
        WelfareTest.apply("w201", "电影票兑换", "13900000715", "孙丽");
        MyActActivity act = Screens.open(MyActActivity.class, new Intent());
        ListView joined = list(act, ActiveWelfareFragment.class);
        // With no currentItem extra the 参与 tab is shown. It must hold three non-footer rows: row 2
        // is the activity and row 1 is the welfare.
        Screens.waitFor(() -> (joined.getCount() - joined.getFooterViewsCount()) == 3);
        View active = Me.row(joined, 2);
        View welfare = Me.row(joined, 1);
        assertTrue(Me.texts(active).toString(), Me.texts(active).containsAll(java.util.Arrays.asList("职工摄影沙龙", "审核通过", "未签到", "签到门票", "报名信息", "点评")));
        assertTrue(Me.texts(welfare).containsAll(java.util.Arrays.asList("电影票兑换", "审核通过", "未领取", "确认领取", "福利信息")));

        // Each button of the activity row starts a different screen with its id: content_tv opens
        // the detail, btn2_tv opens writing a review, and btn3_tv opens the sign-in ticket.
        // getNextStartedActivity consumes each intent, so every check reads the intent of the
        // click just before it.
        active.findViewById(R.id.content_tv).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a7150", detail.getStringExtra("activeId"));
        active.findViewById(R.id.btn2_tv).performClick();
        Intent comment = shadowOf(act).getNextStartedActivity();
        assertEquals(PublishCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("a7150", comment.getStringExtra("activeId"));
        active.findViewById(R.id.btn3_tv).performClick();
        Intent ticket = shadowOf(act).getNextStartedActivity();
        assertEquals(ActSignActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("a7150", ticket.getStringExtra("id"));

        // On the welfare row, btn2_tv shows the welfare's information in a dialog instead of
        // starting a screen. The dialog is dismissed so that the next getLatestDialog returns the
        // confirmation.
        welfare.findViewById(R.id.btn2_tv).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Me.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("兑换码见短信"));
        assertTrue(Me.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("凭本页面到影院前台兑换"));
        ShadowDialog.getLatestDialog().dismiss();

        // btn3_tv asks for confirmation first. Only dialog_btn_sure claims the welfare, which then
        // turns the row to 已领取.
        welfare.findViewById(R.id.btn3_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Me.texts(ask.getWindow().getDecorView()).contains("确认已领取了该项福利 ?"));
        ask.findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && Me.texts(Me.row(joined, 1)).contains("已领取"));
        String joins = Servers.collection("activeJoins");
        boolean claimed = false;
        // The server's activeJoins collection is a JSON array of sign-ups. The has check skips
        // entries without welfareId, such as the activity sign-up. Any one entry for w201 by this
        // user with cacelStatus "2" counts as the claim.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(joins).getAsJsonArray()) {
            com.google.gson.JsonObject j = e.getAsJsonObject();
            claimed |= j.has("welfareId") && "w201".equals(j.get("welfareId").getAsString()) && userId.equals(j.get("appUserId").getAsString())
                    && "2".equals(j.get("cacelStatus").getAsString());
        }
        assertTrue(joins, claimed);

        // the claim is the user's own: the welfare now shows it, and another user's 参与 is empty
        Accounts.logIn("13900010716");
        // A second account opens the same tab. After its adapter appears, the test idles 1000 ms
        // so that a late load would still show, and only then checks that the welfare is absent.
        MyActActivity other = Screens.open(MyActActivity.class, new Intent());
        ListView none = list(other, ActiveWelfareFragment.class);
        Screens.waitFor(() -> none.getAdapter() != null);
        Screens.idle(1000);
        assertTrue(Me.rows(none).toString(), !Me.rows(none).contains("电影票兑换"));
    }

    @Test
    public void theOrganisersEditReachesAnAttendeesRowsTicketAndSignUp() {
        Accounts.logIn("13900000731");
        // The organiser publishes an activity and gets its id. Its stored record is then saved
        // again with auditStatus "1", so that the second user can sign up and collect it.
        String id = PublishActiveTest.publish("职工读书分享会（春季）", 1, 2, true, R.id.cb_sign);
        JsonObject audited = ActiveTest.stored("actives", id);
        audited.addProperty("auditStatus", "1");
        Servers.add("actives", audited.toString());
        Accounts.logIn("13900000732");
        // The attendee signs up and collects it from the detail screen. The 收藏成功 toast shows that
        // the collect call finished before the next account change.
        ActiveTest.signUp(id, "13900000732");
        Screens.click(ActiveTest.detail(id), R.id.ivCollected);
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // the organiser renames it and moves its start to today
        Accounts.logIn("13900000731");
        // Tab 1 is 发布. The organiser's edit renames the activity and, as the comment above says,
        // moves its start to today. today is formatted from the device clock in the yyyy-MM-dd
        // form that the screens are expected to start their time text with.
        PublishActiveTest.edit(Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 1)), id, "职工读书分享会（夏季）", "30", 0);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

        Accounts.logIn("13900000732");
        MyActActivity act = Screens.open(MyActActivity.class, new Intent());
        ListView joined = list(act, ActiveWelfareFragment.class);
        // The attendee's 参与 tab must hold two non-footer rows, and row 1 is the renamed activity.
        Screens.waitFor(() -> (joined.getCount() - joined.getFooterViewsCount()) == 2);
        assertTrue(Me.rows(joined).toString(), Me.rows(joined).containsAll(java.util.Arrays.asList("职工读书分享会（夏季）", "签到门票")));
        // btn1_tv must open ApplyInfoActivity and btn3_tv must open ActSignActivity. Each screen
        // is opened from the intent that was just queued and must show the new name and a time
        // starting with today.
        for (int button : new int[]{R.id.btn1_tv, R.id.btn3_tv}) {
            Me.row(joined, 1).findViewById(button).performClick();
            Class<? extends android.app.Activity> screen = button == R.id.btn1_tv ? ApplyInfoActivity.class : ActSignActivity.class;
            android.app.Activity shown = Screens.open(screen, shadowOf(act).getNextStartedActivity());
            Screens.waitFor(() -> Screens.texts(shown).contains("职工读书分享会（夏季）"));
            assertTrue(Screens.texts(shown).toString(), Screens.texts(shown).stream().anyMatch(t -> t.startsWith(today)));
        }
        // Tab 2 is 收藏. It must show the collected activity under its new name, so the edit reaches
        // collections too.
        ListView saved = list(Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 2)), CollectFragment.class);
        Screens.waitFor(() -> (saved.getCount() - saved.getFooterViewsCount()) == 2);
        assertTrue(Me.rows(saved).toString(), Me.rows(saved).contains("职工读书分享会（夏季）"));
    }

    @Test
    public void reviewWrittenForAJoinedActivityEarnsCoinsAndIsListed() {
        String userId = Accounts.logIn("13900000723");
        PublishCommentActivity write = Screens.open(PublishCommentActivity.class, new Intent().putExtra("activeId", "a7230"));
        // Submitting with empty text is refused with a toast, and the screen does not finish.
        Screens.click(write, R.id.toolbar_right);
        assertEquals("亲，内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) write.findViewById(R.id.ev_send_news)).setText("场地很好，教练很耐心");
        // The counter shows the length of the text against a limit of 300. 场地很好，教练很耐心 is 10
        // characters, counting the comma.
        assertEquals("10/300", ((android.widget.TextView) write.findViewById(R.id.tvCommentMaxLength)).getText().toString());
        Screens.click(write, R.id.toolbar_right);
        // The screen finishes once the review is saved. idle(0) then runs the queued main-thread
        // tasks so that the 点评成功 toast is shown.
        Screens.waitFor(write::isFinishing);
        Screens.idle(0);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        java.util.List<String> shown = new java.util.ArrayList<>();
        // The coin reward toast has a custom view and no plain text. So the visible texts of every
        // shown toast's view are gathered, and " + 5" must be among them.
        for (android.widget.Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) {
                shown.addAll(Me.texts(t.getView()));
            }
        }
        assertTrue(shown.toString(), shown.contains(" + 5"));
        // The pattern allows no closing brace between the two fields, so activeId a7230 and the
        // content must sit in the same stored review, with activeId first. (?s) lets the match
        // span line breaks.
        assertTrue(Servers.collection("activeReviews").matches("(?s).*\\{[^}]*\"activeId\":\"a7230\"[^}]*\"content\":\"场地很好，教练很耐心\"[^}]*\\}.*"));

        MyActActivity act = Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 3));
        ListView reviews = list(act, CommentFragment.class);
        Screens.waitFor(() -> Me.rows(reviews).contains("场地很好，教练很耐心"));

        // both lists show when it was written, each in its own form
        assertTrue(Me.rows(reviews).toString(), Me.rows(reviews).stream().anyMatch(t -> t.matches("发表于 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        // The activity's own comment list must show the same review with the relative time 刚刚 and
        // the writer's name 用户0723. The 点评 tab above instead shows 发表于 followed by an absolute
        // yyyy-MM-dd HH:mm time.
        ActiveCommentActivity all = Screens.open(ActiveCommentActivity.class, new Intent().putExtra("activeId", "a7230"));
        ListView rows = all.findViewById(R.id.listview);
        Screens.waitFor(() -> Me.rows(rows).contains("场地很好，教练很耐心"));
        assertTrue(Me.rows(rows).toString(), Me.rows(rows).contains("刚刚") && Me.rows(rows).contains("用户0723"));
    }

    @Test
    public void publishedActivitiesOfferManagementOncePublished() {
        String userId = Accounts.logIn("13900000725");
        // a7250 is approved (auditStatus "1") and public (publicType "1"). a7251 has auditStatus
        // "3" and publicType "0". The rows must show these as 审核通过/已发布 and 未审核/未发布.
        Servers.add("actives", "{\"id\":\"a7250\",\"createUser\":\"" + userId + "\",\"activeName\":\"新春游园会\",\"auditStatus\":\"1\","
                + "\"publicType\":\"1\",\"isPublicEhome\":\"1\",\"activeEndTime\":\"2027-02-10 17:00\",\"isLock\":\"0\"}");
        Servers.add("actives", "{\"id\":\"a7251\",\"createUser\":\"" + userId + "\",\"activeName\":\"读书分享会\",\"auditStatus\":\"3\","
                + "\"publicType\":\"0\",\"isPublicEhome\":\"1\",\"activeEndTime\":\"2027-03-01 17:00\",\"isLock\":\"0\"}");
        MyActActivity act = Screens.open(MyActActivity.class, new Intent().putExtra("currentItem", 1));
        ListView published = list(act, PublishedActiveFragment.class);
        // Three non-footer rows are expected for the two seeded activities. Row 2 is a7250 and row
        // 1 is a7251.
        Screens.waitFor(() -> (published.getCount() - published.getFooterViewsCount()) == 3);
        View open = Me.row(published, 2);
        View draft = Me.row(published, 1);
        assertTrue(Me.texts(open).containsAll(java.util.Arrays.asList("新春游园会", "审核通过", "已发布")));
        assertTrue(Me.texts(draft).containsAll(java.util.Arrays.asList("读书分享会", "未审核", "未发布")));
        // The management button is hidden on the unpublished row. On the published row it starts
        // ActManageActivity with the id and the end time.
        assertEquals(View.GONE, draft.findViewById(R.id.btn3_tv).getVisibility());

        open.findViewById(R.id.btn3_tv).performClick();
        Intent manage = shadowOf(act).getNextStartedActivity();
        assertEquals(ActManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("a7250", manage.getStringExtra("id"));
        assertEquals("2027-02-10 17:00", manage.getStringExtra("activeEndTime"));
        draft.findViewById(R.id.content_tv).performClick();
        // Tapping the unpublished row's content starts no screen. The published row's content
        // opens the activity by its activeId.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        open.findViewById(R.id.content_tv).performClick();
        assertEquals("a7250", shadowOf(act).getNextStartedActivity().getStringExtra("activeId"));
    }
}
