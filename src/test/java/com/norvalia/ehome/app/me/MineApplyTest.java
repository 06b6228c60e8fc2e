/*
 * Checks the 我的申请 screen of one logged-in user: it seeds one hardship application (helpApplies)
 * and three legal-aid applications (rightApplies) on the test server, then opens
 * MineApplyActivity. It waits until both lists have loaded and reads the row texts through Me. Row
 * 2 of the legal-aid list is clicked, and its ApplyDetailActivity is opened from the captured
 * intent so that its 修改 button can be checked. Then the hardship row with id h7081 is found and
 * its BangfuApplyDetailActivity is opened the same way. Each detail screen is opened only from the
 * intent its list click queued, so the steps must run in this order.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.BangfuApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的申请: hardship and legal-aid applications, each row opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MineApplyTest {
    @Test
    public void bothApplicationListsShownWithStatesAndOpenTheirDetails() {
        // The returned user id is written into every seeded record, so the lists only hold
        // applications that belong to this account.
        String userId = Accounts.logIn("13900000708");
        StringBuilder survey = new StringBuilder();
        // Each pair is a field name and a value for the hardship record's survey fields. They are
        // kept as a table so that the loop below can write them all in the same way.
        String[][] answers = {{"isSingleParent", "否"}, {"cardType", "城镇"}, {"nation", "汉族"}, {"disabilityType", "无"}, {"maritalStatus", "已婚"},
            {"medicalInsurance", "职工医保"}, {"familySalaryIncome", "0"}, {"openBank", "工商银行"}, {"cardNum", "6222020200112233445"},
            {"branchBank", "天河支行"}, {"isHasSelfSave", "否"}, {"isZeroJob", "否"}};
        for (String[] f : answers) {
            // Each pair becomes a JSON member with a leading comma. For example,
            // {"isSingleParent", "否"} appends ,"isSingleParent":"否". This lets the whole string be
            // pasted straight after the steps array and before the record's closing brace.
            survey.append(",\"").append(f[0]).append("\":\"").append(f[1]).append("\"");
        }
        Servers.add("helpApplies", "{\"id\":\"h7081\",\"appUserId\":\"" + userId + "\",\"flowId\":\"f1\",\"title\":\"医疗救助申请-张伟\",\"status\":\"已办结\","
                + "\"createtime\":\"2026-11-20\",\"helpType\":\"医疗救助\",\"name\":\"张伟\",\"applyReason\":\"妻子患病住院，医疗费用负担重\","
                + "\"familyList\":[{\"id\":\"m1\",\"name\":\"李娟\",\"relation\":\"夫妻\"}],"
                + "\"steps\":[{\"taskName\":\"基层工会审核\",\"approvalStatus\":\"1\",\"approveTime\":\"2026-11-22\"}]" + survey + "}");
        // Columns are id suffix, status, isBack and definitionName. The name is also used as the
        // reasons text, so the detail screen's 申请原因 line can be matched to its row.
        String[][] rights = {{"r1", "1", "1", "劳动报酬争议"}, {"r2", "1", "0", "工伤认定援助"}, {"r3", "0", "0", "劳动合同纠纷"}};
        for (String[] r : rights) {
            // The id is the suffix plus the user id, and processInstanceId is "p" plus the suffix.
            // The date ends with the suffix's digit, so r1 gives "2026-11-21", and r3 gives
            // "2026-11-23". The name, ID card and both phone numbers are stored through
            // CodecUtils.encode, while the detail screen is expected to show them in plain text.
            Servers.add("rightApplies", "{\"id\":\"" + r[0] + userId + "\",\"userId\":\"" + userId + "\",\"status\":\"" + r[1]
                    + "\",\"isBack\":\"" + r[2] + "\",\"definitionName\":\"" + r[3] + "\",\"applicationTime\":\"2026-11-2"
                    + r[0].charAt(1) + "\",\"processInstanceId\":\"p" + r[0] + "\",\"name\":\"" + CodecUtils.encode("张伟") + "\",\"sex\":\"男\","
                    + "\"IDcard\":\"" + CodecUtils.encode("440106198805120011") + "\",\"homeTel\":\"" + CodecUtils.encode("020-87654321") + "\","
                    + "\"workPhone\":\"" + CodecUtils.encode("020-12345678") + "\",\"reasons\":\"" + r[3] + "\"}");
        }

        MineApplyActivity apply = Screens.open(MineApplyActivity.class, new Intent());
        ListView legal = apply.findViewById(R.id.lv_weiquan);
        ListView hardship = apply.findViewById(R.id.lv_bangfu);
        // Loading runs asynchronously, so both adapters can still be null here. The legal list
        // must hold exactly the three seeded rows, and the hardship list must contain the seeded
        // title.
        Screens.waitFor(() -> legal.getAdapter() != null && legal.getAdapter().getCount() == 3
                && hardship.getAdapter() != null && Me.rows(hardship).contains("医疗救助申请-张伟"));
        // Row 0 holds r3 (status 0, isBack 0), shown as 审核结束. Only this first row carries the 法律援助
        // label, as the next assertion checks on row 1.
        assertTrue(Me.texts(Me.row(legal, 0)).containsAll(Arrays.asList("法律援助", "劳动合同纠纷", "审核结束")));
        List<String> second = Me.texts(Me.row(legal, 1));
        assertTrue(second.toString(), second.containsAll(Arrays.asList("工伤认定援助", "审核中")) && !second.contains("法律援助"));
        // Row 2 holds r1 (status 1, isBack 1), which shows as 已驳回 with its date 2026-11-21. Row 1
        // held r2 (status 1, isBack 0), shown as 审核中.
        assertTrue(Me.texts(Me.row(legal, 2)).containsAll(Arrays.asList("劳动报酬争议", "已驳回", "2026-11-21")));
        assertTrue(Me.rows(hardship).contains("困难帮扶"));

        // The position is also passed as the row id. The click must queue an intent carrying
        // applyType "2", r1's isBack and its processInstanceId "pr1".
        legal.performItemClick(Me.row(legal, 2), 2, 2);
        Intent detail = shadowOf(apply).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("applyType"));
        assertEquals("1", detail.getStringExtra("isBack"));
        assertEquals("pr1", detail.getStringExtra("processInstanceId"));
        ApplyDetailActivity rejected = Screens.open(ApplyDetailActivity.class, detail);
        Me.waitForText(rejected, "申请状态：已驳回");
        assertTrue(Screens.texts(rejected).containsAll(Arrays.asList("申请项目：法律援助", "申请编号：pr1", "申请时间：2026-11-21", "修改")));
        assertTrue(Screens.texts(rejected).containsAll(Arrays.asList("姓名：张伟", "身份证号：440106198805120011", "申请原因：劳动报酬争议")));
        // Only this returned application shows 修改. Pressing it must start ApplyWeiquanActivity for
        // the same process, with a fromEdit extra set.
        Screens.click(rejected, R.id.btn_send);
        Intent change = shadowOf(rejected).getNextStartedActivity();
        assertEquals(ApplyWeiquanActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("pr1", change.getStringExtra("processInstanceId"));
        assertTrue(change.getSerializableExtra("fromEdit") != null);

        int pos = 0;
        // The hardship adapter can hold items besides the seeded one, so the position of item
        // h7081 is searched for. The earlier wait already showed that its title is listed.
        while (!"h7081".equals(((WorkflowTask) hardship.getAdapter().getItem(pos)).getId())) {
            pos++;
        }
        hardship.performItemClick(Me.row(hardship, pos), pos, pos);
        Intent bangfu = shadowOf(apply).getNextStartedActivity();
        assertEquals(BangfuApplyDetailActivity.class.getName(), bangfu.getComponent().getClassName());
        assertEquals("h7081", ((WorkflowTask) bangfu.getSerializableExtra("bangfu")).getId());
        BangfuApplyDetailActivity hardshipDetail = Screens.open(BangfuApplyDetailActivity.class, bangfu);
        // The detail loads after it opens, so the wait uses the project line. The checks that
        // follow need the status, id, decoded member data and approval step taken from the seeded
        // record.
        Me.waitForText(hardshipDetail, "申请项目:  医疗救助");
        assertTrue(Screens.texts(hardshipDetail).toString(), Screens.texts(hardshipDetail).containsAll(Arrays.asList("申请状态:  已办结", "审核编号:  h7081", "姓名：张伟",
                "申请原因：妻子患病住院，医疗费用负担重", "基层工会审核")));
    }
}
