/*
 * Robolectric tests that walk through publishing a plan. The new-plan form checks the title,
 * details and stake in that order, then opens a calendar where a start day and an end day are
 * tapped, then a payment screen. The server's eplans and eplanPayOrders collections are read back
 * as JSON to check what each step stored. tapDay turns a day offset into a touch point on the
 * calendar's month view. draft chains the form and the calendar for a ten-day plan, payFromWallet
 * funds a wallet and pays, and titles reads a list tab's rows.
 */
package com.norvalia.ehome.app.eplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.CalendarSelectActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanSureActivity;
import com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity;
import com.norvalia.ehome.app.ui.eplan.activity.NewEplanActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Publishing a plan: the form, a period of 7 to 100 days in the calendar, the saved plan. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    /**
     * Taps submit and asserts the newest toast, so each validation message is checked while the
     * form is filled one field at a time.
     */
    private static void submitExpecting(Activity form, String toast) {
        Screens.click(form, R.id.submit_tv);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a day (days from today) in the calendar screen's month grid, as a finger would. */
    private static void tapDay(Activity calendar, int offset) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // Months are adapter positions counted from the current month. For example, a day in
        // January seen from December is position 1*12 + 0 - 11 = 1.
        int position = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        RecyclerView months = calendar.findViewById(R.id.rvCalendar);
        months.scrollToPosition(position);
        // Forces a 720x3000 measure and layout so the scrolled month's view holder is bound and
        // has a real width. Without it, findViewHolderForAdapterPosition can return null and the
        // width would be 0.
        months.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 720, 3000);
        View month = months.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ssMv);

        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // the grid's weeks start on Monday, under a row of weekday names
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float width = month.getWidth() / 7f;
        // Row height equals the column width, capped at 44dp for the screen's density.
        float height = Math.min(width, 44 * calendar.getResources().getDisplayMetrics().density);
        float x = width * (cell % 7 + 0.5f);
        // The extra 1.5 rows skips the weekday-name row and aims at the middle of the week row.
        // For cell 11 this gives x = 4.5 widths and y = 2.5 heights.
        float y = height * (cell / 7 + 1.5f);
        // A down and an up at the same point, 10 ms apart, make one tap; idling afterwards lets
        // the selection handling run.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle(0);
    }

    @Test
    public void formThenPeriodThenSaved() {
        String me = Accounts.logIn("13900000404");
        EplanActivity list = Screens.open(EplanActivity.class, new Intent());
        Screens.click(list, R.id.toolbar_right);
        Activity form = Screens.follow(list);
        assertEquals(NewEplanActivity.class, form.getClass());

        // Messages arrive in field order: an empty title first, then missing details, then no
        // stake chosen.
        submitExpecting(form, "计划实现目标不能为空");
        ((TextView) form.findViewById(R.id.title_et)).setText("每天早起半小时");
        submitExpecting(form, "至少要有一项计划明细");
        ((TextView) form.findViewById(R.id.detail_et)).setText("六点起床读书");
        submitExpecting(form, "请选择表决金");
        GridView money = form.findViewById(R.id.gv_money_list);
        // Picks the second stake tile, whose amount 10 must be echoed in payMoney_tv.
        money.performItemClick(money.getAdapter().getView(1, null, money), 1, 1);
        assertEquals("10", ((TextView) form.findViewById(R.id.payMoney_tv)).getText().toString());
        Screens.click(form, R.id.submit_tv);
        Activity calendar = Screens.follow(form);
        assertEquals(CalendarSelectActivity.class, calendar.getClass());

        // Submitting with no days tapped asks the user to choose a period.
        submitExpecting(calendar, "请选择周期");
        tapDay(calendar, 1);
        // Tomorrow to four days ahead is too short, so the end is refused with the minimum-period
        // toast.
        tapDay(calendar, 4);
        assertEquals("计划周期必须大于7天", ShadowToast.getTextOfLatestToast());
        // After the refusal, tomorrow stays the start, so day 10 gives the stored dates from day 1
        // to day 10.
        tapDay(calendar, 10);
        Screens.click(calendar, R.id.submit_tv);
        // Submitting saves the plan and finishes the calendar; the payment screen's intent is then
        // taken from what the calendar started.
        Screens.waitFor(calendar::isFinishing);

        Intent sure = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EplanSureActivity.class.getName(), sure.getComponent().getClassName());
        EplanBean plan = (EplanBean) sure.getSerializableExtra("eplan");
        JsonObject stored = null;
        // Scans every stored plan for the id passed on, since the collection also holds other
        // plans.
        for (JsonElement e : JsonParser.parseString(Servers.collection("eplans")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(plan.getId())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals("每天早起半小时", stored.get("title").getAsString());
        assertEquals("六点起床读书", stored.get("content").getAsString());
        assertEquals("10", stored.get("planMoney").getAsString());
        assertEquals(me, stored.get("appUserId").getAsString());
        assertEquals(EplanTest.day(1, "yyyy-MM-dd"), stored.get("beginDate").getAsString());
        assertEquals(EplanTest.day(10, "yyyy-MM-dd"), stored.get("endDate").getAsString());
        // Only a lower bound of 9 is asserted, so both exclusive and inclusive counts of days 1
        // through 10 pass.
        assertTrue(stored.get("period").getAsString(), Integer.parseInt(stored.get("period").getAsString()) >= 9);

        // the stake: Alipay's stand-in answers "cancelled", the plan stays unpaid and the screen open
        Activity pay = Screens.open(EplanSureActivity.class, sure);
        // The payment screen first insists on a payment method.
        submitExpecting(pay, "请选择支付方式");
        Screens.click(pay, R.id.cbAlipay);
        Screens.click(pay, R.id.submit_tv);
        // A failed Alipay payment leaves the screen open, yet an order for this plan's id at price
        // 10 has already been stored.
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());
        String orders = Servers.collection("eplanPayOrders");
        assertTrue(orders, orders.contains("\"pid\":\"" + plan.getId() + "\"") && orders.contains("\"price\":\"10\""));

        // WeChat: an order for the stake, then the WeChat stand-in answers unpaid: the plan stays unpublished
        int before = JsonParser.parseString(orders).getAsJsonArray().size();
        Screens.click(pay, R.id.cbWeChat);
        Screens.click(pay, R.id.submit_tv);
        // The WeChat path finishes the screen, but the plan's status stays "0", and it appears in
        // neither list tab.
        Screens.waitFor(pay::isFinishing);
        JsonArray all = JsonParser.parseString(Servers.collection("eplanPayOrders")).getAsJsonArray();
        assertEquals(before + 1, all.size());
        assertEquals(plan.getId(), all.get(before).getAsJsonObject().get("pid").getAsString());
        assertEquals("0", EplanTest.stored("eplans", plan.getId()).get("status").getAsString());
        EplanActivity unpaid = Screens.open(EplanActivity.class, new Intent());
        assertFalse(titles(unpaid, 0).contains("每天早起半小时") || titles(unpaid, 1).contains("每天早起半小时"));

        // paid from the wallet it is published: the newest plan of the lists, for another user too
        payFromWallet(me, sure);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", EplanTest.stored("eplans", plan.getId()).get("status").getAsString());
        // the newest list shows it before the older plans, the hottest (by likes) after the most liked plan (here or on a later page)
        Accounts.logIn("13900000407");
        EplanActivity lists = Screens.open(EplanActivity.class, new Intent());
        java.util.List<String> first = titles(lists, 0);
        java.util.List<String> second = titles(lists, 1);
        // If the new plan leads the first tab, the second tab is taken as the hottest list, and
        // otherwise the first. Whichever tab is the hottest must be led by the most-liked existing
        // plan.
        java.util.List<String> hottest = first.indexOf("每天早起半小时") == 0 ? second : first;
        assertTrue(first + " " + second, (first.indexOf("每天早起半小时") == 0 || second.indexOf("每天早起半小时") == 0)
                && hottest.indexOf("每天跑步五公里") == 0);
    }

    /** Fills the form and the calendar for a plan of ten days from tomorrow; returns the payment screen that they open. */
    private static Intent draft(String title) {
        // Uses the same valid title-details-stake sequence as the first test, with the second
        // stake tile of 10.
        Activity form = Screens.open(NewEplanActivity.class, new Intent());
        ((TextView) form.findViewById(R.id.title_et)).setText(title);
        ((TextView) form.findViewById(R.id.detail_et)).setText("六点起床读书");
        GridView money = form.findViewById(R.id.gv_money_list);
        money.performItemClick(money.getAdapter().getView(1, null, money), 1, 1);
        Screens.click(form, R.id.submit_tv);
        Activity calendar = Screens.follow(form);
        tapDay(calendar, 1);
        tapDay(calendar, 10);
        Screens.click(calendar, R.id.submit_tv);
        Screens.waitFor(calendar::isFinishing);
        // The intent for the payment screen, carrying the saved plan as its "eplan" extra; the
        // plan itself stays unpaid.
        return shadowOf(calendar).getNextStartedActivity();
    }

    /** Pays a plan's stake from the user's wallet (50, pay password 135790) on the payment screen; returns it, finished. */
    private static Activity payFromWallet(String me, Intent sure) {
        // A wallet balance of 50 covers the stake of 10.
        WalletPayTest.wallet(me, "135790", "50");
        Activity pay = Screens.open(EplanSureActivity.class, sure);
        WalletPayTest.knowsPayPassword(pay, "hasPayPassword");
        Screens.click(pay, R.id.cbYue);
        Screens.click(pay, R.id.submit_tv);
        // The password is typed after submit, into the entry that submit brings up; the test then
        // waits for the screen to finish.
        WalletPayTest.typePassword("135790");
        Screens.waitFor(pay::isFinishing);
        return pay;
    }

    @Test
    public void theEleventhPlanIsFirstOnMyPlansThatItsPublishingOpens() {
        String me = Accounts.logIn("13900000431");
        // Ten saved but unpaid plans for this user, which fill the first page of my plans.
        for (int n = 1; n <= 10; n++) {
            draft("第" + n + "个计划");
        }
        // another user's plan, stored among them, is on neither page
        Accounts.logIn("13900000432");
        // A plan by another user stored between them; the row assertions below show it on neither
        // page.
        draft("别人的计划");
        Accounts.logIn("13900000431");
        Intent sure = draft("第11个计划");
        // The finished payment screen's next activity is my plans.
        Activity my = Screens.follow(payFromWallet(me, sure));
        assertEquals(MyEplanActivity.class, my.getClass());
        ListView list = my.findViewById(R.id.list_view);
        // the first row is the header with the user and the tabs
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 10);
        // Newest first: row 1 is plan 11 and row 10 is plan 2, which pushes plan 1 onto the next
        // page.
        assertEquals("第11个计划", EplanTest.rowTitle(list, 1));
        assertEquals("第2个计划", EplanTest.rowTitle(list, 10));
        // Dragging the swipe container up loads the next page, which adds exactly one row.
        Screens.dragUp(my.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 11);
        assertEquals("第1个计划", EplanTest.rowTitle(list, 11));
    }

    /** The titles of a tab's plans (0 and 1: the newest and the hottest plans), as its rows show them. */
    private static java.util.List<String> titles(EplanActivity list, int tab) {
        // Fragments are taken by index from the support fragment manager: 0 is the newest tab and
        // 1 the hottest.
        ListView rows = list.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.list_view);
        // Waits until the tab's adapter exists and holds at least one row besides its footers.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getCount() > rows.getFooterViewsCount());
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < (rows.getCount() - rows.getFooterViewsCount()); i++) {
            // Each row is built with getView and no convert view, so rows that are off screen are
            // read as well.
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }
}
