/*
 * Robolectric test of a returned hardship application. It files an application through the same
 * steps HardshipTest uses and marks the stored record as returned. It then opens the application
 * from 我的申请, checks that the form reopens with the earlier answers, changes the reason and sends
 * it again. The final checks confirm that the request named the same id for the application, its
 * flow and its task, that the user still has exactly one stored application carrying the new
 * reason, and that the list shows it under review again.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.me.activity.BangfuApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A hardship application sent through the form and returned by the union: edited from 我的申请 and sent again under its id and flow. */
@RunWith(RobolectricTestRunner.class)
public class HardshipResubmitTest {
    /**
     * The form's pages share view ids, so a view is looked up inside one page, taken from the
     * pager adapter's "views" field by reflection.
     */
    private static View view(Activity form, int page, int id) {
        ViewPager pager = form.findViewById(R.id.vp_bangfu);
        List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
        return pages.get(page).findViewById(id);
    }

    /** The stored applications of the user. */
    private static List<JsonObject> applications(String userId) {
        // Filters the helpApplies collection by appUserId; an empty list means the user has
        // nothing stored.
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Servers.collection("helpApplies")).getAsJsonArray()) {
            if (userId.equals(e.getAsJsonObject().get("appUserId").getAsString())) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** 我的申请, once it lists the user's hardship application in that state. */
    private static MineApplyActivity mine(String status) {
        // Opens 我的申请 and waits until the adapter is set and some row shows the status text, so
        // callers can wait on a change of state.
        MineApplyActivity mine = Screens.open(MineApplyActivity.class, new Intent());
        ListView rows = mine.findViewById(R.id.lv_bangfu);
        Screens.waitFor(() -> rows.getAdapter() != null && Screens.rowsTexts(rows).contains(status));
        return mine;
    }

    @Test
    public void returnedApplicationIsEditedAndResubmitted() throws Exception {
        Home.memberFile("440106197003030033", "440106197105050037", "吴建军");
        // the union returns it: the backend's own act on the application the form stored
        JsonObject returned = HardshipTest.record(HardshipTest.apply("13900000125", "440106197105050037", "吴建军"));
        // Keeps the id, then marks the record returned (status 退回, isBack "1") and stores it
        // again, as the union would.
        String id = returned.get("id").getAsString();
        returned.addProperty("status", "退回");
        returned.addProperty("isBack", "1");
        Servers.add("helpApplies", returned.toString());

        MineApplyActivity mine = mine("退回");
        Home.tapRow((ListView) mine.findViewById(R.id.lv_bangfu), 0);
        BangfuApplyDetailActivity detail = (BangfuApplyDetailActivity) Screens.follow(mine);
        Home.waitForText(detail, "申请状态:  退回");
        // The detail's button reopens the form for the returned application.
        Screens.click(detail, R.id.btn_send);
        Activity form = Home.openRequested(detail);
        assertEquals(ApplyBangfuActivity.class, form.getClass());
        assertEquals("吴建军", ((TextView) view(form, 0, R.id.et_name)).getText().toString());
        // the survey answers the detail decodes show as the user gave them
        assertEquals("城镇户口", ((TextView) view(form, 0, R.id.tv_hukou)).getText().toString());
        assertEquals("中国建设银行", ((TextView) view(form, 2, R.id.et_j_khyh)).getText().toString());
        assertEquals("否", ((TextView) view(form, 2, R.id.tv_j_sfdq)).getText().toString());

        // One press leaves the first page. The reason on the next page is then replaced, and five
        // more presses reach the confirmation dialog.
        Screens.click(form, R.id.btn_send);
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("患尿毒症需长期透析，今年起每周透析三次。");
        for (int page = 1; page <= 5; page++) {
            Screens.click(form, R.id.btn_send);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "修改提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // On success the form hands RESULT_OK back and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // the same application, sent again for review with the new reason
        String sent = Servers.lastRequest("app/help/helpApply/save");
        // Each pair must be followed by "," or "}", so that a request holding "id=123" does not
        // pass for "id=12".
        for (String field : new String[]{"id=" + id, "flowId=" + id, "taskId=" + id}) {
            assertTrue(field + " in " + sent, sent.contains(field + ",") || sent.contains(field + "}"));
        }
        List<JsonObject> stored = applications(returned.get("appUserId").getAsString());
        // A single stored record shows the resubmission updated the application rather than filing
        // a second one.
        assertEquals(1, stored.size());
        assertEquals("患尿毒症需长期透析，今年起每周透析三次。", stored.get(0).get("applyReason").getAsString());
        mine("审核中");
    }
}
