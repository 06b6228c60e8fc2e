package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.active.activity.ActManageActivity;
import com.norvalia.ehome.app.ui.me.active.fragment.ActManageFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 活动管理: the organiser audits an applicant, then signs the applicant in by hand, and can call the applicant. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    private static void applicant(String activeId, String id, String userId, String name, String phone, String audit, String tabs) {
        Servers.add("activeTickets", "{\"id\":\"" + id + "\",\"sign\":\"" + id + "\",\"activeId\":\"" + activeId + "\",\"appUserId\":\"" + userId
                + "\",\"userName\":\"" + name + "\",\"signCode\":\"" + id.substring(id.length() - 3) + "\",\"auditStatus\":\"" + audit + "\","
                + "\"signStatus\":\"0\",\"applyAudit\":\"1\",\"setTicketSign\":\"1\",\"tabs\":\"" + tabs + "\","
                + "\"applyInfoList\":[{\"key\":\"姓名\",\"value\":\"" + name + "\"},{\"key\":\"手机\",\"value\":\"" + phone + "\"}]}");
    }

    @Test
    public void applicantIsAuditedThenSignedInByHand() {
        Accounts.logIn("13900000730");
        applicant("a7300", "s7301", "u7301", "刘洋", "13900000731", "3", "0");
        applicant("a7300", "s7302", "u7302", "陈静", "13900000732", "1", "0 1 2");
        ActManageActivity manage = Screens.open(ActManageActivity.class,
                new Intent().putExtra("id", "a7300").putExtra("activeEndTime", "2026-12-20 12:00"));
        ListView all = null;
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActManageFragment && f.getView() != null && all == null) {
                all = f.getView().findViewById(R.id.list_view);
            }
        }
        ListView list = all;
        try {
            Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        } catch (AssertionError e) {
            throw new AssertionError(list.getAdapter().getCount() + " " + Me.rows(list) + Servers.lastRequest("app/active/apply/center/pubList/manager") + manage.getSupportFragmentManager().getFragments());
        }
        assertTrue(Servers.lastRequest("app/active/apply/center/pubList/manager").contains("type=0"));
        assertTrue(Me.rows(list).containsAll(Arrays.asList("刘洋", "13900000731", "陈静", "签到号", "301")));

        View first = Me.row(list, 0);
        first.findViewById(R.id.btn2_ll).performClick();
        assertEquals("还未审核通过", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.btn1_ll).performClick();
        Screens.waitFor(() -> Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7301\"[^}]*\"auditStatus\":\"1\".*"));
        Screens.waitFor(() -> Servers.lastRequest("app/active/apply/center/pubList/manager") != null
                && "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) list.getAdapter().getItem(0)).getAuditStatus()));

        Me.row(list, 0).findViewById(R.id.btn2_ll).performClick();
        Screens.waitFor(() -> Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7301\"[^}]*\"signStatus\":\"1\".*"));
        Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) list.getAdapter().getItem(0)).getSignStatus()));
        Me.row(list, 0).findViewById(R.id.btn2_ll).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        Me.row(list, 1).findViewById(R.id.phone_iv).performClick();
        Intent call = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000732", call.getDataString());
    }
}
