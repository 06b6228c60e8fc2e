/*
 * Opens three in-app page screens and checks the address each loads, read from the shadow
 * WebView's last loaded URL, and the texts it shows. The screens are the web page screen with
 * addresses given with and without a scheme, a life service tile's page, and a merchant's offer
 * terms reached through its bill screen.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.LifeServeActivity;
import com.norvalia.ehome.app.ui.home.activity.LifeServeDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.MallDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.OfferDescriptionActivity;
import com.norvalia.ehome.app.ui.home.activity.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app pages: a web page by its address and title, a life service's page, a merchant's offer terms. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Test
    public void webPageLoadsItsAddressWithASchemeAdded() {
        Servers.start();
        for (String[] page : new String[][]{{"http://127.0.0.1/notice/42.html", "http://127.0.0.1/notice/42.html"},
                {"www.gzgh.example/banner/7", "http://www.gzgh.example/banner/7"}}) {
            WebViewActivity web = Screens.open(WebViewActivity.class, new Intent().putExtra("url", page[0]).putExtra("title", "职工书屋开放"));
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.wv_loading)).getLastLoadedUrl());
            // The title extra shows as the screen's title text.
            assertTrue(Home.texts(web).contains("职工书屋开放"));
        }
    }

    @Test
    public void lifeServiceTileOpensItsPage() {
        Servers.start();
        LifeServeActivity life = Screens.open(LifeServeActivity.class, new Intent().putExtra("city", "广州市").putExtra("cityId", "440100"));
        Home.waitForText(life, "水电缴费");
        // Tapping the first tile of the grid starts the detail page, which follow then opens.
        Home.tapRow((GridView) life.findViewById(R.id.gridview), 0);
        Activity page = Screens.follow(life);
        assertEquals(LifeServeDetailActivity.class, page.getClass());
        assertEquals("http://127.0.0.1/life/water.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(Home.texts(page).contains("水电缴费"));
    }

    @Test
    public void billScreenShowsTheMerchantsOfferTerms() {
        // A logged-in user opens the merchant and goes through the pay button and the bill screen
        // to reach the terms.
        Accounts.logIn("13520200001");
        Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", "901").putExtra("merchantDistance", "1.2"));
        Home.waitForText(detail, "我要买单");
        Screens.click(detail, R.id.btn_pay);
        Activity bill = Screens.follow(detail);
        Screens.click(bill, R.id.btn_send);
        Activity terms = Screens.follow(bill);
        assertEquals(OfferDescriptionActivity.class, terms.getClass());
        assertTrue(Home.texts(terms).toString(), Home.texts(terms).containsAll(Arrays.asList("优惠说明", "老广茶餐厅", "营业时间：每天 09:00-21:00",
                "享受优惠：注册用户8.5折，工会会员8折", "上线时间：2026-01-01~2099-12-31")));

        // The bill's own intent is reused with normal_discount set to "10". The registered-user
        // line then reads 不打折, while the member line stays at 8折.
        Activity fullPrice = Screens.open(OfferDescriptionActivity.class, new Intent(bill.getIntent()).putExtra("normal_discount", "10"));
        assertTrue(Home.texts(fullPrice).contains("享受优惠：注册用户不打折，工会会员8折"));
    }
}
