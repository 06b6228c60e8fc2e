/*
 * Checks the staff activity screens against the server that setUp starts: the type tabs and their
 * lists, the lecture hall, and the detail screen's enrolment and rating. The detail helper opens
 * an activity by its id and waits for its address. The enrol helper fills in and sends the
 * enrolment form. The tests chain these helpers across several logins, so that counts and ratings
 * stored for one user are checked from another user's view. The ActiveTest.afterDebounce calls sit
 * between detail screens that are opened or tapped in quick succession.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffActivitiesActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffActivityDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffAuditoriumActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 职工活动 of the home city: a tab per type, an activity's detail, and enrolling in it. */
@RunWith(RobolectricTestRunner.class)
public class StaffActivitiesTest {
    @Before
    public void setUp() {
        // Every test loads its lists or details from this server, so it starts before each one.
        Servers.start();
    }

    /** The home page's city (广州市) as it records it when it starts. */
    private static void homeCity() {
        // The list screens filter by these cached ids, so the list tests call this before opening
        // a screen.
        AppDataCache.getInstance().setProvinceId("440000");
        AppDataCache.getInstance().setCityId("440100");
    }

    /**
     * Selects page i and idles so the pager builds it. It then takes the fragment from the
     * adapter's getItem and waits until that fragment's view exists and its list holds at least
     * one data row.
     */
    private static Fragment page(ViewPager pager, int i) {
        pager.setCurrentItem(i);
        Screens.idle(0);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
        // Footer views are subtracted so that only data rows count. A list holding only a footer
        // gives 1 - 1 = 0 and keeps the wait going.
        Screens.waitFor(() -> page.getView() != null && (((ListView) page.getView().findViewById(R.id.listview)).getCount() - ((ListView) page.getView().findViewById(R.id.listview)).getFooterViewsCount()) > 0);
        return page;
    }

    @Test
    public void activitiesOfTheCityByTypeOpenTheirDetail() {
        homeCity();
        StaffActivitiesActivity staff = Screens.open(StaffActivitiesActivity.class, new Intent());
        ViewPager pager = staff.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        // The tab titles come from the server's activity types in this order, with 全部 first.
        assertEquals(Arrays.asList("全部", "文体活动", "技能培训"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));

        Fragment all = page(pager, 0);
        assertEquals(3, (((ListView) all.getView().findViewById(R.id.listview)).getCount() - ((ListView) all.getView().findViewById(R.id.listview)).getFooterViewsCount()));
        assertTrue(Home.texts(all.getView()).containsAll(Arrays.asList("职工大讲堂：劳动合同那些事", "越秀区工人文化宫礼堂", "报名人数：3")));

        Fragment training = page(pager, 2);
        ListView list = training.getView().findViewById(R.id.listview);
        assertEquals(1, (list.getCount() - list.getFooterViewsCount()));
        assertTrue(Home.texts(training.getView()).contains("电工技能提升培训"));
        // The training tab holds only its own type: the badminton match that 全部 lists is absent
        // here.
        assertFalse(Home.texts(training.getView()).contains("职工羽毛球友谊赛"));

        Home.tapRow(list, 0);
        Activity detail = Screens.follow(staff);
        assertEquals(StaffActivityDetailActivity.class, detail.getClass());
        // A row tapped in the type list passes type "1". The lecture hall below passes "2", and
        // each detail shows its own heading for that type.
        assertEquals("1", detail.getIntent().getStringExtra("type"));
        Home.waitForText(detail, "海珠区职工技能培训中心");
        assertTrue(Home.texts(detail).containsAll(Arrays.asList("职工活动详情", "电工技能提升培训", "报名人数/门票: 2/30", "高级技师")));
    }

    @Test
    public void lectureHallListsTheLecturesOfTheCity() {
        homeCity();
        StaffAuditoriumActivity hall = Screens.open(StaffAuditoriumActivity.class, new Intent());
        Home.waitForText(hall, "职工大讲堂：劳动合同那些事");
        ListView list = hall.findViewById(R.id.listview);
        assertEquals(1, (list.getCount() - list.getFooterViewsCount()));
        Home.tapRow(list, 0);
        Activity detail = Screens.follow(hall);
        assertEquals("2", detail.getIntent().getStringExtra("type"));
        Home.waitForText(detail, "越秀区工人文化宫礼堂");
        assertTrue(Home.texts(detail).contains("职工大讲堂详情"));
    }

    @Test
    public void memberEnrollsWithTheForm() throws Exception {
        String userId = Accounts.logIn("13900000107");
        ActivityInfo bean = new ActivityInfo();
        bean.setActiveId("4101");
        Intent start = new Intent().putExtra("activeBean", bean).putExtra("type", "1");
        StaffActivityDetailActivity detail = Screens.open(StaffActivityDetailActivity.class, start);
        Home.waitForText(detail, "职工羽毛球友谊赛");
        // The screenshot is written for a person to look at. No assertion reads it.
        Screens.png(detail, new java.io.File("target/screens/staff_detail.png"));
        assertEquals("我要报名", ((TextView) detail.findViewById(R.id.tvApply)).getText().toString());
        // A height above zero shows the button was laid out, not just given its text.
        assertTrue(detail.findViewById(R.id.tvApply).getHeight() > 0);

        assertTrue(Home.texts(detail).contains("报名人数/门票: 3/40"));

        // "1390000" has only seven digits, so the form refuses it: it stays shown, with an error
        // set on the phone field.
        Dialog form = enrol(detail, "李明", "1390000");
        // The form's texts in layout order: the typed name, phone and age, the two sex choices,
        // the company, then the two buttons.
        assertEquals(Arrays.asList("李明", "1390000", "32", "男", "女", "广州地铁集团", "取消", "报名"), Home.texts(form.getWindow().getDecorView()));
        assertEquals("联系电话格式错误", ((TextView) form.findViewById(R.id.tvPhone)).getError().toString());
        assertTrue(form.isShowing());

        ((TextView) form.findViewById(R.id.tvPhone)).setText("13900000107");
        // With a valid phone the same open form is sent again, and the detail then shows the
        // enrolled label.
        form.findViewById(R.id.tvOK).performClick();
        Home.waitForText(detail, "已报名^_^");
        // greyed out, the enrolled button's words still read on the white page
        assertEquals(ContextCompat.getColor(detail, R.color.title_sub), ((TextView) detail.findViewById(R.id.tvApply)).getCurrentTextColor());
        // The stored record is read as the collection's text and checked by substrings. Sex "1" is
        // what the cbMan tap in enrol produced.
        String stored = Servers.collection("staffActivityApplies");
        assertTrue(stored, stored.contains("\"userId\":\"" + userId + "\"") && stored.contains("\"active_id\":\"4101\"")
                && stored.contains("\"user_name\":\"李明\"") && stored.contains("\"sex\":\"1\"") && stored.contains("\"company\":\"广州地铁集团\""));

        // opened again, the enrolment is the user's own and counted: another user may still enrol
        StaffActivityDetailActivity again = detail("4101", "天河体育中心羽毛球馆");
        // Reopened, the detail still shows this user as enrolled, and the count has gone from 3 to
        // 4.
        Home.waitForText(again, "已报名^_^");
        assertEquals(ContextCompat.getColor(detail, R.color.title_sub), ((TextView) again.findViewById(R.id.tvApply)).getCurrentTextColor());
        assertTrue(Home.texts(again).contains("报名人数/门票: 4/40"));
        // the one ticket of an activity: this user takes it, the other user below is told it is gone
        Servers.add("staffActivities", "{\"id\":\"4105\",\"active_id\":\"4105\",\"active_name\":\"职工书法体验课\",\"active_type_id\":\"1\",\"city\":\"珠海市\","
                + "\"address\":\"珠海市工人文化宫\",\"hold_time\":\"2099-06-22 09:00:00\",\"ticket_num\":\"1\",\"is_new_active\":\"1\",\"is_can_apply\":\"1\","
                + "\"start_apply_time\":\"2026-01-01 09:00:00\",\"end_apply_time\":\"2099-06-20 18:00:00\",\"content\":\"<p>体验毛笔书法。</p>\"}");
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        // Activity 4105 has ticket_num 1, so this user's enrolment takes its only ticket.
        StaffActivityDetailActivity one = detail("4105", "珠海市工人文化宫");
        enrol(one, "李明", "13900000107");
        Home.waitForText(one, "已报名^_^");
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Accounts.logIn("13900000127");
        // After the login switch, 4101 shows an enabled apply button and no enrolled label.
        // Enrolment therefore belongs to the user, not to the device.
        StaffActivityDetailActivity other = detail("4101", "天河体育中心羽毛球馆");
        Screens.idle(500);
        assertTrue(other.findViewById(R.id.tvApply).isEnabled());
        assertFalse(Home.texts(other).contains("已报名^_^"));
        enrol(other, "周红", "13900000127");
        Home.waitForText(other, "已报名^_^");
        // The count reaches 5/40: the four from before plus this second user.
        Home.waitForText(detail("4101", "天河体育中心羽毛球馆"), "报名人数/门票: 5/40");
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        StaffActivityDetailActivity full = detail("4105", "珠海市工人文化宫");
        enrol(full, "周红", "13900000127");
        // The full activity refuses the second user with a toast, and its count stays at 1/1
        // below.
        Screens.waitFor(() -> "抱歉,活动报名名额已满，无法报名。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Home.texts(full).contains("已报名^_^"));
        Home.waitForText(detail("4105", "珠海市工人文化宫"), "报名人数/门票: 1/1");
    }

    /** Taps 我要报名 and sends the form with the name, phone and the rest filled; returns the form. */
    private static Dialog enrol(StaffActivityDetailActivity detail, String name, String phone) {
        // Taps the apply button, takes the latest dialog as the form, fills every field and sends
        // it. It does not wait for the outcome, so callers wait for the enrolled label or a toast
        // themselves. A form refused by validation stays open and is still returned for
        // inspection.
        Screens.click(detail, R.id.tvApply);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.tvName)).setText(name);
        ((TextView) form.findViewById(R.id.tvPhone)).setText(phone);
        ((TextView) form.findViewById(R.id.tvAge)).setText("32");
        // Tapping cbMan chooses 男, which is stored as sex "1".
        form.findViewById(R.id.cbMan).performClick();
        ((TextView) form.findViewById(R.id.tvCompany)).setText("广州地铁集团");
        form.findViewById(R.id.tvOK).performClick();
        return form;
    }

    @Test
    public void aRatingIsTheUsersOwnAndJoinsTheAverage() {
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Accounts.logIn("13900000137");
        StaffActivityDetailActivity past = detail("4104", "佛山市体育中心");
        // The ratings already stored for 4104 are 10 and 8. Their average, 9, shown on five stars,
        // is 4.5.
        assertEquals(4.5f, ((RatingBar) past.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        Screens.click(past, R.id.tvPingfen);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(Home.texts(rate.getWindow().getDecorView()).contains("请点击星星评分"));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3f);
        rate.findViewById(R.id.tvOK).performClick();
        Screens.waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));

        // the stars of the activity are the average of its ratings: 10, 8 and now 6
        StaffActivityDetailActivity again = detail("4104", "佛山市体育中心");
        // The three stars given above are stored as 6. The average of 10, 8 and 6 is 8, which
        // shows as 4 stars.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Screens.idle(100);
        Screens.click(again, R.id.tvPingfen);
        // Having rated, the same user is shown their own rating instead of the prompt to tap the
        // stars.
        assertTrue(Home.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的评分为"));

        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Accounts.logIn("13900000138");
        StaffActivityDetailActivity other = detail("4104", "佛山市体育中心");
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Screens.click(other, R.id.tvPingfen);
        Dialog second = ShadowDialog.getLatestDialog();
        // A different user still gets the prompt, so a rating belongs to the user who gave it.
        assertTrue(Home.texts(second.getWindow().getDecorView()).contains("请点击星星评分"));
        ((RatingBar) second.findViewById(R.id.ratingBar)).setRating(2f);
        second.findViewById(R.id.tvOK).performClick();
        Screens.waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two stars are stored as 4. The average of 10, 8, 6 and 4 is 7, which shows as 3.5 stars.
        assertEquals(3.5f, ((RatingBar) detail("4104", "佛山市体育中心").findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    /**
     * Builds a bean that holds only the id and passes type "1". The test waits for the address,
     * which only the server's detail supplies, so the returned screen has loaded.
     */
    private static StaffActivityDetailActivity detail(String activeId, String address) {
        ActivityInfo bean = new ActivityInfo();
        bean.setActiveId(activeId);
        StaffActivityDetailActivity detail = Screens.open(StaffActivityDetailActivity.class,
                new Intent().putExtra("activeBean", bean).putExtra("type", "1"));
        Home.waitForText(detail, address);
        return detail;
    }

    @Test
    public void ongoingActivityIsNotYetRatedAndAPastOneShowsItsReviews() {
        Accounts.logIn("13900000117");
        StaffActivityDetailActivity open = detail("4101", "天河体育中心羽毛球馆");
        Screens.click(open, R.id.tvPingfen);
        // Activity 4101 has not ended yet, so rating it is refused with a toast.
        assertEquals("活动结束后才能评分哦", ShadowToast.getTextOfLatestToast());

        StaffActivityDetailActivity past = detail("4104", "佛山市体育中心");
        // On the past activity 4104 the apply button opens ChannelActivity with channel 100374,
        // checked from the started intent.
        Screens.click(past, R.id.tvApply);
        Intent review = shadowOf(past).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("100374", review.getStringExtra("channelId"));
    }
}
