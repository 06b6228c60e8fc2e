package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.me.activity.BangfuApplyDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A returned hardship application: edited from its detail screen and sent again under its id and flow. */
@RunWith(RobolectricTestRunner.class)
public class HardshipResubmitTest {
    private static View view(Activity form, int page, int id) {
        ViewPager pager = form.findViewById(R.id.vp_bangfu);
        List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
        return pages.get(page).findViewById(id);
    }

    @Test
    public void returnedApplicationIsEditedAndResubmitted() {
        String userId = Accounts.logIn("13520200003");
        String id = "h" + userId;
        StringBuilder survey = new StringBuilder();
        String[][] answers = {{"isSingleParent", "否"}, {"cardType", "城镇户口"}, {"nation", "汉族"}, {"disabilityType", "无"}, {"maritalStatus", "已婚"},
            {"medicalInsurance", "职工医保"}, {"familySalaryIncome", "0"}, {"openBank", "工商银行"}, {"cardNum", "6222020200112233446"},
            {"branchBank", "海珠支行"}, {"isHasSelfSave", "否"}, {"isZeroJob", "否"}};
        for (String[] f : answers) {
            survey.append(",\"").append(f[0]).append("\":\"").append(f[1]).append("\"");
        }
        for (String photo : new String[]{"9201", "9202", "9203"}) {
            Servers.add("uploads", "{\"id\":\"" + photo + "\",\"path\":\"upload/" + photo + ".jpg\"}");
        }
        Servers.add("helpApplies", "{\"id\":\"" + id + "\",\"applyId\":\"" + id + "\",\"helpType\":\"生活救助\",\"name\":\"黄丽娟\",\"sex\":\"女\","
                + "\"birthday\":\"1978-03-09\",\"idCard\":\"440105197803090048\",\"phone\":\"13800135177\",\"company\":\"广州某制衣厂\","
                + "\"address\":\"海珠区工业大道南66号\",\"familyNum\":\"3\",\"incomeTotal\":\"36000\",\"incomeAvg\":\"12000\","
                + "\"applyReason\":\"丈夫因病去世，独自抚养两个孩子。\",\"political\":\"群众\",\"difficultType\":\"困难\",\"health\":\"健康\","
                + "\"workStatus\":\"在岗\",\"modelType\":\"无\",\"housingType\":\"租房\",\"housingArea\":\"40\",\"postcode\":\"510250\","
                + "\"workYear\":\"1998-7-1\",\"industry\":\"制造业\",\"unitProperties\":\"私营企业\",\"companyStatus\":\"正常\","
                + "\"monthlyIncome\":\"2800\",\"avgMonthlyIncome\":\"1000.00\",\"seatRegistered\":\"广东省广州市\",\"povertyCauses\":\"因病\","
                + "\"unionId\":\"31\",\"unionCode\":\"GZ0031\",\"unionName\":\"海珠区总工会\",\"familyList\":[],\"steps\":[{\"taskName\":\"基层工会审核\",\"approvalStatus\":\"2\",\"approveTime\":\"2026-11-28\"}],"
                + "\"idcardPicIds\":\"9201,9202\",\"idcardPicUrls\":\"upload/9201.jpg,upload/9202.jpg\",\"proofPicIds\":\"9203\",\"proofPicUrls\":\"upload/9203.jpg\""
                + survey + "}");
        WorkflowTask task = new Gson().fromJson("{\"id\":\"" + id + "\",\"flowId\":\"f" + id + "\",\"taskId\":\"t" + id + "\",\"status\":\"退回\","
                + "\"isBack\":\"1\",\"createtime\":\"2026-11-26\"}", WorkflowTask.class);

        BangfuApplyDetailActivity detail = Screens.open(BangfuApplyDetailActivity.class, new Intent().putExtra("bangfu", task));
        Home.waitForText(detail, "申请项目:  生活救助");
        Screens.click(detail, R.id.btn_send);
        Activity form = Home.openRequested(detail);
        assertEquals(ApplyBangfuActivity.class, form.getClass());
        assertEquals("黄丽娟", ((TextView) view(form, 0, R.id.et_name)).getText().toString());
        // the survey answers the detail decodes show as the user gave them
        assertEquals("城镇户口", ((TextView) view(form, 0, R.id.tv_hukou)).getText().toString());
        assertEquals("工商银行", ((TextView) view(form, 2, R.id.et_j_khyh)).getText().toString());
        assertEquals("否", ((TextView) view(form, 2, R.id.tv_j_sfdq)).getText().toString());

        Screens.click(form, R.id.btn_send);
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("丈夫因病去世，独自抚养两个孩子，孩子今年上大学。");
        for (int page = 1; page <= 5; page++) {
            Screens.click(form, R.id.btn_send);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "修改提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        String sent = Servers.lastRequest("app/help/helpApply/save");
        for (String field : new String[]{"id=" + id, "flowId=f" + id, "taskId=t" + id, "reasons=丈夫因病去世，独自抚养两个孩子，孩子今年上大学。",
                "idCardImgId=9201,9202", "povertyImgId=9203", "helpType=生活救助", "basicUnionId=31",
                "familySalaryIncome=0", "openBank=工商银行", "cardNum=6222020200112233446", "isSingleParent=否"}) {
            assertTrue(field + " in " + sent, sent.contains(field + ",") || sent.contains(field + "}"));
        }
    }
}
