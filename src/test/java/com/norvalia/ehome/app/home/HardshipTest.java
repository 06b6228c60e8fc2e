/*
 * Robolectric tests of a medical-help application made by a member who has just joined. The apply
 * method drives the whole flow: it signs in, joins through 会籍认证, opens the form from the help
 * channel, and steps through the pages with the one next button. It fills the reason, attaches
 * photos by answering the picker's result, confirms the dialog, and then checks the detail screen,
 * its photo preview, its survey page and 我的申请. Two callbacks let a test act on the first page and
 * on the family page while the flow runs. The tests compare the stored helpApplies record with the
 * choices made, and record is also used by HardshipResubmitTest.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.FamilyInfo;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyServicesActivity;
import com.norvalia.ehome.app.ui.me.activity.BangfuApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 困难帮扶申请 (医疗救助) by a member who joined through 会籍认证: the form and family prefilled from the member's file, the union and contract place picked, a member added, the reason, photos uploaded, and the application stored. */
@RunWith(RobolectricTestRunner.class)
public class HardshipTest {
    /** A view of one page of the form (the pages' layouts share their ids, so each is looked up in its own page). */
    private static View view(Activity form, int page, int id) {
        return pages(form).get(page).findViewById(id);
    }

    private static List<View> pages(Activity form) {
        // The adapter keeps its page views in a field named "views", read by reflection; the page
        // indexes used here run up to 10.
        ViewPager pager = form.findViewById(R.id.vp_bangfu);
        return ReflectionHelpers.getField(pager.getAdapter(), "views");
    }

    private static void next(Activity form) {
        // Every step of the form, including the final submit, goes through this one button.
        Screens.click(form, R.id.btn_send);
    }

    private static void addPhotos(Activity form, int page, int grid, String... names) throws Exception {
        // Tapping cell 0 of a photo grid starts the picker for result, and the test answers that
        // request directly instead of running the picker.
        Home.tapRow((GridView) view(form, page, grid), 0);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File photo = new File(form.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each name becomes a real 64 by 48 JPEG in the cache dir, so the form gets
                // readable files to upload.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getAbsolutePath());
        }
        // The paths come back under "select_result" with RESULT_OK as the picker's answer, and
        // idling lets the form take them in.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Screens.idle(0);
    }

    /** Taps the row of an area picker that shows the name and opens the screen it starts (null when it starts none). */
    private static Activity tapArea(Activity picker, String name) {
        // Taps the first row whose texts contain the name; if no row does, the test fails with the
        // name in the message.
        android.widget.ListView list = picker.findViewById(R.id.area_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.rowTexts(list, i).contains(name)) {
                Home.tapRow(list, i);
                return Screens.follow(picker);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Applies for medical help as a new member with that ID card, who joins through 会籍认证 and opens the form from the help channel; returns the detail screen it opens. */
    static BangfuApplyDetailActivity apply(String phone, String idCard, String name) throws Exception {
        // Both callbacks do nothing, so the form keeps what it prefilled.
        return apply(phone, idCard, name, form -> { }, form -> { });
    }

    /** The same, with what the user does on the first page and on the family page. */
    private static BangfuApplyDetailActivity apply(String phone, String idCard, String name, Consumer<ApplyBangfuActivity> firstPage,
            Consumer<ApplyBangfuActivity> familyPage) throws Exception {
        // The member is signed in and joined before the form opens, because the form is filled
        // from the member's file.
        Accounts.logIn(phone);
        LegalAidTest.join(name, idCard);
        ApplyBangfuActivity form = Screens.open(ApplyBangfuActivity.class, Home.waitForStart(tapMedicalHelp()));
        // Waiting for the prefilled name shows that the member's data has loaded.
        Screens.waitFor(() -> name.contentEquals(((TextView) view(form, 0, R.id.et_name)).getText()));
        assertNull(view(form, 0, R.id.cb1));
        // Page 10 lists the hardship causes under a heading that asks for one to three of them.
        assertEquals(Arrays.asList("致困原因（请选择一至三项）", "因病", "因残", "因灾", "因子女就学", "因失业", "因单亲", "其他"),
                Home.texts(pages(form).get(10)));
        assertEquals("添加家庭成员", ((TextView) view(form, 3, R.id.bt_add_cy)).getText().toString());
        firstPage.accept(form);

        // The second press is refused while the reason is empty; once the reason is typed the flow
        // goes on.
        next(form);
        next(form);
        assertEquals("请填写申请原因！", ShadowToast.getTextOfLatestToast());
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("患尿毒症需长期透析，家庭收入难以负担医药费。");
        // The prefilled bank is kept so it can be compared with the detail's survey page later.
        String bank = ((TextView) view(form, 2, R.id.et_j_khyh)).getText().toString();
        next(form);
        next(form);
        familyPage.accept(form);
        next(form);
        next(form);
        // The flow stops here until both kinds of photos have been added.
        assertEquals("请上传相关照片哦！", ShadowToast.getTextOfLatestToast());

        // Tapping the ID-card entry on page 4 leads to page 5's grid, and the next press there
        // confirms the photos with a toast. The proof photos follow the same way through page 6.
        view(form, 4, R.id.rl_zm_sfz).performClick();
        Screens.idle(0);
        addPhotos(form, 5, R.id.gv_mine_sfz, "front.jpg", "back.jpg");
        next(form);
        Screens.waitFor(() -> "相关身份证照片添加成功".equals(ShadowToast.getTextOfLatestToast()));
        view(form, 4, R.id.rl_hnxgzm).performClick();
        Screens.idle(0);
        addPhotos(form, 6, R.id.gv_knxgzm, "diagnosis.jpg");
        next(form);
        Screens.waitFor(() -> "困难相关证明添加成功".equals(ShadowToast.getTextOfLatestToast()));

        next(form);
        next(form);
        // Two more presses bring up the confirmation dialog, with its question and two buttons.
        assertEquals(Arrays.asList("确定提交吗？", "取消", "确定"), Home.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(BangfuApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the new application as a WorkflowTask that is already under
        // review.
        WorkflowTask task = (WorkflowTask) detail.getSerializableExtra("bangfu");
        assertEquals("审核中", task.getStatus());
        String stored = Servers.collection("helpApplies");
        // The id must be followed by "," or "}" in the stored JSON, so a stored "123" does not
        // pass for an id of 12.
        assertTrue(stored, stored.contains("\"id\":\"" + task.getId() + "\",") || stored.contains("\"id\":\"" + task.getId() + "\"}"));

        BangfuApplyDetailActivity shown = Screens.open(BangfuApplyDetailActivity.class, detail);
        Home.waitForText(shown, "申请原因：患尿毒症需长期透析，家庭收入难以负担医药费。");
        assertTrue(Home.texts(shown).toString(), Home.texts(shown).containsAll(Arrays.asList("申请帮扶项目：医疗救助", "申请项目:  医疗救助",
                "申请状态:  审核中", "审核编号:  " + task.getId(), "提交申请", "基层工会审核")));
        // The review time must read as a four-digit year, then month and day, then hours and
        // minutes.
        assertTrue(Home.texts(shown).toString(), Home.texts(shown).stream().anyMatch(t -> t.matches("审核时间:  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));

        // 我的证明: the uploaded photos
        JsonObject record = record(shown);
        List<String> uploaded = new ArrayList<>();
        // Joins the proof and ID-card photo ids and maps each to its upload path. For example,
        // proofPicIds "7" with idcardPicIds "5,6" gives upload/7.jpg, upload/5.jpg and
        // upload/6.jpg, and the preview must contain all three.
        for (String id : (record.get("proofPicIds").getAsString() + "," + record.get("idcardPicIds").getAsString()).split(",")) {
            uploaded.add("upload/" + id + ".jpg");
        }
        Screens.click(shown, R.id.rl_wdzm);
        // The preview is started for result, with a list of PicInfo under "images_extra_list".
        Intent preview = shadowOf(shown).getNextStartedActivityForResult().intent;
        List<String> urls = new ArrayList<>();
        for (PicInfo pic : (List<PicInfo>) preview.getSerializableExtra("images_extra_list")) {
            urls.add(pic.getUrl());
        }
        assertTrue(urls.toString(), urls.containsAll(uploaded));

        // 家庭情况调查表: the answers as the form showed them
        Screens.click(shown, R.id.rl_jtqkdcb);
        Home.waitForText(shown, "开户银行：" + bank);
        assertTrue(Home.texts(shown).toString(), Home.texts(shown).containsAll(Arrays.asList("姓名：" + name, "是否单亲：非单亲", "家庭其他非薪资年收入：0",
                "是否为零就业家庭：否", "致困原因:因病")));
        // the application form's page and the survey page show the same hukou type
        assertEquals(2, java.util.Collections.frequency(Home.texts(shown), "户口类型：城镇户口"));

        // 我的申请 lists it under its title
        MineApplyActivity mine = Screens.open(MineApplyActivity.class, new Intent());
        android.widget.ListView rows = mine.findViewById(R.id.lv_bangfu);
        // Exactly one row, because the member has just this one application.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(Screens.rowsTexts(rows).toString(), Screens.rowsTexts(rows).containsAll(Arrays.asList("困难帮扶", "医疗救助", "审核中")));
        return shown;
    }

    /** The family members the survey page of the detail lists below its answers. */
    private static List<String> family(Activity detail) {
        return Screens.rowsTexts((android.widget.ListView) detail.findViewById(R.id.lv_yj_jtcy));
    }

    /** The stored application that a detail screen shows. */
    static JsonObject record(BangfuApplyDetailActivity detail) {
        // Takes the id from the detail's WorkflowTask extra and returns the helpApplies record
        // with that id; if no record has it, the test fails.
        String id = ((WorkflowTask) detail.getIntent().getSerializableExtra("bangfu")).getId();
        for (JsonElement e : JsonParser.parseString(Servers.collection("helpApplies")).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not stored");
    }

    /** The help channel's medical-help button, tapped by the signed-in member. */
    private static ApplyServicesActivity tapMedicalHelp() {
        ApplyServicesActivity channel = HelpServicesTest.openChannel();
        // Reads off every screen already started, so the check after the tap sees only what the
        // tap starts, or nothing when the channel refuses.
        while (shadowOf(channel).getNextStartedActivity() != null) {
            // the screens started before this one (the photo pickers, the detail)
        }
        // The button is found in section 0 by its label, and idling lets the channel handle the
        // click.
        HelpServicesTest.button(channel, 0, "申请医疗救助").performClick();
        Screens.idle(0);
        return channel;
    }

    @Test
    public void memberAppliesForMedicalHelpWithTheFamily() throws Exception {
        BangfuApplyDetailActivity shown = apply("13900000120", "440106198805120022", "陈晓梅");
        assertTrue(family(shown).toString(), family(shown).stream().anyMatch(t -> t.startsWith("王强")));
        // the union the member chose in 会籍认证
        Home.waitForText(shown, "企业工会名称：广州港集团有限公司工会");
        String stored = record(shown).toString();
        // The record holds the help type, the reason, two ID-card photo ids and one proof photo
        // id, the family ids fm1 and fm2, the union chosen in 会籍认证, and the applying user's id.
        assertTrue(stored, stored.contains("\"helpType\":\"医疗救助\"") && stored.contains("\"name\":\"陈晓梅\"")
                && stored.contains("\"applyReason\":\"患尿毒症需长期透析，家庭收入难以负担医药费。\"") && stored.contains("\"memberId\":\"fm1,fm2\"")
                && stored.matches("(?s).*\"idcardPicIds\":\"\\d+,\\d+\".*") && stored.matches("(?s).*\"proofPicIds\":\"\\d+\".*")
                && stored.contains("\"basicUnionId\":\"u3102\"") && stored.contains("\"appUserId\":\"" + AppDataCache.getInstance().getUserId() + "\""));

        ApplyServicesActivity channel = tapMedicalHelp();
        // With an application under review, the channel refuses a second one and starts no screen.
        Screens.waitFor(() -> "您目前有一个困难帮扶的申请正在审核中，不能继续申请！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(channel).getNextStartedActivity());

        Accounts.logIn("13900000133");
        LegalAidTest.join("孙国栋", "440106199108080015");
        // A different newly joined member is not blocked, so the refusal applies per user.
        channel = tapMedicalHelp();
        assertEquals(ApplyBangfuActivity.class.getName(), Home.waitForStart(channel).getComponent().getClassName());
    }

    @Test
    public void memberPicksTheUnionAndContractPlaceAndAddsANewFamilyMember() throws Exception {
        Home.memberFile("440106198805120022", "440106198906120026", "周丽娟");
        BangfuApplyDetailActivity shown = apply("13900000122", "440106198906120026", "周丽娟", form -> {
            // 选择工会: the union picker finds the unions by a word of their name
            view(form, 0, R.id.tv_qygh).performClick();
            Screens.idle(0);
            Activity unions = Home.openRequested(form);
            ((TextView) unions.findViewById(R.id.etSearch)).setText("天河");
            Screens.click(unions, R.id.toolbar_search);
            android.widget.ListView found = unions.findViewById(R.id.lv_result);
            // The search for 天河 finds two unions; row 1 is picked and returned to the form, which
            // then shows its name.
            Screens.waitFor(() -> (found.getCount() - found.getFooterViewsCount()) == 2);
            Home.tapRow(found, 1);
            Home.returnResult(form, unions);
            assertEquals("天河区软件园联合工会", ((TextView) view(form, 0, R.id.tv_qygh)).getText().toString());

            // 劳动合同履行地: province, then city
            view(form, 0, R.id.ll_htlxd).performClick();
            Screens.idle(0);
            Activity provinces = Home.openRequested(form);
            Activity cities = tapArea(provinces, "广东省");
            tapArea(cities, "广州市");
            // The province picker starts the city picker. The city picker's result is handed to
            // the province screen by hand, and the province screen's result then goes back to the
            // form, which joins both names.
            shadowOf(provinces).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            Screens.idle(0);
            Home.returnResult(form, provinces);
            assertEquals("广东省广州市", ((TextView) view(form, 0, R.id.tv_ldhtlxd)).getText().toString());
        }, form -> {
            // a member the record doesn't hold yet, added on the family page
            view(form, 3, R.id.bt_add_cy).performClick();
            Screens.idle(0);
            // The add button starts a screen for result, and the test answers with a FamilyInfo
            // under "family" as if it had been filled in there.
            Intent add = shadowOf(form).getNextStartedActivityForResult().intent;
            FamilyInfo member = new Gson().fromJson("{\"name\":\"张小红\",\"relation\":\"女儿\",\"gender\":\"女\","
                    + "\"idCard\":\"440106201001010021\",\"income\":\"0\"}", FamilyInfo.class);
            shadowOf(form).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("family", member));
            Screens.idle(0);
        });
        assertTrue(family(shown).toString(), family(shown).stream().anyMatch(t -> t.startsWith("张小红")));
        Home.waitForText(shown, "企业工会名称：天河区软件园联合工会");
        String stored = record(shown).toString();
        // The added daughter is stored in the record but not among the memberId ids, which stay
        // fm1,fm2, and basicUnionId is the picked union's uc02.
        assertTrue(stored, stored.contains("\"memberId\":\"fm1,fm2\"") && stored.contains("张小红")
                && stored.contains("\"basicUnionId\":\"uc02\""));
    }

    @Test
    public void memberLivingAloneAppliesWithoutFamilyMembers() throws Exception {
        BangfuApplyDetailActivity shown = apply("13900000121", "440106197003030033", "刘建国");
        Home.waitForText(shown, "企业工会名称：广州港集团有限公司工会");
        String stored = record(shown).toString();
        // With no family members in the file, memberId is stored empty.
        assertTrue(stored, stored.contains("\"name\":\"刘建国\"") && stored.contains("\"memberId\":\"\""));
    }
}
