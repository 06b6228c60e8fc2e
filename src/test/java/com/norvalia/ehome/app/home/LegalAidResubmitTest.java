/*
 * Checks that a legal-aid application the union has sent back can be reopened from its detail
 * screen, edited and sent again under the same process id. The test sends a fresh application with
 * LegalAidTest's helpers, then rewrites the stored record as returned and opens the detail screen
 * with isBack set. After resubmitting, it checks the request sent to reSave, the stored record and
 * the proof photos shown. LegalAidTest also uses the application lookup to read stored records.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A legal-aid application sent through the form and returned by the union: edited from its detail screen and sent again under its process id. */
@RunWith(RobolectricTestRunner.class)
public class LegalAidResubmitTest {
    /**
     * The form's pages reuse view ids, so each id is looked up inside its own page. The page list
     * is read by reflection from the adapter field views.
     */
    private static View view(Activity form, int page, int id) {
        ViewPager pager = form.findViewById(R.id.vp_weiquan);
        List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
        return pages.get(page).findViewById(id);
    }

    /** The stored application of that process id. */
    static JsonObject application(String pid) {
        // Scans the stored rightApplies array and returns the first record whose id equals the
        // process id. If none matches, the test fails.
        for (JsonElement e : JsonParser.parseString(Servers.collection("rightApplies")).getAsJsonArray()) {
            if (pid.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(pid + " not stored");
    }

    @Test
    public void returnedApplicationIsEditedAndResubmitted() throws Exception {
        Accounts.logIn("13520200002");
        // Copies the member file held for one seed ID card onto the ID card used here, so the form
        // can fill itself from it.
        Home.memberFile("440106197003030033", "440105198506120035", "林志强");
        LegalAidTest.join("林志强", "440105198506120035");
        // send returns the Intent that starts the detail screen, and its processInstanceId is the
        // stored application's id.
        String pid = LegalAidTest.send(LegalAidTest.openForm("林志强"), "工厂拖欠工资两个月。").getStringExtra("processInstanceId");
        // the union sends it back: the backend's own act on the application the form stored, which it received on an earlier day
        JsonObject returned = application(pid);
        returned.addProperty("isBack", "1");
        // This earlier application time is checked after the resubmit, to prove that reSave keeps
        // it and does not stamp a new one.
        returned.addProperty("applicationTime", "2026-11-25");
        // The record is written back under its own id, so application() and the detail screen read
        // the returned flags.
        Servers.add("rightApplies", returned.toString());

        // applyType "2" is the legal-aid type, the same value send asserts on the detail start it
        // returns.
        Intent start = new Intent().putExtra("applyType", "2").putExtra("isBack", "1").putExtra("processInstanceId", pid);
        ApplyDetailActivity detail = Screens.open(ApplyDetailActivity.class, start);
        // Waiting for the reason text ensures the detail has loaded the returned application
        // before its send button is clicked.
        Home.waitForText(detail, "申请原因：工厂拖欠工资两个月。");
        Screens.click(detail, R.id.btn_send);
        // follow returns the screen the detail started, and that screen must be the legal-aid form
        // already filled with the member's name.
        Activity form = Screens.follow(detail);
        assertEquals(ApplyWeiquanActivity.class, form.getClass());
        assertEquals("林志强", ((TextView) view(form, 0, R.id.et_name)).getText().toString());

        Screens.click(form, R.id.toolbar_right);
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("工厂拖欠工资三个月，仲裁裁决后仍未支付。");
        Screens.click(form, R.id.toolbar_right);
        // one more proof photo beside the one the application holds
        view(form, 2, R.id.rl_flyzsq_2).performClick();
        // Page 5 holds the proof photo grid, reached from the second row of page 2. The new photo
        // is added to the one already held.
        LegalAidTest.addPhotos(form, 5, R.id.gv_knxgzm, "receipt.jpg");
        Screens.click(form, R.id.toolbar_right);
        Screens.waitFor(() -> "困难相关证明添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(form, R.id.toolbar_right);
        // Page 3 shows the applicant's summary before the final step.
        assertEquals("姓名：林志强", ((TextView) view(form, 3, R.id.tv_cy_name)).getText().toString());
        Screens.click(form, R.id.toolbar_right);
        // The last step asks for confirmation in a dialog, and its OK button sends the
        // application.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success, the form starts the detail again under the same process id instead of a
        // new one.
        Intent again = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(pid, again.getStringExtra("processInstanceId"));

        // sent with the ID and proof photos it held, one proof photo more, and the member's union
        String sent = Servers.lastRequest("app/help/rightApply/reSave");
        for (String field : new String[]{"fp_idCardPics=" + returned.get("fp_idCardPics").getAsString(),
                "fp_proofPics=" + returned.get("fp_proofPics").getAsString() + ",\\d+", "fp_unionId=GZ3102"}) {
            assertTrue(field + " in " + sent, sent.matches("(?s).*[{ ]" + field + "[,}].*"));
        }
        // The stored record takes the new reason, keeps the earlier application time, and has
        // isBack set back to 0.
        String stored = application(pid).toString();
        assertTrue(stored, stored.contains("\"reasons\":\"工厂拖欠工资三个月，仲裁裁决后仍未支付。\"") && stored.contains("\"applicationTime\":\"2026-11-25\"")
                && stored.contains("\"isBack\":\"0\""));

        // 我的证明 of the resubmitted application shows both proof photos
        ApplyDetailActivity shown = Screens.open(ApplyDetailActivity.class, again);
        Home.waitForText(shown, "申请原因：工厂拖欠工资三个月，仲裁裁决后仍未支付。");
        // clickOwn skips list rows and headers that repeat the screen's ids. The photo screen,
        // started for a result, is opened directly, and its pager must count two photos.
        Home.clickOwn(shown, R.id.rl_w_wdzm);
        Activity photos = Home.openRequested(shown);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.pics_preview_viewpager)).getAdapter().getCount());
    }
}
