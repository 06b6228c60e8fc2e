/*
 * Tests the wallet screens against server data seeded for the logged-in user. The balance screen
 * shows the formatted balance and records, and its withdraw button leads to pay-password setup
 * until the user has a pay password. Other tests cover the deposit screen's input checks, an
 * Alipay top-up that ends unpaid while its order stays stored, and the spending records or the
 * empty screen offered in their place.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.MallServiceActivity;
import com.norvalia.ehome.app.ui.me.activity.BlanceChargeActivity;
import com.norvalia.ehome.app.ui.me.activity.BlanceDepositActivity;
import com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity;
import com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity;
import com.norvalia.ehome.app.ui.me.activity.PayPasswordActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的余额 (balance, records, withdrawing asks for a pay password first) and 消费记录. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void balanceAndRecordsShownAndWithdrawAsksForAPayPassword() {
        String userId = Accounts.logIn("13900000703");
        // A balance of 1234.5 is expected on screen as 1,234.50, with grouping and two decimals.
        Servers.add("wallets", "{\"id\":\"" + userId + "\",\"money\":1234.5}");
        // operationType 1 is expected to show as +50.00 and type 2 as -100.00; enrolmentTime is
        // epoch milliseconds held as a string.
        Servers.add("walletDetails", "{\"userId\":\"" + userId + "\",\"pathway\":\"微信\",\"operationType\":\"1\","
                + "\"remarks\":\"余额充值\",\"money\":\"50.00\",\"status\":\"1\",\"enrolmentTime\":\"1764547200000\"}");
        Servers.add("walletDetails", "{\"userId\":\"" + userId + "\",\"pathway\":\"支付宝\",\"operationType\":\"2\","
                + "\"remarks\":\"提现到支付宝\",\"money\":\"100.00\",\"status\":\"0\",\"enrolmentTime\":\"1764633600000\"}");

        MyBlanceActivity wallet = Screens.open(MyBlanceActivity.class, new Intent());
        ListView list = wallet.findViewById(R.id.list_view);
        Screens.waitFor(() -> Me.rows(list).contains("1,234.50") && Me.rows(list).contains("提现到支付宝"));
        List<String> rows = Me.rows(list);
        assertTrue(rows.toString(), rows.contains("+50.00") && rows.contains("-100.00") && rows.contains("余额充值"));

        // The withdraw button lives in row 0, the row that shows the balance.
        View withdraw = Me.row(list, 0).findViewById(R.id.deposit_tv);
        withdraw.performClick();
        Screens.idle(0);
        // A user with no pay password is sent to set one before any withdrawal.
        Intent ask = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), ask.getComponent().getClassName());

        PayPasswordActivity password = Screens.open(PayPasswordActivity.class, ask);
        // The form is expected to show the logged-in phone number.
        assertEquals("13900000703", ((TextView) password.findViewById(R.id.regist_PhoneNum)).getText().toString());
        Screens.click(password, R.id.pay_btn_code);
        Screens.waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's record of the SMS sent to that number.
        type(password, R.id.pay_code, Servers.smsCode("13900000703"));
        type(password, R.id.pay_pwd, "135790");
        type(password, R.id.pay_pwsd2, "135791");
        Screens.click(password, R.id.regist_btn);
        // The mismatch is reported at once, without a request.
        assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
        type(password, R.id.pay_pwsd2, "135790");
        Screens.click(password, R.id.regist_btn);
        Screens.waitFor(password::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores the password as typed.
        assertTrue(Servers.collection("users").contains("\"payPass\":\"135790\""));

        // The result goes back with no data; the next tap then opens the deposit screen, passing
        // the balance under money.
        shadowOf(wallet).receiveResult(ask, shadowOf(password).getResultCode(), null);
        withdraw.performClick();
        Screens.idle(0);
        Intent deposit = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BlanceDepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals(1234.5, deposit.getDoubleExtra("money", 0), 0.001);
        // a user who has set one goes straight to withdrawing
        MyBlanceActivity again = Screens.open(MyBlanceActivity.class, new Intent());
        // A fresh screen must first ask app/wallet/havePayPass; the short idle lets that answer
        // settle before the tap.
        Screens.waitFor(() -> Servers.lastRequest("app/wallet/havePayPass") != null && Me.rows(again.findViewById(R.id.list_view)).contains("1,234.50"));
        Screens.idle(200);
        Me.row(again.findViewById(R.id.list_view), 0).findViewById(R.id.deposit_tv).performClick();
        // With a pay password set, the tap goes straight to the deposit screen.
        assertEquals(BlanceDepositActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setText also notifies text watchers, so screens that react to typing update as they would
     * for real input.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUsersWalletStartsAtZero() {
        Accounts.logIn("13900000704");
        MyBlanceActivity wallet = Screens.open(MyBlanceActivity.class, new Intent());
        ListView list = wallet.findViewById(R.id.list_view);
        // A user with no wallet record is expected to see 0.0 and no failure toast.
        Screens.waitFor(() -> Me.rows(list).contains("0.0"));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), "获取钱包信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // the gold rules are 我的金币's button, not the wallet's
        assertFalse(Screens.texts(wallet).contains("金币规则"));
    }

    @Test
    public void withdrawAmountMustBeWithinTheBalanceAndTheLimits() {
        Accounts.logIn("13900000706");
        BlanceDepositActivity deposit = Screens.open(BlanceDepositActivity.class, new Intent().putExtra("money", 300.0));
        assertTrue(Screens.texts(deposit).contains("本次可提现300.0元，每次最低提现额度不能小于100CNY。"));
        // Each case gives account, amount and the expected toast, checked in this order: missing
        // account, missing amount, a leading dot, three decimals, below 100, and above the balance
        // of 300.
        String[][] cases = {{"", "150", "请填写支付宝账号"}, {"zhou@example.com", "", "请输入提现金额"},
            {"zhou@example.com", ".5", "请输入正确金额格式"}, {"zhou@example.com", "120.555", "只能输入小数点后两位金额"},
            {"zhou@example.com", "99.99", "提现金额必须大于100元"}, {"zhou@example.com", "350", "超出可提现金额"}};
        for (String[] c : cases) {
            type(deposit, R.id.alipy_et, c[0]);
            type(deposit, R.id.num_et, c[1]);
            Screens.click(deposit, R.id.tvOrderTicket);
            // On failure, the message names the amount that was tried.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // After 350, over the 300 balance, the warning is shown, and typing 280 hides it at once.
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.over_tv).getVisibility());
        type(deposit, R.id.num_et, "280");
        assertEquals(View.GONE, deposit.findViewById(R.id.over_tv).getVisibility());
    }

    @Test
    public void topUpByAlipayCreatesTheOrderAndStaysUnpaidWhenThePaymentIsCancelled() {
        String userId = Accounts.logIn("13900000716");
        BlanceChargeActivity charge = Screens.open(BlanceChargeActivity.class, new Intent());
        GridView amounts = charge.findViewById(R.id.gv_money_list);
        // The default amount is 100; the cell at index 4 gives 50.
        assertEquals("100", ((TextView) charge.findViewById(R.id.payMoney_tv)).getText().toString());
        amounts.performItemClick(Me.row(amounts, 4), 4, 4);
        assertEquals("50", ((TextView) charge.findViewById(R.id.payMoney_tv)).getText().toString());
        Screens.click(charge, R.id.submit_tv);
        // Submitting with no payment method is refused before an order is made.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        Screens.click(charge, R.id.cbAlipay);
        Screens.click(charge, R.id.submit_tv);
        // The Alipay payment ends with 支付失败 in this environment, yet the screen stays open and the
        // order remains stored, with price as the string "50".
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(charge.isFinishing());
        String orders = Servers.collection("walletCharges");
        assertTrue(orders, orders.contains("\"uid\":\"" + userId + "\"") && orders.contains("\"price\":\"50\""));
    }

    @Test
    public void consumeRecordsShownOrTheMerchantsOffered() {
        String userId = Accounts.logIn("13900000704");
        // payWay 0 is expected to show as 微信支付; discount 8 shows as 8折, discountMoney 24 as
        // （优惠24元）, and payMoney as 96元.
        Servers.add("consumeOrders", "{\"userId\":\"" + userId + "\",\"merchantName\":\"老字号粤菜馆\",\"originalPrice\":\"120\","
                + "\"payMoney\":\"96\",\"orderNum\":\"PH20261201001\",\"payTransactionNo\":\"T8800123\",\"payTime\":\"1764547200000\","
                + "\"payWay\":\"0\",\"discount\":\"8\",\"discountMoney\":\"24\",\"imgUrl\":\"upload/shop1.jpg\"}");
        MyConsumeActivity consume = Screens.open(MyConsumeActivity.class, new Intent());
        ListView list = consume.findViewById(R.id.listview);
        // Footer views count toward getCount, so subtracting them leaves exactly one data row.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        List<String> rows = Me.rows(list);
        assertTrue(rows.toString(), rows.contains("老字号粤菜馆") && rows.contains("96元") && rows.contains("微信支付")
                && rows.contains("8折") && rows.contains("（优惠24元）") && rows.contains("PH20261201001"));

        // Another user with no orders gets the empty view, whose button opens the mall screen and
        // closes this one.
        Accounts.logIn("13900000705");
        MyConsumeActivity none = Screens.open(MyConsumeActivity.class, new Intent());
        Screens.waitFor(() -> none.findViewById(R.id.rl_no_record).getVisibility() == View.VISIBLE);
        Screens.click(none, R.id.no_button);
        assertEquals(MallServiceActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(none.isFinishing());
    }
}
