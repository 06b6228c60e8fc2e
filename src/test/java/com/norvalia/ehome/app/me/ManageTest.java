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
import com.norvalia.ehome.app.ui.me.active.activity.ActSearchActivity;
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
                + "\"signStatus\":\"0\",\"manager\":\"u7300\",\"activeEndTime\":\"2026-12-20 12:00\",\"applyAudit\":\"1\",\"setTicketSign\":\"1\",\"tabs\":\"" + tabs + "\","
                + "\"applyInfoList\":[{\"key\":\"姓名\",\"value\":\"" + name + "\"},{\"key\":\"手机\",\"value\":\"" + phone + "\"}]}");
    }

    /** The applicants the list holds (without its loading footer). */
    private static int records(ListView list) {
        return applicants(list).getCount();
    }

    private static android.widget.ListAdapter applicants(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row of an applicant, as the list shows it. */
    private static View row(ListView list, int position) {
        return applicants(list).getView(position, null, list);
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
        Screens.waitFor(() -> list.getAdapter() != null && records(list) == 2);
        assertTrue(Me.rows(row(list, 0).findViewById(R.id.list_view)).containsAll(Arrays.asList("姓名", "刘洋", "手机", "13900000731", "签到号", "301")));
        assertTrue(Me.rows(row(list, 1).findViewById(R.id.list_view)).contains("陈静"));

        View first = row(list, 0);
        first.findViewById(R.id.btn2_ll).performClick();
        assertEquals("还未审核通过", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.btn1_ll).performClick();
        Screens.waitFor(() -> Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7301\"[^}]*\"auditStatus\":\"1\".*"));
        Screens.waitFor(() -> Servers.lastRequest("app/active/apply/center/pubList/manager") != null
                && "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getAuditStatus()));

        row(list, 0).findViewById(R.id.btn2_ll).performClick();
        Screens.waitFor(() -> Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7301\"[^}]*\"signStatus\":\"1\".*"));
        Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getSignStatus()));
        row(list, 0).findViewById(R.id.btn2_ll).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.phone_iv).performClick();
        Intent call = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000732", call.getDataString());
    }

    @Test
    public void applicantFoundByNameIsAudited() {
        Accounts.logIn("13900000740");
        applicant("a7400", "s7401", "u7401", "刘洋", "13900000741", "3", "0");
        applicant("a7400", "s7402", "u7402", "陈静", "13900000742", "3", "0");
        ActSearchActivity search = Screens.open(ActSearchActivity.class, new Intent().putExtra("id", "a7400"));
        ListView list = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> records(list) == 2);
        ((android.widget.TextView) search.findViewById(R.id.key_et)).setText("陈");
        Screens.click(search, R.id.sao_tv);
        Screens.waitFor(() -> records(list) == 1);
        assertTrue(Servers.lastRequest("app/active/apply/center/pubList/manager").contains("keyword=陈"));
        assertTrue(Me.rows(row(list, 0).findViewById(R.id.list_view)).contains("13900000742"));

        row(list, 0).findViewById(R.id.btn1_ll).performClick();
        Screens.waitFor(() -> Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7402\"[^}]*\"auditStatus\":\"1\".*"));
        Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getAuditStatus()));
        row(list, 0).findViewById(R.id.btn1_ll).performClick();
        assertEquals("已审核", ShadowToast.getTextOfLatestToast());
        assertTrue(Servers.collection("activeTickets").matches("(?s).*\"id\":\"s7401\"[^}]*\"auditStatus\":\"3\".*"));
    }
}
