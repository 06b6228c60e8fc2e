/*
 * Drives the wallet withdrawal screen under Robolectric against the test server. Each test gives a
 * user a pay password and a wallet, fills in the account and the amount, taps the withdraw button
 * and types digits on the pay-password pop-up. typePassword needs that pop-up to be open already,
 * so every call to it follows a click on the withdraw button. The first test makes one wrong try,
 * which shows the tries left and keeps the balance, then a right one that debits the wallet and
 * records the withdrawal. The second test lets the server count five wrong tries, which blocks a
 * newly opened screen, and then shows that the count belongs to one user only.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;
import com.norvalia.ehome.app.ui.me.activity.BlanceDepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 余额提现, the last step: the pay password in the pop-up, then the server debits the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /** Gives the logged-in user a pay password and a wallet on the server. */
    static void wallet(String userId, String payPass, String money) {
        // Finds the user's record among the server's users by id, adds payPass to it and passes
        // the whole record back to Servers.add. A userId that matches no record leaves every user
        // unchanged.
        for (JsonElement e : JsonParser.parseString(Servers.collection("users")).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (userId.equals(u.get("id").getAsString())) {
                u.addProperty("payPass", payPass);
                Servers.add("users", u.toString());
            }
        }
        // The money text goes in unquoted, so "300" becomes "money":300, the exact form that the
        // balance checks search for.
        Servers.add("wallets", "{\"id\":\"" + userId + "\",\"money\":" + money + "}");
    }

    /** Types six digits on the pad of the pay-password pop-up that is showing. */
    static void typePassword(String digits) {
        // The pad lives in a pop-up window, not in the activity, so this waits until the
        // application's latest pop-up exists and is showing before it looks the pad up.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PasswordView pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.password_pv);
        for (char c : digits.toCharArray()) {
            // Each key is found by a tag equal to its digit, so "246810" clicks the keys tagged 2,
            // 4, 6, 8, 1 and 0 in that order.
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        Screens.idle(0);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void wrongPasswordCountsDownThenTheRightOneWithdraws() {
        String me = Accounts.logIn("13500007002");
        wallet(me, "246810", "300");
        // The money extra matches the 300 put in the wallet above.
        BlanceDepositActivity deposit = Screens.open(BlanceDepositActivity.class, new Intent().putExtra("money", 300.0));
        type(deposit, R.id.alipy_et, "zhou@example.com");
        type(deposit, R.id.num_et, "150");
        Screens.click(deposit, R.id.tvOrderTicket);
        // 111111 differs from the pay password 246810, so this is the first wrong try.
        typePassword("111111");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wrong = ShadowDialog.getLatestDialog();
        // After one wrong try the dialog reads wrong password, 4 tries left, the toast reports the
        // wrong pay password, and the balance stays at 300.
        assertTrue(Me.texts(wrong.getWindow().getDecorView()).contains("密码错误\n还剩4次"));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Servers.collection("wallets").contains("\"money\":300"));
        // The dialog is closed with its confirm button before the second try.
        wrong.findViewById(R.id.dialog_btn_sure).performClick();

        Screens.click(deposit, R.id.tvOrderTicket);
        typePassword("246810");
        Screens.waitFor(deposit::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        // 300 minus the 150 withdrawn leaves 150. The collection text serves as the failure
        // message.
        assertTrue(Servers.collection("wallets"), Servers.collection("wallets").contains("{\"id\":\"" + me + "\",\"money\":150}"));
        JsonObject record = null;
        // Keeps the last detail whose userId is this user. If no record matches, record stays null
        // and the next line throws a NullPointerException rather than an assertion failure.
        for (JsonElement e : JsonParser.parseString(Servers.collection("walletDetails")).getAsJsonArray()) {
            if (e.getAsJsonObject().has("userId") && me.equals(e.getAsJsonObject().get("userId").getAsString())) {
                record = e.getAsJsonObject();
            }
        }
        assertEquals("150", record.get("money").getAsString());
        assertEquals("zhou@example.com", record.get("cashAccount").getAsString());
        // The stored record must not carry the pay password typed on the pad.
        assertFalse(record.toString(), record.toString().contains("246810"));

        // the record list shows the new withdrawal as awaiting processing
        com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity records = Screens.open(com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity.class, new Intent());
        android.widget.ListView list = records.findViewById(R.id.list_view);
        // Waits for the row for the withdrawal to Alipay, then expects it to be marked pending.
        Screens.waitFor(() -> Me.rows(list).contains("提现到支付宝"));
        assertTrue(Me.rows(list).toString(), Me.rows(list).contains("待处理"));
    }

    @Test
    public void fiveWrongPasswordsAreCountedByTheServerAndAskForANewOne() {
        String me = Accounts.logIn("13500007013");
        wallet(me, "246810", "300");
        BlanceDepositActivity deposit = Screens.open(BlanceDepositActivity.class, new Intent().putExtra("money", 300.0));
        type(deposit, R.id.alipy_et, "wu@example.com");
        type(deposit, R.id.num_et, "150");
        // Five wrong tries in a row, with each result dialog dismissed before the next round.
        for (int i = 0; i < 5; i++) {
            com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
            Screens.click(deposit, R.id.tvOrderTicket);
            typePassword("111111");
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // a new opening asks the server for the count: the next try goes to setting a new password
        BlanceDepositActivity again = Screens.open(BlanceDepositActivity.class, new Intent().putExtra("money", 300.0));
        // Waits until the fresh screen has asked the server for the wrong-try count, then idles so
        // that the reply is handled before the withdraw button is tapped.
        Screens.waitFor(() -> Servers.lastRequest("app/wallet/selectPayErrorConut") != null);
        Screens.idle(500);
        type(again, R.id.alipy_et, "wu@example.com");
        type(again, R.id.num_et, "150");
        Screens.click(again, R.id.tvOrderTicket);
        // With five wrong tries recorded on the server, the click gives this toast and no password
        // is typed.
        assertEquals("密码错误超过5次,请重新设置支付密码", ShadowToast.getTextOfLatestToast());

        // another user's count is the user's own
        String other = Accounts.logIn("13500007014");
        // This user has no wrong tries, so the first right password completes the withdrawal.
        wallet(other, "135790", "300");
        BlanceDepositActivity fresh = Screens.open(BlanceDepositActivity.class, new Intent().putExtra("money", 300.0));
        Screens.idle(500);
        type(fresh, R.id.alipy_et, "zheng@example.com");
        type(fresh, R.id.num_et, "150");
        Screens.click(fresh, R.id.tvOrderTicket);
        typePassword("135790");
        Screens.waitFor(fresh::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    }
}
