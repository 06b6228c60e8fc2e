/*
 * Robolectric tests drive the welfare screens of the discover section against the server that
 * Servers.start sets up before each test: the list and its like button, a welfare's detail with
 * its apply, share and favourite buttons, and the form that applying opens. The helpers open a
 * detail and wait until its name shows on screen. apply walks the detail, the gold confirmation
 * dialog and the form in that order, and is public so other test classes can call it. Assertions
 * read both the screens and the server's stored collections. Logging in as a second account checks
 * that likes, gold and favourites belong to each user.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ApplySuccessActivity;
import com.norvalia.ehome.app.ui.discover.activity.JoinWefareActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discover welfare: the list with its like button, the detail and applying. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    @Before
    public void setUp() {
        // Runs before each test; the counts the tests expect, such as a like count of 5 or gold of
        // 20, assume the server's data as it stands after this call.
        Servers.start();
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " " + (v.getVisibility()==0?"":"hidden") + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /**
     * Reads the text of a child view by id; the cast throws ClassCastException if the id names a
     * view that is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Collects every text shown in a dialog's window, so a confirmation's message can be checked
     * as one entry of the list.
     */
    private static java.util.List<String> Me(android.app.Dialog dialog) {
        return Screens.texts(dialog.getWindow().getDecorView());
    }

    /**
     * Opens a welfare's detail through the welfareId extra and waits until the given name is on
     * screen, which shows the server's answer has been drawn; callers must pass the name that
     * belongs to that id, or the wait never ends.
     */
    private static WelfareDetaleActivity detail(String id, String name) {
        WelfareDetaleActivity detail = Screens.open(WelfareDetaleActivity.class, new Intent().putExtra("welfareId", id));
        Screens.waitFor(() -> Screens.texts(detail).contains(name));
        return detail;
    }

    @Test
    public void listLikesAWelfareOnceAndOpensItsDetail() {
        Accounts.logIn("13660000201");
        WelfareListActivity list = Screens.open(WelfareListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.list_view);
        // The adapter count includes footer rows, so footers are subtracted to count the 2
        // welfares; the child count check waits for the rows to be laid out, so getChildAt(0)
        // below is not null.
        Screens.waitFor(() -> (lv.getCount() - lv.getFooterViewsCount()) == 2 && lv.getChildCount() > 0);
        View first = lv.getChildAt(0);
        assertEquals("电影票兑换", text(first, R.id.tvTitle));
        assertEquals("5", text(first, R.id.like_tv));

        // The like raises the row's count from 5 to 6, and the server records it in welfareThumps
        // under the welfare's id.
        first.findViewById(R.id.ivLike).performClick();
        Screens.waitFor(() -> "6".equals(text(lv.getChildAt(0), R.id.like_tv)));
        String thumbs = Servers.collection("welfareThumps");
        assertTrue(thumbs, thumbs.contains("\"id\":\"w201\""));

        // getView builds the second row without laying it out, so the click works whether or not
        // that row is on screen; position 1 is the second welfare, w202.
        View second = lv.getAdapter().getView(1, null, lv);
        lv.performItemClick(second, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WelfareDetaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w202", next.getStringExtra("welfareId"));

        // the list is the chosen city's: Shenzhen has no welfare yet
        com.norvalia.ehome.app.AppDataCache.getInstance().setProvinceId("440000");
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440300");
        WelfareListActivity shenzhen = Screens.open(WelfareListActivity.class, new Intent());
        Screens.waitFor(() -> Servers.lastRequest("app/welfare/list").contains("city=440300"));
        // A fixed wait lets the answer for the new city be drawn, since an assertion about absent
        // rows would also pass before any rows load.
        Screens.idle(500);
        assertTrue(!Screens.rowsTexts((ListView) shenzhen.findViewById(R.id.list_view)).contains("电影票兑换"));
        // The data cache keeps the chosen city across screens, so a city id is set back before the
        // next list opens.
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440100");

        // the like is the user's own: another user can like it too, but only once
        Accounts.logIn("13660000211");
        WelfareListActivity other = Screens.open(WelfareListActivity.class, new Intent());
        ListView lv2 = other.findViewById(R.id.list_view);
        Screens.waitFor(() -> (lv2.getCount() - lv2.getFooterViewsCount()) == 2 && lv2.getChildCount() > 0);
        lv2.getChildAt(0).findViewById(R.id.ivLike).performClick();
        Screens.waitFor(() -> "7".equals(text(lv2.getChildAt(0), R.id.like_tv)));
        // After ActiveTest.afterDebounce, a second tap by the same user gets the already-liked
        // toast and the stored count stays 7: 5 to start, plus one like from each of the two
        // users.
        ActiveTest.afterDebounce();
        lv2.getChildAt(0).findViewById(R.id.ivLike).performClick();
        Screens.idle(0);
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        assertEquals("7", ActiveTest.stored("welfares", "w201").get("thumbInitValue").getAsString());
    }

    /** Applies for a welfare as the logged-in user: its detail's button, the gold confirmation, the server's form (a null
     *  answer keeps what the form shows). */
    public static Activity apply(String welfareId, String name, String... answers) {
        WelfareDetaleActivity detail = detail(welfareId, name);
        // Empties the shadow's queue of for-result starts, so getNextStartedActivityForResult
        // below returns the form this tap starts rather than an older intent.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // started before the tap
        }
        ActiveTest.afterDebounce();
        Screens.click(detail, R.id.submit_tv);
        // The confirmation is tapped only when a dialog is showing, so the helper goes on to wait
        // for the form when no gold dialog appears.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        }
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        // Opens the form with the exact intent the detail started, so it carries the type, id and
        // forms extras the apply test checks.
        Activity form = Screens.open(JoinWefareActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        // Answers fill the three fields in order and a null leaves its field as the form shows it;
        // a fourth answer would throw ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.one_et, R.id.two_et, R.id.three_et};
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) {
                ((TextView) form.findViewById(fields[i])).setText(answers[i]);
            }
        }
        Screens.click(form, R.id.submit_tv);
        // The form finishing marks the submit as done; callers read the next screen from the
        // returned activity's started intents.
        Screens.waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void applyingCostsTheUsersGoldAndShowsTheUsersApplication() {
        String user = Accounts.logIn("13660000202");
        // This welfare is not open to this user, so its detail shows the not-eligible notice
        // instead of the apply path.
        WelfareDetaleActivity costly = detail("w202", "年货礼包");
        assertTrue(Screens.texts(costly).contains("抱歉，您不满足福利领取条件"));

        WelfareDetaleActivity cinema = detail("w201", "电影票兑换");
        assertEquals("我要申请", text(cinema.findViewById(android.R.id.content), R.id.submit_tv));
        // A positive height shows the button was laid out and visible, not merely present with the
        // right text.
        assertTrue(cinema.findViewById(R.id.submit_tv).getHeight() > 0);
        Screens.click(cinema, R.id.submit_tv);
        assertTrue(Me(ShadowDialog.getLatestDialog()).contains("领取福利消耗10金币，确认领取吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> shadowOf(cinema).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(cinema).getNextStartedActivityForResult().intent;
        assertEquals(JoinWefareActivity.class.getName(), form.getComponent().getClassName());
        // The form intent must carry type 2, the welfare's id and the list of fields the form asks
        // for, in order.
        assertEquals(2, form.getIntExtra("type", 0));
        assertEquals("w201", form.getStringExtra("id"));
        assertEquals(java.util.Arrays.asList("手机", "姓名"), form.getStringArrayListExtra("forms"));

        // a welfare that needs no audit is granted at once
        Activity done = Screens.open(ApplySuccessActivity.class, shadowOf(apply("w201", "电影票兑换", "13660000202", "王五")).getNextStartedActivity());
        assertTrue(Screens.texts(done).contains("申请成功,请尽情享受福利吧"));
        // Applying takes the 10 gold the dialog named, so this user's stored gold drops to 10,
        // while the second user below keeps 20.
        assertEquals("10", ActiveTest.stored("users", user).get("goldCoinsNum").getAsString());
        WelfareDetaleActivity applied = detail("w201", "电影票兑换");
        // The detail loads the user's application from the server, so the wait covers the time
        // before the view-info button appears.
        Screens.waitFor(() -> Screens.texts(applied).contains("查看福利信息"));

        // another user has applied for nothing and keeps the gold; the gift pack asks for its own form
        String other = Accounts.logIn("13660000212");
        WelfareDetaleActivity notApplied = detail("w201", "电影票兑换");
        // A fixed wait lets the detail load, since asserting absence right away would pass before
        // any answer is drawn.
        Screens.idle(500);
        assertTrue(!Screens.texts(notApplied).contains("查看福利信息"));
        assertEquals("20", ActiveTest.stored("users", other).get("goldCoinsNum").getAsString());
    }

    /** Shares a welfare from its detail to QQ through the share board. */
    private static void share(String welfareId, String name) {
        WelfareDetaleActivity detail = detail(welfareId, name);
        Screens.click(detail, R.id.transmit_iv);
        // The share board is the latest dialog; the QQ entry is found by its visible text.
        android.view.View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        board.findViewsWithText(found, "QQ", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Toasts are cleared just before the tap, so showedToast looks only at the toasts this
        // share caused.
        ShadowToast.reset();
        found.get(0).performClick();
        // the gold toast (" + 2") can follow at once: look among the toasts this share showed
        Screens.waitFor(() -> ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void aShareIsCountedAndEarnsTheSharerCoins() {
        String first = Accounts.logIn("13660000203");
        share("w202", "年货礼包");
        // Each share raises the welfare's stored share count by one and adds gold to the sharer's
        // record, bringing it to 22.
        Screens.waitFor(() -> "1".equals(ActiveTest.stored("welfares", "w202").get("shareInitValue").getAsString()));
        Screens.waitFor(() -> "22".equals(ActiveTest.stored("users", first).get("goldCoinsNum").getAsString()));

        ActiveTest.afterDebounce();
        String second = Accounts.logIn("13660000213");
        share("w202", "年货礼包");
        Screens.waitFor(() -> "2".equals(ActiveTest.stored("welfares", "w202").get("shareInitValue").getAsString()));
        Screens.waitFor(() -> "22".equals(ActiveTest.stored("users", second).get("goldCoinsNum").getAsString()));
        // The first sharer's gold is still 22 after the second share, so the coins go only to
        // whoever shared.
        assertEquals("22", ActiveTest.stored("users", first).get("goldCoinsNum").getAsString());
    }

    /**
     * Tells the favourite state by the drawable resource the icon was created from:
     * ico_active_collected when the welfare is a favourite, ico_active_collect when it is not.
     */
    private static int collectIcon(WelfareDetaleActivity detail) {
        return shadowOf(((android.widget.ImageView) detail.findViewById(R.id.ivCollect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFavouriteIsTheUsersOwn() {
        String first = Accounts.logIn("13660000204");
        WelfareDetaleActivity detail = detail("w202", "年货礼包");
        Screens.click(detail, R.id.ivCollect);
        Screens.waitFor(() -> collectIcon(detail) == R.drawable.ico_active_collected);
        String favourites = Servers.collection("favourites");
        // The (?s) flag lets .* cross newlines, and [^{}]* keeps both fields inside one stored
        // object, so the match ties w202 to this user in a single record.
        assertTrue(favourites, favourites.matches("(?s).*\"id\":\"w202\"[^{}]*\"appUserId\":\"" + first + "\".*"));
        // A freshly opened detail also shows the filled icon, so the state comes from the server
        // and not only from the tapped screen.
        assertEquals(R.drawable.ico_active_collected, collectIcon(detail("w202", "年货礼包")));

        ActiveTest.afterDebounce();
        Accounts.logIn("13660000214");
        // The second user sees the empty icon on the same welfare, so a favourite belongs to the
        // user who made it.
        assertEquals(R.drawable.ico_active_collect, collectIcon(detail("w202", "年货礼包")));
    }
}
