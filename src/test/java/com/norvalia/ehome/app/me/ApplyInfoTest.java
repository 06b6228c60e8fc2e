/*
 * Builds an activity sign-up and a welfare application through the helpers of ActiveTest and
 * WelfareTest, each under its own logged-in user. It then opens ApplyInfoActivity with the
 * record's id and a type of 活动 or 福利, and checks the texts and list rows it shows. Me.rows reads
 * the list's rows as one list of texts, so labels and values sit next to each other.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.discover.ActiveTest;
import com.norvalia.ehome.app.discover.WelfareTest;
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
        Accounts.logIn("13900000722");
        ActiveTest.signUp("a101", "13900000722", "刘洋");
        ApplyInfoActivity active = Screens.open(ApplyInfoActivity.class, new Intent().putExtra("id", "a101").putExtra("type", "活动"));
        Me.waitForText(active, "职工篮球友谊赛");
        // The expected time line is built from the stored activeTime date, so the check holds for
        // whatever day the record has, as day 09:00至day 17:30.
        String day = ActiveTest.stored("actives", "a101").get("activeTime").getAsString();
        assertTrue(Screens.texts(active).containsAll(Arrays.asList("报名信息", "天河体育中心天河区体育西路299号", day + " 09:00至" + day + " 17:30")));
        assertTrue(Me.rows((ListView) active.findViewById(R.id.list_view)).containsAll(Arrays.asList("姓名", "刘洋", "手机", "13900000722")));

        Accounts.logIn("13900010723");
        // the form's first row is the phone the app fills in; the application is headed by the welfare's name
        WelfareTest.apply("w201", "电影票兑换", null, "赵敏");
        ApplyInfoActivity welfare = Screens.open(ApplyInfoActivity.class, new Intent().putExtra("id", "w201").putExtra("type", "福利"));
        Me.waitForText(welfare, "电影票兑换");
        assertTrue(Screens.texts(welfare).contains("福利申请信息"));
        // For a welfare application the time_tv view is GONE, and the application time appears in
        // the list's first two entries.
        assertEquals(View.GONE, welfare.findViewById(R.id.time_tv).getVisibility());
        java.util.List<String> rows = Me.rows((ListView) welfare.findViewById(R.id.list_view));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("申请时间", "姓名", "赵敏", "手机", "13900010723")));
        assertEquals("申请时间", rows.get(0));
        // The second entry is the application timestamp in the form yyyy-MM-dd HH:mm, right after
        // its 申请时间 label.
        assertTrue(rows.get(1), rows.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }
}
