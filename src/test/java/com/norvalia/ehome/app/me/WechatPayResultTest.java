package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.BlanceChargeActivity;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A WeChat top-up: the order is made, WeChat answers cancelled and the result screen says so. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayResultTest {
    @Test
    public void topUpByWechatShowsTheCancelledResult() {
        String userId = Accounts.logIn("13530000301");
        BlanceChargeActivity charge = topUp20();
        String orders = Servers.collection("walletWechatCharges");
        assertTrue(orders, orders.contains("\"uid\":\"" + userId + "\"") && orders.contains("\"price\":\"20\""));

        Intent result = shadowOf(charge).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, WXPayEntryActivity.type);
        WXPayEntryActivity screen = Screens.open(WXPayEntryActivity.class, result);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("支付已取消"));
        assertEquals("支付已取消", Me.texts(screen.findViewById(R.id.tv_pay_result)).get(0));
    }

    /** The signed-in user asks to top up 20 by WeChat; the charge screen, once it has handed the order to WeChat. */
    private static BlanceChargeActivity topUp20() {
        BlanceChargeActivity charge = Screens.open(BlanceChargeActivity.class, new Intent());
        GridView amounts = charge.findViewById(R.id.gv_money_list);
        amounts.performItemClick(Me.row(amounts, 3), 3, 3);
        Screens.click(charge, R.id.cbWeChat);
        Screens.click(charge, R.id.submit_tv);
        Screens.waitFor(charge::isFinishing);
        return charge;
    }

    /** A user tops up 20 by WeChat; answers the user's order as stored, with the prepay id WeChat was asked to pay as "paid". */
    private static com.google.gson.JsonObject topUp(String phone) {
        String userId = Accounts.logIn(phone);
        BlanceChargeActivity charge = topUp20();
        String paid = shadowOf(charge).getNextStartedActivity().getStringExtra("wxstandin_prepayid");
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Servers.collection("walletWechatCharges")).getAsJsonArray()) {
            if (userId.equals(e.getAsJsonObject().get("uid").getAsString())) {
                e.getAsJsonObject().addProperty("paid", paid);
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order of " + userId);
    }

    @Test
    public void eachWechatOrderCarriesItsOwnPrepayIdNonceSignAndTime() {
        com.google.gson.JsonObject first = topUp("13530000305");
        com.google.gson.JsonObject second = topUp("13530000306");
        for (com.google.gson.JsonObject order : new com.google.gson.JsonObject[]{first, second}) {
            // WeChat is asked to pay the order's own prepay id, stamped with the order's own time in seconds
            assertEquals(order.toString(), new com.google.gson.JsonPrimitive(order.get("paid").getAsString()), order.get("prepayid"));
            long made = order.get("createTime").getAsLong() / 1000;
            long stamped = order.get("timestamp").getAsLong();
            assertTrue(order.toString(), stamped == made || stamped == made + 1);
        }
        for (String field : new String[]{"prepayid", "noncestr", "sign"}) {
            assertTrue(field + ": " + first + " " + second, first.has(field) && !first.get(field).equals(second.get(field)));
        }
    }
}
