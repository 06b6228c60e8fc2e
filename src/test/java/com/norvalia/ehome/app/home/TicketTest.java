/*
 * Walks the ticket booking flow from the plan screen through the order form to 我的购票. pickCompany
 * and pickStation open the form's picker screens with Home.openRequested, choose a row and hand
 * the result back with Home.returnResult; this is how the form receives its company and stations.
 * submit confirms the dialog and waits for the form to finish. The first test checks the form's
 * validation messages in order, the stored order, and that the booked state shows only to its own
 * user. The second test books a ticket, then edits it from 我的购票, and checks that the edit replaces
 * the ticket rather than adding one.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.Station;
import com.norvalia.ehome.app.ui.home.activity.OrderTicketActivity;
import com.norvalia.ehome.app.ui.home.activity.OrderTicketDescActivity;
import com.norvalia.ehome.app.ui.me.activity.MineTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 春运订票: the plan, the order form with its enterprise and stations, and the order stored. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * Sets the field's text directly, without key events, before the form reads it on submit.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks the station of that name in the station list the form opened, and hands it back. */
    private static void pickStation(Activity order, int row, String name) {
        // Clicking the row starts the station list for a result, which openRequested then opens.
        Screens.click(order, row);
        Activity stations = Home.openRequested(order);
        ListView list = stations.findViewById(R.id.lv_station);
        Screens.waitFor(() -> list.getAdapter() != null);
        // at starts at -1, and the loop keeps the last row whose station name matches.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Station) list.getAdapter().getItem(i)).getStationName())) {
                at = i;
            }
        }
        Home.tapRow(list, at);
        // Returning the picker's result to the form is what fills in the chosen station.
        Home.returnResult(order, stations);
    }

    /** Finds the company by "地铁" on the form's company search and picks the first found. */
    private static void pickCompany(Activity order) {
        Screens.click(order, R.id.rlCompanyName);
        Activity search = Home.openRequested(order);
        // The search runs only when the toolbar search button is clicked, after the term has been
        // typed.
        type(search, R.id.etSearch, "地铁");
        Screens.click(search, R.id.toolbar_search);
        ListView found = search.findViewById(R.id.lv_result);
        // The results load from the server, so the test waits for at least one row. The first row
        // is the company the test expects to see on the form afterwards.
        Screens.waitFor(() -> found.getAdapter().getCount() >= 1);
        Home.tapRow(found, 0);
        Home.returnResult(order, search);
    }

    /** 提交 on the form, confirmed: the form closes with 提交成功. */
    private static void submit(Activity order) {
        // The toolbar's right button asks for confirmation, and the AlertDialog's positive button
        // sends the order.
        Screens.click(order, R.id.toolbar_right);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form finishes only after the server accepts the order, so waiting on isFinishing
        // orders the toast check after it.
        Screens.waitFor(order::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workerOrdersATrainTicket() {
        String userId = Accounts.logIn("13900000110");
        OrderTicketDescActivity plan = Screens.open(OrderTicketDescActivity.class, new Intent());
        Home.waitForPart(plan, "外来务工人员可预订春运返乡团体火车票，每人限订一张。");
        Screens.click(plan, R.id.tvOrderTicket);
        OrderTicketActivity order = (OrderTicketActivity) Home.openRequested(plan);

        // The form checks its fields in order: a name written in Latin letters fails first, then a
        // ten-digit phone, then the missing company.
        type(order, R.id.etOrderName, "Li Ming");
        Screens.click(order, R.id.toolbar_right);
        assertEquals("姓名必须是中文，请检查姓名是否填写正确", ShadowToast.getTextOfLatestToast());
        type(order, R.id.etOrderName, "李明");
        type(order, R.id.etTicketPhone, "1390000011");
        Screens.click(order, R.id.toolbar_right);
        assertEquals("手机号码位数不正确", ShadowToast.getTextOfLatestToast());
        type(order, R.id.etTicketPhone, "13900000110");
        type(order, R.id.etTicketIdCard, "43012119900101123X");
        Screens.click(order, R.id.toolbar_right);
        assertEquals("请选择你的企业", ShadowToast.getTextOfLatestToast());

        pickCompany(order);
        assertEquals("广州地铁集团有限公司", ((TextView) order.findViewById(R.id.tvMarriage)).getText().toString());

        // Without a start station, the end station row refuses to open its list.
        Screens.click(order, R.id.rlEndStation);
        assertEquals("请先选择出发站", ShadowToast.getTextOfLatestToast());
        pickStation(order, R.id.rlStartStation, "广州站");
        pickStation(order, R.id.rlEndStation, "长沙站");
        // onDateSet is called directly. Its month is zero-based, so 2027, 0, 20 gives 2027-01-20.
        order.onDateSet(null, 2027, 0, 20);
        assertEquals("2027-01-20", ((TextView) order.findViewById(R.id.tvRideTime)).getText().toString());

        submit(order);
        String stored = Servers.collection("tickets");
        // The stored ids E11, S1 and T1 are those of the company and the two stations picked on
        // the form.
        assertTrue(stored, stored.contains("\"userId\":\"" + userId + "\"") && stored.contains("\"user_name\":\"李明\"")
                && stored.contains("\"enterprise_id\":\"E11\"") && stored.contains("\"start_station_id\":\"S1\"")
                && stored.contains("\"end_station_id\":\"T1\"") && stored.contains("\"start_time\":\"2027-01-20\""));

        // Handing the form's result back to the plan screen switches it from the apply block to
        // the success block.
        Home.returnResult(plan, order);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ticket_success_rl).getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.apply_ticket_ll).getVisibility());

        // A freshly opened plan learns of the booking from the server, so it waits until the
        // success block is shown.
        OrderTicketDescActivity again = Screens.open(OrderTicketDescActivity.class, new Intent());
        Screens.waitFor(() -> again.findViewById(R.id.ticket_success_rl).getVisibility() == View.VISIBLE);
        // Draining the intents started earlier leaves the gotosee_tv tap's intent as the next one
        // for follow.
        while (org.robolectric.Shadows.shadowOf(again).getNextStartedActivity() != null) {
            // the screens the order started before
        }
        Screens.click(again, R.id.gotosee_tv);
        Activity mine = Screens.follow(again);
        Home.waitForText(mine, "长沙站");
        assertTrue(Home.texts(mine).toString(), Home.texts(mine).containsAll(java.util.Arrays.asList("广州站", "乘车时间:2027-01-20")));

        Accounts.logIn("13900000129");
        // Another user sees the apply block, so the booked state belongs to the user who booked.
        OrderTicketDescActivity other = Screens.open(OrderTicketDescActivity.class, new Intent());
        Screens.waitFor(() -> other.findViewById(R.id.apply_ticket_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.ticket_success_rl).getVisibility());
    }

    /** 我的购票, once it shows the text. */
    private static MineTicketActivity mine(String shown) {
        MineTicketActivity mine = Screens.open(MineTicketActivity.class, new Intent());
        Home.waitForText(mine, shown);
        return mine;
    }

    /** 修改信息 on a worker's pending ticket changes that ticket: 我的购票 keeps one, with the new date and station. */
    @Test
    public void changingABookedTicketKeepsOneTicket() {
        // The same flow runs for two users, and each edit must leave that user exactly one ticket.
        for (String phone : new String[] {"13900000112", "13900000132"}) {
            Accounts.logIn(phone);
            OrderTicketDescActivity plan = Screens.open(OrderTicketDescActivity.class, new Intent());
            Screens.waitFor(() -> plan.findViewById(R.id.apply_ticket_ll).getVisibility() == View.VISIBLE);
            Screens.click(plan, R.id.tvOrderTicket);
            OrderTicketActivity order = (OrderTicketActivity) Home.openRequested(plan);
            type(order, R.id.etOrderName, "王芳");
            type(order, R.id.etTicketPhone, phone);
            type(order, R.id.etTicketIdCard, "43012119900101123X");
            pickCompany(order);
            pickStation(order, R.id.rlStartStation, "广州站");
            pickStation(order, R.id.rlEndStation, "长沙站");
            order.onDateSet(null, 2027, 0, 20);
            submit(order);

            MineTicketActivity mine = mine("长沙站");
            ((RecyclerView) mine.findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.modify_message).performClick();
            // The modify tap only records a started intent, so the form is opened from it; the
            // name check shows that the ticket's data reached the form.
            OrderTicketActivity change = Screens.open(OrderTicketActivity.class, shadowOf(mine).getNextStartedActivity());
            assertEquals("王芳", ((TextView) change.findViewById(R.id.etOrderName)).getText().toString());
            pickStation(change, R.id.rlEndStation, "武汉站");
            change.onDateSet(null, 2027, 0, 25);
            submit(change);

            MineTicketActivity changed = mine("武汉站");
            // One item remains after the edit, with the new date and 武汉站, and 长沙站 is gone.
            assertEquals(1, ((RecyclerView) changed.findViewById(R.id.recycleView)).getAdapter().getItemCount());
            assertTrue(Home.texts(changed).toString(), Home.texts(changed).contains("乘车时间:2027-01-25")
                    && !Home.texts(changed).contains("长沙站"));
        }
    }
}
