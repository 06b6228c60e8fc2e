/*
 * Pays plan stakes and wagers from a wallet with the pay password, using Robolectric screens
 * against the in-process Servers backend, then checks the toasts, the server's wallets and
 * eplanStakes records, the award the detail screen shows and the rows of the balance list. Each
 * payment follows one order: seed the user's pay password and wallet, open the screen, wait until
 * it has loaded that the user has a pay password, click cbYue, submit, then type the password into
 * the popup pad. The helpers wallet, knowsPayPassword, typePassword and wager are static and not
 * private.
 */
package com.norvalia.ehome.app.eplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanSureActivity;
import com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity;
import com.norvalia.ehome.app.ui.eplan.activity.WagerActivity;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;
import com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a plan's stake and a wager from the wallet with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {
    @Before
    public void setUp() {
        // Runs before every test; the helpers below read and add to this server's collections.
        Servers.start();
    }

    /** Gives a user a pay password and a wallet on the server. */
    static void wallet(String userId, String payPass, String money) {
        // Re-adds each user record whose id matches, with payPass set on the whole record so its
        // other fields go along; an unknown userId adds no user, but the wallet below is still
        // added.
        for (JsonElement e : JsonParser.parseString(Servers.collection("users")).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (userId.equals(u.get("id").getAsString())) {
                u.addProperty("payPass", payPass);
                Servers.add("users", u.toString());
            }
        }
        // money is spliced into the JSON unquoted, so it must be a number literal such as 300.
        Servers.add("wallets", "{\"id\":\"" + userId + "\",\"money\":" + money + "}");
    }

    /** Waits until the screen knows that the user has a pay password (its flag field). */
    static void knowsPayPassword(Activity a, String field) {
        // Reads the named int field reflectively on every poll until it is 1; a wrong field name
        // fails the test at once with AssertionError instead of waiting.
        Screens.waitFor(() -> {
            try {
                java.lang.reflect.Field f = a.getClass().getDeclaredField(field);
                f.setAccessible(true);
                return f.getInt(a) == 1;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Waits for the latest popup window to show, then clicks the pad's key tagged with each
     * character in turn, so "135246" clicks keys 1, 3, 5, 2, 4 and 6, and idles once more before
     * returning.
     */
    static void typePassword(String digits) {
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PasswordView pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.password_pv);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        Screens.idle(0);
    }

    /** The last record of a collection whose field has the value. */
    private static JsonObject last(String coll, String field, String value) {
        // found is overwritten on every match in order, so the last record wins; records without
        // the field are skipped, and no match returns null, which the callers use without a check.
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    @Test
    public void stakePaidFromTheWalletPublishesThePlan() {
        // The plan's last argument is 10 and the test expects exactly that as the stake: 300 − 10
        // = 290 left in the wallet.
        String me = Accounts.logIn("13500007003");
        wallet(me, "135246", "300");
        Activity sure = Screens.open(EplanSureActivity.class, new Intent().putExtra("eplan", EplanTest.plan("p7003", me, "0", 1, 10)));
        knowsPayPassword(sure, "hasPayPassword");
        Screens.click(sure, R.id.cbYue);
        Screens.click(sure, R.id.submit_tv);
        typePassword("135246");
        // Finishing is the sign that the payment went through; only then are the toast, the
        // MyEplanActivity start and RESULT_OK checked.
        Screens.waitFor(sure::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyEplanActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(sure).getResultCode());
        // Compares against exact JSON text, so the wallet must read id first and money as the bare
        // integer 290; the whole collection is the failure message.
        assertTrue(Servers.collection("wallets"), Servers.collection("wallets").contains("{\"id\":\"" + me + "\",\"money\":290}"));
        JsonObject paid = last("eplanStakes", "planId", "p7003");
        assertEquals(me, paid.get("userId").getAsString());
        assertEquals("10", paid.get("planMoney").getAsString());
        balanceShows("E计划挑战金", "-10");
    }

    /** 我的余额 shows the signed-in user a payment of theirs: what it paid for and the amount taken off. */
    private static void balanceShows(String remark, String minus) {
        // Opens a new balance screen and waits for the remark in any row; the amount is then
        // looked for among all rows' texts, not only the remark's row.
        ListView list = Screens.open(MyBlanceActivity.class, new Intent()).findViewById(R.id.list_view);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains(remark));
        assertTrue(Screens.rowsTexts(list).toString(), Screens.rowsTexts(list).contains(minus));
    }

    @Test
    public void wagerPaidFromTheWalletNeedsEnoughMoney() {
        // The wallet holds 12: grid position 2 (15) is refused with 余额不足 and leaves the screen
        // open, then position 1 (10) is paid, leaving 12 − 10 = 2.
        String me = Accounts.logIn("13500007004");
        wallet(me, "975310", "12");
        Activity wager = Screens.open(WagerActivity.class, new Intent().putExtra("look", "support")
                .putExtra("eplan", EplanTest.plan("p7004", "u809", "2", -1, 20)));
        knowsPayPassword(wager, "mHasPayPass");
        GridView money = wager.findViewById(R.id.gv_money_list);
        Screens.click(wager, R.id.cbYue);

        // 15 is more than the wallet holds
        money.performItemClick(money.getAdapter().getView(2, null, money), 2, 2);
        Screens.click(wager, R.id.submit_tv);
        typePassword("975310");
        Screens.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!wager.isFinishing());

        // Second try on the same screen with position 1, which the 12 in the wallet covers.
        money.performItemClick(money.getAdapter().getView(1, null, money), 1, 1);
        Screens.click(wager, R.id.submit_tv);
        typePassword("975310");
        Screens.waitFor(wager::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Servers.collection("wallets"), Servers.collection("wallets").contains("{\"id\":\"" + me + "\",\"money\":2}"));
        // The stake is found through the opinion made for p7004: the last eplanOpinions record of
        // the plan gives the id that eplanStakes links by opinionId.
        JsonObject opinion = last("eplanOpinions", "planId", "p7004");
        JsonObject paid = last("eplanStakes", "opinionId", opinion.get("id").getAsString());
        assertEquals(me, paid.get("userId").getAsString());
        assertEquals("10", paid.get("amount").getAsString());
        balanceShows("E计划表决金", "-10");
    }
    @Test
    public void eachUsersAwardIsTheirPartOfTheOtherSidesStakes() throws Exception {
        // The owner first publishes p7007 with a stake of 10 from a 100 wallet, the same way as
        // the first test.
        String owner = Accounts.logIn("13500007007");
        wallet(owner, "246810", "100");
        Activity sure = Screens.open(EplanSureActivity.class, new Intent().putExtra("eplan", EplanTest.plan("p7007", owner, "0", 1, 10)));
        knowsPayPassword(sure, "hasPayPassword");
        Screens.click(sure, R.id.cbYue);
        Screens.click(sure, R.id.submit_tv);
        typePassword("246810");
        Screens.waitFor(sure::isFinishing);

        // a rival stakes 20 against the owner's 10: the preview is the owner's 10
        String rival = Accounts.logIn("13500007008");
        wallet(rival, "135802", "100");
        // The same plan id rebuilt with "2" and -1 in place of "0" and 1; this copy goes to the
        // wager screen and to award.
        EplanBean running = EplanTest.plan("p7007", owner, "2", -1, 10);
        Activity wager = Screens.open(WagerActivity.class, new Intent().putExtra("look", "oppose").putExtra("eplan", running));
        knowsPayPassword(wager, "mHasPayPass");
        GridView money = wager.findViewById(R.id.gv_money_list);
        // Position 3 is the 20 of the comment above; the preview field mMoneyTv then shows the
        // owner's 10, not the rival's own stake.
        money.performItemClick(money.getAdapter().getView(3, null, money), 3, 3);
        TextView preview = (TextView) field(wager, "mMoneyTv");
        Screens.waitFor(() -> "10.00元".contentEquals(preview.getText()));
        Screens.click(wager, R.id.cbYue);
        Screens.click(wager, R.id.submit_tv);
        typePassword("135802");
        Screens.waitFor(wager::isFinishing);

        // on the plan each sees their own award: the rival wins the owner's 10 if it fails, the owner the rival's 20
        assertEquals("10.00", award(running));
        Accounts.logIn("13500007007");
        assertEquals("20.00", award(running));

        // once the plan has succeeded, its owner is told in a dialog what it won
        Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", EplanTest.plan("p7007", owner, "3", -1, 10)));
        // The plan is opened with "3" as its third argument; the dialog text is polled because the
        // dialog appears only after the screen has loaded.
        Screens.waitFor(() -> Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("祝贺你获得成功!\n计划1小步,前进1大步"));
        assertTrue(Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("20.00"));
    }

    /** A user stakes the amount at a grid position on a side of the plan, paid from the wallet. */
    static void wager(String phone, String payPass, String look, EplanBean plan, int amount) {
        // amount is a grid position, not money: as these tests use it, 0 pays 5, 1 pays 10, 2 pays
        // 15 and 3 pays 20. Every call logs the phone in and seeds a 100 wallet before paying.
        String me = Accounts.logIn(phone);
        wallet(me, payPass, "100");
        Activity wager = Screens.open(WagerActivity.class, new Intent().putExtra("look", look).putExtra("eplan", plan));
        knowsPayPassword(wager, "mHasPayPass");
        GridView money = wager.findViewById(R.id.gv_money_list);
        money.performItemClick(money.getAdapter().getView(amount, null, money), amount, amount);
        Screens.click(wager, R.id.cbYue);
        Screens.click(wager, R.id.submit_tv);
        typePassword(payPass);
        Screens.waitFor(wager::isFinishing);
    }

    @Test
    public void paidStakesAddUpOnTheirSideOfThePlan() {
        EplanBean plan = EplanTest.plan("p7021", "u809", "2", -1, 20);
        // The plan is stored in eplans so that the detail screen can load it from just its id
        // below.
        Servers.add("eplans", new com.google.gson.Gson().toJson(plan));
        // One user supports with 10 and another opposes with 5, which the detail screen shows as
        // ¥10.0 and ¥5.0.
        wager("13500007021", "102938", "support", plan, 1);
        wager("13500007022", "564738", "oppose", plan, 0);
        // the plan as a push or the home ticker opens it, by its id
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("planId", "p7021"));
        Screens.waitFor(() -> "¥10.0".contentEquals(((TextView) detail.findViewById(R.id.support_tv)).getText()));
        assertEquals("¥5.0", ((TextView) detail.findViewById(R.id.oppose_tv)).getText().toString());
    }

    @Test
    public void balanceListsTheNewestPaymentFirstAndPagesOnToTheOldest() {
        // Eleven payments totalling 15 + 9 × 5 + 10 = 70, each within the 100 that every wager
        // call seeds.
        EplanBean plan = EplanTest.plan("p7031", "u809", "2", -1, 20);
        // eleven payments: 15 first, then nine of 5, then 10 last
        for (int amount : new int[]{2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1}) {
            wager("13500007031", "918273", "support", plan, amount);
        }
        MyBlanceActivity balance = Screens.open(MyBlanceActivity.class, new Intent());
        ListView list = balance.findViewById(R.id.list_view);
        // The first page holds ten of the eleven payments: the newest -10 in the first data row
        // and the oldest -15 not yet loaded.
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("-5"));
        assertEquals(10, java.util.Collections.frequency(Screens.rowsTexts(list), "E计划表决金"));
        // The index getHeaderViewsCount() is the first data row below any header views.
        assertTrue(Screens.rowTexts(list, list.getHeaderViewsCount()).toString(), Screens.rowTexts(list, list.getHeaderViewsCount()).contains("-10"));
        assertTrue(!Screens.rowsTexts(list).contains("-15"));

        // a finger drags the list up to its end: the next page loads, the oldest payment once
        Screens.dragUp(balance.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("-15"));
        // Eleven after the drag means the next page added only the oldest payment and repeated
        // none of the first ten.
        assertEquals(11, java.util.Collections.frequency(Screens.rowsTexts(list), "E计划表决金"));
    }

    /**
     * Reads a private field reflectively; the exception is passed on, so a wrong name fails the
     * calling test.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The award the plan's detail shows the signed-in user. */
    private static String award(EplanBean plan) throws Exception {
        // Waits until the server's last getAwards request carries the current user's token, so the
        // award asked for is that user's and not the previous login's; the sleep and idle then
        // give the reply time to reach awardTv.
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan));
        Screens.waitFor(() -> String.valueOf(Servers.lastRequest("app/eplan/getAwards")).contains(
                com.norvalia.ehome.app.VariableDataCache.getInstance().getToken()));
        Thread.sleep(300);
        Screens.idle(0);
        return ((TextView) field(detail, "awardTv")).getText().toString();
    }
}
