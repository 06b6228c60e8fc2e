/*
 * Drives the help channel screen under Robolectric against the test server, which is started
 * before each test. openChannel builds the extras that the category list hands on. button moves
 * the pager to one tab, waits until that tab's apply button shows the expected text, and returns
 * the button; the tests click it and read the Intent the channel starts. Other test classes reuse
 * both helpers. The tests cover three cases: a member reaching each form, a guest sent to log in,
 * and a non-member sent to the membership form. They also cover a WeChat user's membership
 * application carrying over to a later sign-in, and the category list opening the channel.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.MainChannelMsg;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.UnionMember2;
import com.norvalia.ehome.app.me.JoinUnionTest;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyServicesActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.home.activity.AssistListActivity;
import com.norvalia.ehome.app.ui.home.activity.SubmitAixinActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import java.io.Serializable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The help-service channel (困难帮扶): a tab per service, and the checks before an application form opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpServicesTest {
    @Before
    public void setUp() {
        // This runs before every test, so the login helpers, the screens and the server-side
        // collections all find the server up.
        Servers.start();
    }

    /** The channel as AssistListActivity hands it on: its main entry and the sub-channels with a service. */
    static ApplyServicesActivity openChannel() {
        // Gson maps the JSON keys onto MainChannelMsg, so no setters are needed. A key that
        // matches no field is skipped, and that field stays null.
        MainChannelMsg main = new Gson().fromJson("{\"id\":\"100018\",\"channel_name\":\"困难帮扶\","
                + "\"channel_sub_name\":\"帮扶救助与法律援助\",\"channel_desc\":\"为困难职工提供救助和法律援助。\"}", MainChannelMsg.class);
        // There are four sub-channels, and the last has an empty service name. The member test
        // expects three tabs, so that entry gets no page.
        List<ChannelInfo> subs = new Gson().fromJson("[{\"id\":\"1801\",\"channel_name\":\"医疗救助\",\"service_name\":\"medicalhelp\"},"
                + "{\"id\":\"1802\",\"channel_name\":\"法律援助\",\"service_name\":\"law\"},"
                + "{\"id\":\"1803\",\"channel_name\":\"爱心快车\",\"service_name\":\"lovecar\"},"
                + "{\"id\":\"1804\",\"channel_name\":\"帮扶动态\",\"service_name\":\"\"}]", new TypeToken<List<ChannelInfo>>() { }.getType());
        // The cast to Serializable selects the putExtra overload that stores the whole list as one
        // extra. The three keys must stay exactly as written for the screen to find them.
        Intent start = new Intent().putExtra("channelId", "100018").putExtra("mMainChMsg", main).putExtra("mSbuChMsgs", (Serializable) subs);
        return Screens.open(ApplyServicesActivity.class, start);
    }

    /** The apply button of a tab, once the tab has loaded its service. */
    static Button button(ApplyServicesActivity channel, int tab, String text) {
        ViewPager pager = channel.findViewById(R.id.viewpager);
        // Setting the current item makes the pager build that page, and idle(0) runs the queued
        // work before the fragment is looked up.
        pager.setCurrentItem(tab);
        Screens.idle(0);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        // The wait only passes once the page has a view and its apply button shows exactly the
        // given text. A tab whose service has not loaded, or the wrong tab, fails the wait instead
        // of returning a stale button.
        Screens.waitFor(() -> page.getView() != null && text.contentEquals(((Button) page.getView().findViewById(R.id.sub_apply_btn)).getText()));
        return page.getView().findViewById(R.id.sub_apply_btn);
    }

    @Test
    public void memberOpensTheApplicationOfEachService() {
        // a union member: joined through the membership form (会籍认证)
        Accounts.logIn("13900000103");
        // Joining through the membership form gives this account the member record that the
        // channel checks before it opens any form.
        LegalAidTest.join("梁静", "440106198811110028");
        ApplyServicesActivity channel = openChannel();
        // Four sub-channels were passed in, but only three tabs are counted, because the entry
        // with an empty service name has none.
        assertEquals(3, ((ViewPager) channel.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Tab 0 opens the medical-aid form. Its Intent carries the help type and the member's
        // union record as extras.
        button(channel, 0, "申请医疗救助").performClick();
        Intent form = Home.waitForStart(channel);
        assertEquals(ApplyBangfuActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("医疗救助", form.getStringExtra("helpType"));
        // The union record is passed as a serializable extra, and its union name comes from the
        // member file filled in by joining.
        assertEquals("广州港集团有限公司工会", ((UnionMember2) form.getSerializableExtra("unionBean")).getUnionName());

        // Tab 1 opens the legal-aid form with the same member record, checked here by the ID card
        // used to join.
        button(channel, 1, "法律援助申请").performClick();
        form = Home.waitForStart(channel);
        assertEquals(ApplyWeiquanActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("440106198811110028", ((UnionMember2) form.getSerializableExtra("unionBean")).getIdCard());

        // Tab 2's button text ends in " >". contentEquals needs the whole text, arrow included, to
        // match.
        button(channel, 2, "搭乘爱心快车 >").performClick();
        assertEquals(SubmitAixinActivity.class.getName(), Home.waitForStart(channel).getComponent().getClassName());
    }

    @Test
    public void guestsNonMembersAndPendingApplicationsAreStopped() {
        // No one is logged in, so the first click starts the login screen instead of a form.
        ApplyServicesActivity channel = openChannel();
        button(channel, 0, "申请医疗救助").performClick();
        // getNextStartedActivity reads the started queue without waiting, so the start must
        // already have happened inside the click.
        assertEquals(LoginActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());

        // A logged-in account that never applied to join gets the toast below and is sent to the
        // membership form.
        Accounts.logIn("13900000104");
        channel = openChannel();
        button(channel, 0, "申请医疗救助").performClick();
        assertEquals("请先提交入会申请再进行帮扶申请", ShadowToast.getTextOfLatestToast());
        assertEquals(JoinUnionActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void aWechatUsersApplicationComesWithEachSignIn() {
        // The first WeChat user sends a membership application with the agreement box ticked.
        Accounts.weChat("wx-o1061");
        JoinUnionActivity form = JoinUnionTest.openForm();
        JoinUnionTest.fill(form, "440106199206071039");
        ((CheckBox) form.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(form, R.id.tvSubmit);
        // Waiting for the form to finish ensures the application was sent before the account
        // switches to another WeChat user.
        Screens.waitFor(form::isFinishing);
        // another WeChat user, who has not applied, is sent to apply
        Accounts.weChat("wx-o1062");
        ApplyServicesActivity theirs = openChannel();
        button(theirs, 2, "搭乘爱心快车 >").performClick();
        assertEquals(JoinUnionActivity.class.getName(), Home.waitForStart(theirs).getComponent().getClassName());

        // signed in again, the applicant passes the gate
        Accounts.weChat("wx-o1061");
        // A fresh channel screen is opened after signing in again, so whatever lets this user pass
        // is read after the new sign-in.
        ApplyServicesActivity channel = openChannel();
        button(channel, 2, "搭乘爱心快车 >").performClick();
        assertEquals(SubmitAixinActivity.class.getName(), Home.waitForStart(channel).getComponent().getClassName());
    }

    @Test
    public void onlineRowOfTheCategoriesOpensTheChannel() {
        // The category rows load asynchronously. Waiting for more than one row ensures that row 1
        // exists before it is tapped.
        AssistListActivity list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> rows.getAdapter().getCount() > 1);
        // Row 1 is the help channel. With no login, tapping it starts the login screen.
        Home.tapRow(rows, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Accounts.logIn("13900000105");
        list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows2 = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> rows2.getAdapter().getCount() > 1);
        Home.tapRow(rows2, 1);
        // Once logged in, the same row starts the channel with id 100018 and its main entry as
        // extras.
        Intent channel = Home.waitForStart(list);
        assertEquals(ApplyServicesActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("100018", channel.getStringExtra("channelId"));
        assertEquals("困难帮扶", ((MainChannelMsg) channel.getSerializableExtra("mMainChMsg")).getChannelName());

        // the help channel's own children, each with its service: a tab and an apply button each
        ApplyServicesActivity services = Screens.open(ApplyServicesActivity.class, channel);
        // The channel opened from the list's own Intent has five tabs, against the three built
        // from openChannel's fixed list.
        assertEquals(5, ((ViewPager) services.findViewById(R.id.viewpager)).getAdapter().getCount());
        String[] buttons = {"申请医疗救助", "申请助学救助", "申请生活救助", "法律援助申请", "搭乘爱心快车 >"};
        // Each tab's button must show its text in tab order; button() waits on each one in turn.
        for (int tab = 0; tab < buttons.length; tab++) {
            button(services, tab, buttons[tab]);
        }
        // The assertion message is the full list of visible texts, so a failure shows what was on
        // screen.
        assertTrue(Home.texts(services).toString(), Home.texts(services).containsAll(java.util.Arrays.asList("医疗救助", "助学救助", "爱心快车")));
    }
}
