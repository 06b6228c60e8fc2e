/*
 * Drives the city life-services screen against the local test servers and checks which service
 * tiles appear and where tapping them leads. A plain web service opens a detail page carrying its
 * URL and title as extras. A service with children opens an order screen that loads its own grid
 * of sub-services, and tapping one of those opens its page in turn.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.norvalia.ehome.app.LifeRegionConfig;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.LifeServeActivity;
import com.norvalia.ehome.app.ui.home.activity.LifeServeDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.OnlineOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 生活服务 of the home city: a web service opens its page, a service with sub-services their grid. */
@RunWith(RobolectricTestRunner.class)
public class LifeServeTest {
    @Test
    public void cityServicesOpenTheirPageOrTheirSubServices() {
        Servers.start();
        // Both the city name and its id are passed in; the grid must hold this city's services and
        // not another city's, such as 深圳通充值.
        Intent start = new Intent().putExtra("city", "广州市").putExtra("cityId", "440100");
        LifeServeActivity life = Screens.open(LifeServeActivity.class, start);
        Home.waitForText(life, "医院挂号");
        assertTrue(Home.texts(life).contains("水电缴费"));
        assertFalse(Home.texts(life).contains("深圳通充值"));
        GridView grid = life.findViewById(R.id.gridview);

        Home.tapRow(grid, 0);
        // Only the started intent is inspected here; the detail page itself is never run.
        Intent page = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeServeDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/life/water.html", page.getStringExtra("serveUrl"));
        assertEquals("水电缴费", page.getStringExtra("title"));

        Home.tapRow(grid, 1);
        // Unlike row 0, this row's screen is actually opened, because its sub-services and
        // provider text load only while it runs.
        Activity order = Screens.follow(life);
        assertEquals(OnlineOrderActivity.class, order.getClass());
        assertEquals("62", ((LifeRegionConfig) order.getIntent().getSerializableExtra("serveBean")).getLifeConfigPid());
        Home.waitForText(order, "市第一人民医院");
        assertTrue(Home.texts(order).containsAll(java.util.Arrays.asList("服务提供: 广州市卫生健康委员会", "中山一院", "省人民医院")));

        Home.tapRow(order.findViewById(R.id.gridview), 1);
        assertEquals("http://127.0.0.1/life/h2.html", shadowOf(order).getNextStartedActivity().getStringExtra("serveUrl"));
    }
}
