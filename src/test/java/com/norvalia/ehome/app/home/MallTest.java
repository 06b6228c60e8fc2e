/*
 * Drives the 普惠 merchant screens under Robolectric against the local server that Servers.start
 * brings up, moving from screen to screen with Screens.follow and checking texts, intent extras,
 * toasts and what the server stored. The tests cover the merchant list and its sorting and search,
 * which depend on the latitude and longitude set on EhomeApplication before the list opens. They
 * also cover the bill's discount arithmetic and the Alipay and WeChat payment routes. The Alipay
 * outcome comes from the static PayTask.resultStatus, so any test that changes it must put back
 * "6001", the value the failing-payment test relies on.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.MallDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.MallServiceActivity;
import com.norvalia.ehome.app.ui.home.activity.PayOrderActivity;
import com.norvalia.ehome.app.ui.home.activity.PaySuccessfulActivity;
import com.norvalia.ehome.app.ui.home.activity.SelectPayWayActivity;

import com.alipay.sdk.app.PayTask;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 普惠 merchants: the list, a merchant's detail, the bill with its discount, and a payment that is not made. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * Reads a TextView's current text, so bill totals can be compared as the exact strings shown,
     * currency sign included.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantBillIsDiscountedAndACancelledPaymentIsNotConfirmed() {
        // The returned user id is later matched against the customer_id of stored orders.
        String userId = Accounts.logIn("13900000106");
        MallServiceActivity mall = openAt(23.129, 113.264);
        ListView list = mall.findViewById(R.id.listview);
        // Footer views are subtracted so that only merchant rows count toward the four expected.
        Screens.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 4);
        assertTrue(Home.texts(mall).containsAll(Arrays.asList("全部分类", "阳光洗衣店", "2.1km", "已交易3笔")));

        Home.tapRow(list, 2);
        Activity detail = Screens.follow(mall);
        assertEquals(MallDetailActivity.class, detail.getClass());
        // The detail screen receives the merchant under the extra key "merchantId", while the bill
        // below uses "merchant_id"; both must carry 901.
        assertEquals("901", detail.getIntent().getStringExtra("merchantId"));
        Home.waitForText(detail, "天河区体育西路12号");
        assertTrue(Home.texts(detail).containsAll(Arrays.asList("老广茶餐厅", "8.5", "距您5.9km", "我要买单")));

        Screens.click(detail, R.id.btn_pay);
        Activity bill = Screens.follow(detail);
        assertEquals(PayOrderActivity.class, bill.getClass());
        assertEquals("901", bill.getIntent().getStringExtra("merchant_id"));
        ((TextView) bill.findViewById(R.id.etConsume)).setText("200");
        // A total of 200 at merchant 901's non-member rate of 8.5 gives 200 × 0.85 = 170.
        assertEquals("￥170", text(bill, R.id.tvRealPay));
        Screens.click(bill, R.id.cbOffer);
        ((TextView) bill.findViewById(R.id.etOfferConsume)).setText("50");
        // With 50 of the 200 marked as not discounted, only 150 is discounted: 150 × 0.85 = 127.5,
        // plus the 50, gives 177.5.
        assertEquals("￥177.5", text(bill, R.id.tvRealPay));
        // The saving shown is 200 − 177.5 = 22.5.
        assertEquals("￥22.5", text(bill, R.id.tvOfferPay));

        Screens.click(bill, R.id.btn_ok_pay);
        Activity payWay = Screens.follow(bill);
        assertEquals(SelectPayWayActivity.class, payWay.getClass());
        // The amount computed on the bill is passed to the pay-way screen unchanged.
        assertEquals("￥177.5", text(payWay, R.id.tvPayAmount));
        Screens.click(payWay, R.id.btn_pay);
        // With PayTask.resultStatus at its "6001" default the Alipay call fails, so only a toast
        // appears and no further screen starts.
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(payWay).getNextStartedActivity());
        // Even though payment failed, the order was already posted, with the bill's amount, the
        // user and the merchant.
        String orders = Servers.collection("payOrders");
        assertTrue(orders, orders.contains("\"pay_money\":\"177.5\"") && orders.contains("\"customer_id\":\"" + userId + "\"")
                && orders.contains("\"merchant_id\":\"901\""));

        // by WeChat: the order is made and WeChat answers, unpaid
        int before = Servers.collection("payOrders").split("\"customer_id\":\"" + userId + "\"", -1).length;
        Screens.click(payWay, R.id.cbWeChat);
        Screens.click(payWay, R.id.btn_pay);
        Screens.waitFor(payWay::isFinishing);
        // split with limit −1 yields one more piece than there are matches, so a length one
        // greater than before means exactly one new order for this user.
        assertEquals(before + 1, Servers.collection("payOrders").split("\"customer_id\":\"" + userId + "\"", -1).length);
        // Paying by WeChat finishes the pay-way screen and hands over to WXPayEntryActivity.
        // Opening that screen with the same intent shows the cancelled state.
        Intent result = shadowOf(payWay).getNextStartedActivity();
        assertEquals(com.norvalia.ehome.app.wxapi.WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Screens.open(com.norvalia.ehome.app.wxapi.WXPayEntryActivity.class, result);
        assertTrue(Home.texts(shown).toString(), Home.texts(shown).contains("支付已取消"));
    }

    /** The merchant list where the home page's location fix put the user, once its four merchants are shown. */
    private static MallServiceActivity openAt(double lat, double lng) {
        // Each call starts the server and opens a fresh list, so a test can compare several
        // positions or accounts one after another.
        Servers.start();
        // The position is set before the activity opens, because the distances and the distance
        // order are worked out from it.
        com.norvalia.ehome.app.EhomeApplication.setLatitude(lat);
        com.norvalia.ehome.app.EhomeApplication.setLongitude(lng);
        MallServiceActivity mall = Screens.open(MallServiceActivity.class, new Intent());
        ListView list = mall.findViewById(R.id.listview);
        // Returns only after the four merchant rows are present, so callers can sort or search at
        // once.
        Screens.waitFor(() -> list.getAdapter() != null && (list.getCount() - list.getFooterViewsCount()) == 4);
        return mall;
    }

    /**
     * Reads the merchant names in row order from the adapter's ShopInfo items, leaving out footer
     * views.
     */
    private static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((com.norvalia.ehome.app.ShopInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void waitForNames(ListView list, String... names) {
        // List.equals compares in order, so this waits for the exact sequence, not just the same
        // set of names.
        Screens.waitFor(() -> names(list).equals(Arrays.asList(names)));
    }

    @Test
    public void merchantsAreSearchedAndSortedByDistanceFromTheUserOrByDiscount() {
        MallServiceActivity mall = openAt(23.129, 113.264);
        ListView list = mall.findViewById(R.id.listview);
        Home.clickOwn(mall, R.id.ll_distance_first);
        // From (23.129, 113.264), the nearest merchant is 0.8 km away and the farthest 5.9 km
        // away.
        waitForNames(list, "明亮眼镜店", "阳光洗衣店", "七星面包坊", "老广茶餐厅");
        assertEquals("0.8", ((com.norvalia.ehome.app.ShopInfo) list.getAdapter().getItem(0)).getDistance());
        assertEquals("5.9", ((com.norvalia.ehome.app.ShopInfo) list.getAdapter().getItem(3)).getDistance());
        // a non-member's discounts, which the rows show, lowest first
        Home.clickOwn(mall, R.id.ll_discount_first);
        // Two merchants tie at 9. This order also fixes how the tie is broken: 阳光洗衣店 comes before
        // 明亮眼镜店.
        waitForNames(list, "老广茶餐厅", "阳光洗衣店", "明亮眼镜店", "七星面包坊");
        assertEquals(Arrays.asList("8.5", "9", "9", "9.5"), discounts(list));

        ((TextView) mall.findViewById(R.id.etSearch)).setText("眼镜");
        ((TextView) mall.findViewById(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForNames(list, "明亮眼镜店");
        // the box searches names and labels: 早茶 is a label of 老广茶餐厅 only
        ((TextView) mall.findViewById(R.id.etSearch)).setText("早茶");
        ((TextView) mall.findViewById(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForNames(list, "老广茶餐厅");
        assertTrue(Screens.rowsTexts(list).containsAll(Arrays.asList("早茶", "粤菜")));

        // from another place the nearest merchant is another one
        MallServiceActivity there = openAt(23.135, 113.321);
        ListView list2 = there.findViewById(R.id.listview);
        Home.clickOwn(there, R.id.ll_distance_first);
        // From (23.135, 113.321), the distance order changes completely, so the distances must be
        // recomputed from the newly set position.
        waitForNames(list2, "老广茶餐厅", "明亮眼镜店", "七星面包坊", "阳光洗衣店");

        // a member sees the member discounts, lowest first
        Home.logInAs("13900020116", "{\"isMember\":\"1\"}");
        MallServiceActivity member = openAt(23.129, 113.264);
        ListView list3 = member.findViewById(R.id.listview);
        Home.clickOwn(member, R.id.ll_discount_first);
        waitForNames(list3, "阳光洗衣店", "老广茶餐厅", "明亮眼镜店", "七星面包坊");
        // At member rates 阳光洗衣店 ties 老广茶餐厅 at 8 and comes first, and 明亮眼镜店 moves ahead at 8.8.
        assertEquals(Arrays.asList("8", "8", "8.8", "9"), discounts(list3));
    }

    /** The discounts the rows show. */
    private static java.util.List<String> discounts(ListView list) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Each row view is built fresh from the adapter, with no view to recycle, and its
            // discount label is read as displayed.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.business_discount)).getText().toString());
        }
        return shown;
    }

    @Test
    public void merchantOffTheShelfOrPastItsEndTakesNoBill() {
        Servers.start();
        // Merchants 903 and 904 both show 已下架 and a disabled 我要买单 button, so the bill cannot be
        // reached from either.
        for (String id : new String[]{"903", "904"}) {
            Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", id).putExtra("merchantDistance", "5"));
            Home.waitForText(detail, "已下架");
            assertFalse(detail.findViewById(R.id.btn_pay).isEnabled());
        }
    }

    @Test
    public void paidBillShowsItsReceipt() {
        Accounts.logIn("13900000111");
        Intent bill = new Intent().putExtra("businesstitle", "老广茶餐厅").putExtra("original_price", "200").putExtra("discount", "8.5")
                .putExtra("merchant_id", "901").putExtra("realpay", "177.5");
        SelectPayWayActivity payWay = Screens.open(SelectPayWayActivity.class, bill);
        // "9000" makes the Alipay call succeed for this test only. The finally block restores
        // "6001" so that later tests see a failed payment again.
        PayTask.resultStatus = "9000";
        try {
            Screens.click(payWay, R.id.btn_pay);
            Intent receipt = Home.waitForStart(payWay);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // The receipt intent names the method as "alipay", which the receipt screen shows as
            // 支付宝支付.
            assertEquals("alipay", receipt.getStringExtra("payway"));
            Activity paid = Screens.open(PaySuccessfulActivity.class, receipt);
            // The saving shown is the original 200 minus the 177.5 paid, which is 22.5.
            assertTrue(Home.texts(paid).containsAll(Arrays.asList("老广茶餐厅", "200元", "177.5元", "支付宝支付", "8.5折", "(优惠22.5元)")));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void memberPaysTheMemberDiscount() {
        Home.logInAs("13900000115", "{\"isMember\":\"1\"}");
        Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", "901").putExtra("merchantDistance", "1.2"));
        Home.waitForText(detail, "我要买单");
        // The member's rate 8 replaces merchant 901's non-member 8.5 on the detail screen.
        assertTrue(Home.texts(detail).contains("8"));
        Screens.click(detail, R.id.btn_pay);
        Activity bill = Screens.follow(detail);
        assertEquals("8折", text(bill, R.id.tvDiscount));
        ((TextView) bill.findViewById(R.id.etConsume)).setText("200");
        // 200 × 0.8 = 160 to pay, and 200 − 160 = 40 saved.
        assertEquals("￥160", text(bill, R.id.tvRealPay));
        assertEquals("￥40", text(bill, R.id.tvOfferPay));
    }

    @Test
    public void aLonePointAsTheTotalLeavesNothingToPay() {
        // "." typed as the total, then the 不参与优惠 part ticked, typed and unticked: the bill stays with nothing to pay
        Accounts.logIn("13770002103");
        Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", "901").putExtra("merchantDistance", "1.2"));
        Home.waitForText(detail, "我要买单");
        Screens.click(detail, R.id.btn_pay);
        Activity bill = Screens.follow(detail);
        ((TextView) bill.findViewById(R.id.etConsume)).setText(".");
        Screens.click(bill, R.id.cbOffer);
        ((TextView) bill.findViewById(R.id.etOfferConsume)).setText("50");
        // Once "." is the total, the amount to pay stays at ￥0 both while the 50 is ticked and
        // after it is unticked.
        assertEquals("￥0", text(bill, R.id.tvRealPay));
        Screens.click(bill, R.id.cbOffer);
        assertEquals("￥0", text(bill, R.id.tvRealPay));
        Screens.click(bill, R.id.btn_ok_pay);
        // Confirming a bill that has no real total is refused with a toast asking for the amount
        // first.
        assertEquals("请先输入消费金额", ShadowToast.getTextOfLatestToast());
    }
}
