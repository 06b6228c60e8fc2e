/*
 * Drives the union-membership form under Robolectric through its checks, submission, re-audit
 * after rejection, duplicate id card and draft paths. The helpers build on one another: openForm
 * waits for the apply-info request and for the loading view to go. fill types the name and id
 * card, accepts the first choice of each picker, feeds back a household-address result and picks
 * the second union from the real search screen. send ticks the agreement box and submits. Server
 * state is shared through Servers, and each test logs in with phone numbers no other test here
 * uses.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.NewResumeActivity;
import com.norvalia.ehome.app.ui.me.activity.ResumeActivity;
import com.norvalia.ehome.app.ui.me.activity.SearchEnterpriseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 会籍认证: the membership form filled through its pickers and sent; a form left unsent is kept as a draft. */
@RunWith(RobolectricTestRunner.class)
public class JoinUnionTest {
    /**
     * The view with that id must be a TextView, or the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a picker of the form and accepts the choice it offers first. */
    private static void pick(JoinUnionActivity form, int id) {
        // The click must open a dialog, because the confirm button is looked up on the latest
        // dialog shown. Pickers are therefore opened one at a time, and Screens.idle lets the
        // choice be applied before the next one.
        Screens.click(form, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
    }

    /**
     * Public so other tests can reuse it. The form counts as loaded only once the apply-info
     * request has been seen and the loading layout is no longer visible, so draft or saved values
     * are in place before assertions read them.
     */
    public static JoinUnionActivity openForm() {
        JoinUnionActivity form = Screens.open(JoinUnionActivity.class, new Intent());
        Screens.waitFor(() -> Servers.lastRequest("app/member/getApplyInfo") != null && form.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
        return form;
    }

    /** Fills every field a user must fill, the union picked in SearchEnterpriseActivity. */
    private static void fill(JoinUnionActivity form) {
        fill(form, "44010619850315123X");
    }

    /**
     * Public overload taking the id card, for tests that need several members with distinct cards.
     */
    public static void fill(JoinUnionActivity form, String idCard) {
        type(form, R.id.etVIPName, "王建华");
        type(form, R.id.etTicketIdCard, idCard);
        pick(form, R.id.tvNation);
        pick(form, R.id.tvEducation);
        pick(form, R.id.tvPolitics);
        pick(form, R.id.tvMarriage);
        // The address screen is never run: its Intent is taken from the started-activity queue,
        // and a result with type 0, a province and a city is delivered back, which the form shows
        // as 广东省-广州市.
        Screens.click(form, R.id.tvManAddress);
        Intent where = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(where, Activity.RESULT_OK,
                new Intent().putExtra("type", "0").putExtra("provinceName", "广东省").putExtra("cityName", "广州市"));
        Screens.click(form, R.id.tvCompany);
        // The union search is opened for real so that its list loads. The item at position 1 of
        // the three is clicked, and the search's own result code and Intent are handed to the
        // form; this union is stored as u3102.
        SearchEnterpriseActivity search = (SearchEnterpriseActivity) Screens.follow(form);
        ListView unions = search.findViewById(R.id.lv_result);
        Screens.waitFor(() -> unions.getAdapter() != null && unions.getAdapter().getCount() == 3);
        unions.performItemClick(Me.row(unions, 1), 1, 1);
        shadowOf(form).receiveResult(new Intent(form, SearchEnterpriseActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        type(form, R.id.tvDuty, "装卸工");
    }

    @Test
    public void formIsCheckedThenSentAndTheUserAwaitsAudit() {
        String userId = Accounts.logIn("13900000718");
        JoinUnionActivity form = openForm();
        assertEquals("男", text(form, R.id.tv_sex));
        // The toasts show the order of the submit checks: required fields first, then the
        // agreement box, then a Chinese name, then the id card.
        Screens.click(form, R.id.tvSubmit);
        assertEquals("请完善必填选项", ShadowToast.getTextOfLatestToast());

        fill(form);
        assertEquals("汉族", text(form, R.id.tvNation));
        assertEquals("广东省-广州市", text(form, R.id.tvManAddress));
        assertEquals("广州港集团有限公司工会", text(form, R.id.tvCompany));
        Screens.click(form, R.id.tvSubmit);
        assertEquals("请勾选申请书", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.select_cb)).setChecked(true);
        // The box is ticked, so only the Latin-letter name can cause this refusal.
        type(form, R.id.etVIPName, "Wang Jianhua");
        Screens.click(form, R.id.tvSubmit);
        assertEquals("姓名必须是中文，请检查姓名是否填写正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etVIPName, "王建华");
        // This card has 16 characters instead of 18 and is refused.
        type(form, R.id.etTicketIdCard, "4401061985031512");
        Screens.click(form, R.id.tvSubmit);
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

        type(form, R.id.etTicketIdCard, "44010619850315123X");
        Screens.click(form, R.id.tvSubmit);
        // Success is observed as the form finishing with RESULT_OK. The cached audit status must
        // then read "3".
        Screens.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("3", AppDataCache.getInstance().getAuditStatus());
        String stored = Servers.collection("unionMembers");
        // (?s) lets . span newlines. The regex requires the name inside a single JSON object, with
        // no closing brace before it; the other fields only have to appear somewhere in the stored
        // text.
        assertTrue(stored, stored.matches("(?s).*\\{[^}]*\"memberName\":\"王建华\"[^}]*\\}.*") && stored.contains("\"appUserId\":\"" + userId + "\"")
                && stored.contains("\"unionId\":\"u3102\"") && stored.contains("\"hukou\":\"广东省-广州市\"") && stored.contains("\"job\":\"装卸工\""));

        // Reopening after a successful send loads the stored application back, and once the box is
        // ticked it passes the submit checks unchanged.
        JoinUnionActivity again = openForm();
        Screens.waitFor(() -> "王建华".equals(text(again, R.id.etVIPName)));
        assertEquals("44010619850315123X", text(again, R.id.etTicketIdCard));
        // the saved form names its union and passes its own check as it stands
        assertEquals("广州港集团有限公司工会", text(again, R.id.tvCompany));
        ((CheckBox) again.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(again, R.id.tvSubmit);
        Screens.waitFor(again::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the member badge of the mine tab: the form it opens, loaded, or null where it opens none. */
    private static JoinUnionActivity badge() {
        // Switches to the tab found by the text 我的, taps the member badge, then drains the main
        // screen's started Intents and returns a loaded form for the first one naming
        // JoinUnionActivity. Null means the badge opened no form, as while an application awaits
        // audit.
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Me.find(main.getWindow().getDecorView(), "我的").performClick();
        Screens.idle(0);
        main.findViewById(R.id.iv_user_menber).performClick();
        Screens.idle(0);
        // Intents queued ahead of the badge's, and any without a component, are consumed and
        // skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && JoinUnionActivity.class.getName().equals(next.getComponent().getClassName())) {
                JoinUnionActivity form = Screens.open(JoinUnionActivity.class, next);
                Screens.waitFor(() -> form.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
                return form;
            }
        }
        return null;
    }

    public static void send(JoinUnionActivity form) {
        ((CheckBox) form.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(form, R.id.tvSubmit);
        Screens.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedApplicationIsChangedFromTheBadgeAndAwaitsAuditAgain() {
        Accounts.logIn("13900040742");
        // A second user applies first with another card and duty, so the end of the test can show
        // that each user reads back only their own application.
        JoinUnionActivity other = badge();
        fill(other, "440106199001014412");
        type(other, R.id.tvDuty, "叉车司机");
        send(other);

        String userId = Accounts.logIn("13900040741");
        JoinUnionActivity form = badge();
        fill(form, "440106198502024418");
        send(form);
        // at the next login the application awaits audit
        Accounts.logIn("13900040741");
        // While the application awaits audit, the badge opens nothing after the re-login and the
        // toast says why.
        assertNull(badge());
        assertEquals("您的入会申请正在审核中,请耐心等待", ShadowToast.getTextOfLatestToast());

        // the union rejects it; after the next login the user changes it from the badge and sends it again
        com.google.gson.JsonObject application = null;
        // The last stored object whose appUserId matches is kept. Its auditStatus is set to "2"
        // and it is written back through Servers.add; with no match, application stays null and
        // the next line throws.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Servers.collection("unionMembers")).getAsJsonArray()) {
            application = userId.equals(e.getAsJsonObject().get("appUserId").getAsString()) ? e.getAsJsonObject() : application;
        }
        application.addProperty("auditStatus", "2");
        Servers.add("unionMembers", application.toString());
        Accounts.logIn("13900040741");
        JoinUnionActivity again = badge();
        // The badge now opens the saved application, so the values from fill come back and the
        // duty can be changed before sending again.
        Screens.waitFor(() -> "装卸工".equals(text(again, R.id.tvDuty)));
        assertEquals("未婚", text(again, R.id.tvMarriage));
        type(again, R.id.tvDuty, "理货员");
        send(again);
        // Reopening shows the new duty, so the resend replaced the stored values.
        JoinUnionActivity reopened = openForm();
        Screens.waitFor(() -> "理货员".equals(text(reopened, R.id.tvDuty)));

        // The other user still reads 叉车司机, so the resend did not touch another user's application.
        Accounts.logIn("13900040742");
        JoinUnionActivity theirs = openForm();
        Screens.waitFor(() -> "叉车司机".equals(text(theirs, R.id.tvDuty)));
    }

    @Test
    public void anIdCardAnotherMemberRegisteredIsRefused() {
        Accounts.logIn("13900030731");
        // The first submission must finish before the second user sends the same card. The second
        // form then stays open with the duplicate toast.
        JoinUnionActivity first = openForm();
        fill(first, "440106198703224513");
        ((CheckBox) first.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(first, R.id.tvSubmit);
        Screens.waitFor(first::isFinishing);

        Accounts.logIn("13900030732");
        JoinUnionActivity second = openForm();
        fill(second, "440106198703224513");
        ((CheckBox) second.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(second, R.id.tvSubmit);
        Screens.waitFor(() -> "身份证号码已存在,请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!second.isFinishing());
    }

    @Test
    public void unsentFormIsKeptAsADraftAndComesBack() {
        Accounts.logIn("13900000719");
        JoinUnionActivity form = openForm();
        fill(form);
        // Leaving with back instead of submitting keeps the filled form. Reopening must bring back
        // typed fields, picker choices and the address result.
        form.onBackPressed();
        Screens.waitFor(form::isFinishing);

        JoinUnionActivity again = openForm();
        Screens.waitFor(() -> "王建华".equals(text(again, R.id.etVIPName)));
        assertEquals("44010619850315123X", text(again, R.id.etTicketIdCard));
        assertEquals("汉族", text(again, R.id.tvNation));
        assertEquals("广东省-广州市", text(again, R.id.tvManAddress));
        assertEquals("装卸工", text(again, R.id.tvDuty));
    }

    /** Adds a resume through the resume list's button and its entry screen (an empty end date: the job goes on). */
    private static void addResume(ResumeActivity resumes, String company, String start, String end) {
        // The Intent from UnionFormTest.newResume serves as the request when the entry screen's
        // result is delivered to the resume list.
        Intent next = UnionFormTest.newResume(resumes);
        NewResumeActivity entry = (NewResumeActivity) Screens.follow(resumes);
        type(entry, R.id.name_et, company);
        type(entry, R.id.duty_et, "理货员");
        type(entry, R.id.start_time, start);
        type(entry, R.id.end_time, end);
        type(entry, R.id.content_et, "集装箱理货");
        Screens.click(entry, R.id.toolbar_right);
        shadowOf(resumes).receiveResult(next, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    @Test
    public void draftKeepsAResumeWithNoEndDate() {
        // two resumes, the second still running, left in the draft: both come back
        Accounts.logIn("13770002102");
        JoinUnionActivity form = openForm();
        Screens.click(form, R.id.tvResume);
        ResumeActivity resumes = (ResumeActivity) Screens.follow(form);
        addResume(resumes, "黄埔码头公司", "2010-3-1", "2015-6-30");
        addResume(resumes, "南沙港物流公司", "2015-7-1", "");
        // Back on the resume list produces its result, which is fed to the form as the answer to a
        // request naming ResumeActivity.
        resumes.onBackPressed();
        shadowOf(form).receiveResult(new Intent(form, ResumeActivity.class), shadowOf(resumes).getResultCode(), shadowOf(resumes).getResultIntent());
        // Right after adding, the count reads 2个简历, but after reloading from the draft it reads
        // 2份简历; both wordings are pinned.
        assertEquals("2个简历", text(form, R.id.tvResume));
        form.onBackPressed();
        Screens.waitFor(form::isFinishing);

        JoinUnionActivity again = openForm();
        // Waiting for any resume text first ensures the draft has loaded before the exact wording
        // is compared.
        Screens.waitFor(() -> !text(again, R.id.tvResume).isEmpty());
        assertEquals("2份简历", text(again, R.id.tvResume));
        Screens.click(again, R.id.tvResume);
        ListView list = Screens.follow(again).findViewById(R.id.list_view);
        assertTrue(Me.rows(list).toString(), Me.rows(list).containsAll(Arrays.asList("黄埔码头公司", "南沙港物流公司")));
    }
}
