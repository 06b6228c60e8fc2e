/*
 * Tests the organiser's applicant-management and search screens under Robolectric against data
 * seeded straight into Servers. activity() adds an activity dated three days ahead that needs a
 * ticket, with auditing switched by its last argument. applicant() logs each user in and signs
 * them up through the app, after which the organiser logs back in before any screen is opened. The
 * adapter helpers unwrap the list's HeaderViewListAdapter so that counts and rows refer to
 * applicants only, and field() reads a sign-up's stored state straight from the activeJoins
 * collection.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.discover.ActiveTest;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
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
    /** An activity of the union's (backend data) that takes sign-ups with an entry ticket, audited or not ("1"/"0"). */
    static final String DAY = java.time.LocalDate.now().plusDays(3).toString();

    static void activity(String id, String organiser, String audit) {
        Servers.start();
        // Start and end fall on DAY, so the activity is still ahead whenever the test runs.
        // applyForm asks for 手机 before 姓名, the phone-first order that applicant() fills.
        Servers.add("actives", "{\"id\":\"" + id + "\",\"activeName\":\"职工摄影沙龙\",\"activeStartTime\":\"" + DAY + " 09:00\","
                + "\"activeEndTime\":\"" + DAY + " 12:00\",\"activeAddress\":\"市工人文化宫\",\"detailAddress\":\"\",\"isApp\":\"1\","
                + "\"operatorStatus\":\"我要参加\",\"interestList\":[],\"createUser\":\"" + organiser + "\",\"applyAudit\":\"" + audit + "\","
                + "\"setTicketSign\":\"1\",\"applyForm\":[\"手机\",\"姓名\"],\"activeDetails\":\"\"}");
    }

    /** A user signs up for the activity through its detail and form (the phone row first, as the app fills it). */
    private static String applicant(String activeId, String name, String phone) {
        // The login's server id is returned, and the sign-up that follows runs as that user.
        String id = Accounts.logIn(phone);
        ActiveTest.signUp(activeId, phone, name);
        return id;
    }

    /** A field of the applicant's stored sign-up for activity a7400, found by the name the applicant gave. */
    private static String field(String name, String field) {
        // Only joins of activity a7400 are searched. A name matches only as a whole quoted string
        // inside the applyInfo JSON text, so a name that is part of a longer value is not found.
        // The requested field must be a primitive for getAsString.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Servers.collection("activeJoins")).getAsJsonArray()) {
            if (e.getAsJsonObject().has("activeId") && "a7400".equals(e.getAsJsonObject().get("activeId").getAsString())
                    && e.getAsJsonObject().get("applyInfo").toString().contains("\"" + name + "\"")) {
                return e.getAsJsonObject().get(field).getAsString();
            }
        }
        throw new AssertionError(name);
    }

    private static ActManageActivity manage(String activeId) {
        // The end time passed matches the activeEndTime seeded by activity().
        return Screens.open(ActManageActivity.class, new Intent().putExtra("id", activeId).putExtra("activeEndTime", DAY + " 12:00"));
    }

    /** The applicants the list holds (without its loading footer). */
    private static int records(ListView list) {
        return applicants(list).getCount();
    }

    private static android.widget.ListAdapter applicants(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist.
        // Unwrapping yields the app's own adapter, so counts and items exclude the loading footer.
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row of an applicant, as the list shows it. */
    private static View row(ListView list, int position) {
        // Each call builds a new row view from the adapter, so a row exists even if the list has
        // not laid it out. After a reload the row must be fetched again to reflect the new record.
        return applicants(list).getView(position, null, list);
    }

    @Test
    public void applicantIsAuditedThenSignedInByHand() {
        String organiser = Accounts.logIn("13900000730");
        activity("a7300", organiser, "1");
        String first = applicant("a7300", "刘洋", "13900000731");
        applicant("a7300", "陈静", "13900000732");
        Accounts.logIn("13900000730");
        ActManageActivity manage = manage("a7300");
        ListView all = null;
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            // The first ActManageFragment with a view is taken; the all-applicants counts checked
            // below confirm it.
            if (f instanceof ActManageFragment && f.getView() != null && all == null) {
                all = f.getView().findViewById(R.id.list_view);
            }
        }
        ListView list = all;
        Screens.waitFor(() -> list.getAdapter() != null && records(list) == 2);
        // Both applicants must load, and the tab labels must show 2 in all and 0 in every other
        // state.
        Screens.waitFor(() -> Screens.texts(manage).containsAll(Arrays.asList("全部 2", "核过 0", "未到 0", "已到 0")));
        assertTrue(Me.rows(row(list, 0).findViewById(R.id.list_view)).containsAll(Arrays.asList("姓名", "刘洋", "手机", "13900000731", "签到号")));
        assertTrue(Me.rows(row(list, 1).findViewById(R.id.list_view)).contains("陈静"));

        View firstRow = row(list, 0);
        // Before the audit, the sign-in button only toasts 还未审核通过. The audit button then triggers
        // a reload, and the wait requires the first record's audit status to be "1".
        firstRow.findViewById(R.id.btn2_ll).performClick();
        assertEquals("还未审核通过", ShadowToast.getTextOfLatestToast());
        firstRow.findViewById(R.id.btn1_ll).performClick();
        Screens.waitFor(() -> Servers.lastRequest("app/active/apply/center/pubList/manager") != null
                && "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getAuditStatus()));

        // A fresh row acts on the updated record. After the sign-in, pressing again toasts 已签到.
        row(list, 0).findViewById(R.id.btn2_ll).performClick();
        Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getSignStatus()));
        row(list, 0).findViewById(R.id.btn2_ll).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        // A second screen reloads the counts from the server: one audited and one arrived.
        ActManageActivity again = manage("a7300");
        Screens.waitFor(() -> Screens.texts(again).containsAll(Arrays.asList("全部 2", "核过 1", "未到 0", "已到 1")));

        row(list, 1).findViewById(R.id.phone_iv).performClick();
        // The dial Intent is recorded, not run, and carries the second applicant's number as a
        // tel: URI.
        Intent call = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000732", call.getDataString());

        // the audited applicant's detail now offers the ticket; the other one's is still under audit
        Accounts.logIn("13900000731");
        Activity detail = Screens.open(ActiveDetailActivity.class, new Intent().putExtra("activeId", "a7300"));
        Screens.waitFor(() -> Screens.texts(detail).contains("我的票"));
        Accounts.logIn("13900000732");
        Activity other = Screens.open(ActiveDetailActivity.class, new Intent().putExtra("activeId", "a7300"));
        Screens.waitFor(() -> Screens.texts(other).contains("报名审核中"));
    }

    /** The list of the tab at that position, once the organiser has tapped the tab. */
    private static ListView tab(ActManageActivity manage, int position) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) manage.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(position).performClick();
        Screens.idle(0);
        // After the tab tap and an idle, the fragment at that position comes from the pager's
        // adapter. The wait requires its view and its list adapter to exist before the list is
        // returned.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) ((android.support.v4.view.ViewPager) manage.findViewById(R.id.vp_discover))
                .getAdapter()).getItem(position);
        Screens.waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.list_view)).getAdapter() != null);
        return page.getView().findViewById(R.id.list_view);
    }

    @Test
    public void notArrivedTabOfAFullPageEmptiesOnceAllAreSignedInFromTheSearch() {
        String organiser = Accounts.logIn("13900000745");
        activity("a7450", organiser, "0");
        for (int i = 1; i <= 10; i++) {
            // The phone is "139000007" plus 70+i, so i=1 gives 13900000771 and i=10 gives
            // 13900000780.
            applicant("a7450", "职工" + i, "139000007" + (70 + i));
        }
        Accounts.logIn("13900000745");
        ActManageActivity manage = manage("a7450");
        // Tab 2 holds the applicants not yet arrived, as the 未到 label checked at the end shows.
        ListView list = tab(manage, 2);
        Screens.waitFor(() -> records(list) == 10);
        // the organiser signs everyone in from the search screen and comes back: the not-arrived tab holds nobody
        Screens.click(manage, R.id.search_ll);
        // The search is started for a result. Its Intent is taken from the recorded for-result
        // starts and opened by hand, then reused below as the request when the search's result is
        // delivered back.
        Intent open = shadowOf(manage).getNextStartedActivityForResult().intent;
        ActSearchActivity search = Screens.open(ActSearchActivity.class, open);
        ListView found = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> records(found) == 10);
        for (int i = 0; i < 10; i++) {
            // n is a final copy of i for the lambda. Each sign-in is awaited before the next tap.
            int n = i;
            row(found, n).findViewById(R.id.btn2_ll).performClick();
            Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(found).getItem(n)).getSignStatus()));
        }
        search.onBackPressed();
        shadowOf(manage).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.waitFor(() -> Screens.texts(manage).contains("未到 0") && records(list) == 0);
        // Header and footer views are subtracted from the ListView's own count, so no applicant
        // row may remain there either.
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void tabShownAgainListsItsFirstPageOnce() {
        String organiser = Accounts.logIn("13900000750");
        activity("a7500", organiser, "0");
        for (int i = 1; i <= 11; i++) {
            // Phones run from 13900000751 (i=1) to 13900000761 (i=11).
            applicant("a7500", "职工" + i, "139000007" + (50 + i));
        }
        Accounts.logIn("13900000750");
        ActManageActivity manage = manage("a7500");
        ListView list = tab(manage, 0);
        // The first page holds 10 of the 11 applicants. Dragging the list's parent up loads the
        // 11th.
        Screens.waitFor(() -> records(list) == 10);
        Screens.dragUp((View) list.getParent());
        Screens.waitFor(() -> records(list) == 11);
        // the organiser looks at another tab and comes back: the first page again, nobody twice
        tab(manage, 1);
        tab(manage, 0);
        // Waiting until the count leaves 11 and then requiring exactly 10 shows the first page was
        // loaded once, with no applicant listed twice.
        Screens.waitFor(() -> records(list) != 11);
        assertEquals(10, records(list));
    }

    @Test
    public void theListShowsTheApplicantsAgainWhenTheScreenIsMadeAgain() {
        String organiser = Accounts.logIn("13900000790");
        activity("a7900", organiser, "0");
        applicant("a7900", "刘洋", "13900000791");
        applicant("a7900", "陈静", "13900000792");
        Accounts.logIn("13900000790");
        // turning the phone makes the screen again; the system brings its tabs back itself
        org.robolectric.android.controller.ActivityController<ActManageActivity> screen = org.robolectric.Robolectric.buildActivity(
                ActManageActivity.class, new Intent().putExtra("id", "a7900").putExtra("activeEndTime", DAY + " 12:00")).setup();
        Screens.idle(0);
        screen.recreate();
        Screens.idle(0);
        ListView all = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ActManageFragment && f.getView() != null && all == null) {
                all = f.getView().findViewById(R.id.list_view);
            }
        }
        ListView list = all;
        Screens.waitFor(() -> list.getAdapter() != null && records(list) == 2);
        assertTrue(Me.rows(row(list, 0).findViewById(R.id.list_view)).contains("刘洋"));
    }

    @Test
    public void applicantFoundByNameIsAuditedAndSignedIn() {
        String organiser = Accounts.logIn("13900000740");
        activity("a7400", organiser, "1");
        applicant("a7400", "刘洋", "13900000741");
        applicant("a7400", "陈静", "13900000742");
        Accounts.logIn("13900000740");
        // Only the activity id is passed. Typing 陈 and tapping sao_tv sends a keyword query, which
        // must narrow the two applicants down to 陈静.
        ActSearchActivity search = Screens.open(ActSearchActivity.class, new Intent().putExtra("id", "a7400"));
        ListView list = search.findViewById(R.id.list_view);
        Screens.waitFor(() -> records(list) == 2);
        ((android.widget.TextView) search.findViewById(R.id.key_et)).setText("陈");
        Screens.click(search, R.id.sao_tv);
        Screens.waitFor(() -> records(list) == 1);
        assertTrue(Servers.lastRequest("app/active/apply/center/pubList/manager").contains("keyword=陈"));
        assertTrue(Me.rows(row(list, 0).findViewById(R.id.list_view)).contains("13900000742"));

        row(list, 0).findViewById(R.id.btn1_ll).performClick();
        // The audit is checked in storage first, then in the reloaded list. A second tap toasts
        // 已审核, and 刘洋's stored status stays "3".
        Screens.waitFor(() -> "1".equals(field("陈静", "auditStatus")));
        Screens.waitFor(() -> "1".equals(((com.norvalia.ehome.app.ActivityApplyRecord) applicants(list).getItem(0)).getAuditStatus()));
        row(list, 0).findViewById(R.id.btn1_ll).performClick();
        assertEquals("已审核", ShadowToast.getTextOfLatestToast());
        assertTrue("3".equals(field("刘洋", "auditStatus")));

        // signed in from the search: found by the applicant and activity it sends
        ActiveTest.afterDebounce();
        row(list, 0).findViewById(R.id.btn2_ll).performClick();
        // Only 陈静's signStatus turns "1" while 刘洋 keeps "2", so the request named the right
        // applicant and activity.
        Screens.waitFor(() -> "1".equals(field("陈静", "signStatus")));
        assertTrue("2".equals(field("刘洋", "signStatus")));
    }
}
