package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the user sent when signing up for an activity or applying for a welfare, as the row buttons open it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInfoTest {
    @Test
    public void activitySignUpAndWelfareApplicationShown() {
        String userId = Accounts.logIn("13900000722");
        Servers.add("activeApplyInfos", "{\"appUserId\":\"" + userId + "\",\"activeId\":\"a7220\",\"activeName\":\"职工羽毛球友谊赛\","
                + "\"activeAddress\":\"天河体育中心\",\"detailAddress\":\"羽毛球馆\",\"activeStartTime\":\"2026-12-20 09:00\","
                + "\"activeEndTime\":\"2026-12-20 12:00\",\"additionInfo\":\"\",\"applyInfo\":[{\"key\":\"姓名\",\"value\":\"刘洋\"},"
                + "{\"key\":\"手机\",\"value\":\"13900000722\"}]}");
        ApplyInfoActivity active = Screens.open(ApplyInfoActivity.class, new Intent().putExtra("id", "a7220").putExtra("type", "活动"));
        Me.waitForText(active, "职工羽毛球友谊赛");
        assertTrue(Screens.texts(active).containsAll(Arrays.asList("报名信息", "天河体育中心羽毛球馆", "2026-12-20 09:00至2026-12-20 12:00")));
        assertTrue(Me.rows((ListView) active.findViewById(R.id.list_view)).containsAll(Arrays.asList("姓名", "刘洋", "手机", "13900000722")));

        Servers.add("welfareApplyInfos", "{\"appUserId\":\"" + userId + "\",\"welfareId\":\"w7221\",\"welfareTitle\":\"中秋月饼礼盒\","
                + "\"applyTime\":\"2026-09-01 10:30\",\"infoList\":[{\"key\":\"所在部门\",\"value\":\"装卸二队\"}]}");
        ApplyInfoActivity welfare = Screens.open(ApplyInfoActivity.class, new Intent().putExtra("id", "w7221").putExtra("type", "福利"));
        Me.waitForText(welfare, "中秋月饼礼盒");
        assertTrue(Screens.texts(welfare).contains("福利申请信息"));
        assertEquals(View.GONE, welfare.findViewById(R.id.time_tv).getVisibility());
        assertTrue(Me.rows((ListView) welfare.findViewById(R.id.list_view)).containsAll(Arrays.asList("申请时间", "2026-09-01 10:30", "所在部门", "装卸二队")));
    }
}
