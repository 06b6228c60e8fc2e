/*
 * Robolectric test of the feedback area under the staff activities screen. The toolbar button
 * sends a guest to login and opens the type-1 feedback list for a signed-in user. On that list
 * empty content is refused, and a new entry is stored with the user's id and phone, then listed
 * with today's date.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.StaffActivitiesActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffFeedbackActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 意见专区 of the staff activities: the feedback of that type, and a new one stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void feedbackIsStoredAndListed() {
        Servers.start();
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        StaffActivitiesActivity staff = Screens.open(StaffActivitiesActivity.class, new Intent());
        Screens.click(staff, R.id.toolbar_right);
        // A guest's tap starts only the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());

        String userId = Accounts.logIn("13900000102");
        Screens.click(staff, R.id.toolbar_right);
        Activity screen = Screens.follow(staff);
        assertEquals(StaffFeedbackActivity.class, screen.getClass());
        // The staff screen opens the list with feedback_type 1, and the list shows only feedback
        // of that type.
        assertEquals(1, screen.getIntent().getIntExtra("feedback_type", -1));
        Home.waitForText(screen, "希望多组织周末的亲子活动");
        assertFalse(Home.texts(screen).contains("讲座可以提供回放视频吗"));

        Screens.click(screen, R.id.toolbar_right);
        // Submitting before any content is typed is refused with this toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.etFeedbackContent)).setText("报名名额能否再多一些");
        ((TextView) screen.findViewById(R.id.etContactWay)).setText("13900000102");
        Screens.click(screen, R.id.toolbar_right);
        Screens.waitFor(() -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        Home.waitForText(screen, "报名名额能否再多一些");
        String stored = Servers.collection("feedbacks");
        assertTrue(stored, stored.contains("\"userId\":\"" + userId + "\"") && stored.contains("\"phone\":\"13900000102\""));
        // The new entry is listed with the day it was sent, in this format, so the expected text
        // comes from the device clock at run time.
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        Home.waitForText(screen, today);
    }
}
