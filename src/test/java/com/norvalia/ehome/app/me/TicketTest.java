/*
 * Tests 我的购票 against seeded ticket records. Two tickets, in states 0 and 3, check the list order
 * and which state lets the change and cancel buttons act. Twelve tickets check that a first page
 * of 10 loads and the rest arrive after scrolling to the end. Rows are bound by hand through the
 * adapter, so positions off the screen can be checked and clicked.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.TicketInfo;
import com.norvalia.ehome.app.ui.home.activity.OrderTicketActivity;
import com.norvalia.ehome.app.ui.me.activity.MineTicketActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的购票: the user's bus tickets, page after page; one under review is changed or cancelled, an approved one can't be changed. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /** The row a user sees for a position of the list. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound for the position, so this works for rows that are
        // not laid out. Each call makes a new view bound to the item as it is now, so clicks act
        // on that position's current data.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void ticketsListedChangedOrCancelledByState() {
        String userId = Accounts.logIn("13900000717");
        // t7170 is applied earlier with appStatus 0 and t7171 a day later with appStatus 3; the
        // later application is expected at position 0 and t7170 at position 1.
        Servers.add("tickets", "{\"id\":\"t7170\",\"userId\":\"" + userId + "\",\"startStationName\":\"广州天河客运站\",\"endStationName\":\"梅州客运站\","
                + "\"startTime\":\"2027-01-20 08:00\",\"createTime\":\"2026-12-10 10:00\",\"appStatus\":\"0\",\"userName\":\"周强\"}");
        Servers.add("tickets", "{\"id\":\"t7171\",\"userId\":\"" + userId + "\",\"startStationName\":\"广州省汽车站\",\"endStationName\":\"湛江客运站\","
                + "\"startTime\":\"2027-01-22 09:30\",\"createTime\":\"2026-12-11 11:00\",\"appStatus\":\"3\",\"userName\":\"周强\"}");
        // the latest application first
        MineTicketActivity mine = Screens.open(MineTicketActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recycleView);
        // The adapter may still be null before the first load, hence the null check before the
        // count.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(Me.texts(row(list, 1)).containsAll(Arrays.asList("广州天河客运站", "梅州客运站", "乘车时间:2027-01-20 08:00",
                "申请时间 :2026-12-10 10:00")));

        // Position 0 is t7171, whose status 3 counts as approved, so changing it is refused with a
        // toast and no screen opens.
        row(list, 0).findViewById(R.id.modify_message).performClick();
        assertEquals("已审核通过的车票不能修改", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.modify_message).performClick();
        // Changing t7170 opens the order screen with the whole ticket passed as a Serializable
        // under ticketbean.
        Intent change = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderTicketActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("t7170", ((TicketInfo) change.getSerializableExtra("ticketbean")).getId());

        row(list, 1).findViewById(R.id.cancel_apply).performClick();
        // Cancelling asks first in a dialog; only its confirm button sends the cancellation.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Me.texts(ask.getWindow().getDecorView()).contains("确认取消申请 ?"));
        ask.findViewById(R.id.f_quchecbutton_btn_queding).performClick();
        Screens.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // [^}]* keeps the match inside t7170's object, so appStatus 1 (cancelled) must belong to
        // that ticket.
        assertTrue(Servers.collection("tickets").matches("(?s).*\"id\":\"t7170\"[^}]*\"appStatus\":\"1\".*"));
        // The row is bound again from the updated item, and a second cancel on a cancelled ticket
        // is refused locally with a toast.
        row(list, 1).findViewById(R.id.cancel_apply).performClick();
        assertEquals("您的车票已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketsBeyondTheFirstPageLoadAtTheEndOfTheList() {
        String userId = Accounts.logIn("13900000718");
        for (int i = 0; i < 12; i++) {
            // Ids t71810 to t71821, with end stations 站1 to 站12, all sharing one createTime.
            Servers.add("tickets", "{\"id\":\"t718" + (10 + i) + "\",\"userId\":\"" + userId + "\",\"startStationName\":\"广州天河客运站\","
                    + "\"endStationName\":\"站" + (i + 1) + "\",\"startTime\":\"2027-01-20 08:00\",\"createTime\":\"2026-12-10 10:00\",\"appStatus\":\"0\"}");
        }
        MineTicketActivity mine = Screens.open(MineTicketActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recycleView);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end asks for the next page; the idle lets that load start before
        // waiting for 12 rows.
        list.scrollBy(0, 100000);
        Screens.idle(500);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Order is expected to be the reverse of insertion, 站12 first and 站1 at position 11, even
        // though createTime is equal.
        assertTrue(Me.texts(row(list, 0)).contains("站12"));
        assertTrue(Me.texts(row(list, 11)).contains("站1"));
    }
}
