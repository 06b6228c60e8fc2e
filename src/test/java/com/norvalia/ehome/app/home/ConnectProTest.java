package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.home.activity.ConnectProActivity;
import com.norvalia.ehome.app.ui.me.activity.ChairmanActivity;
import com.norvalia.ehome.app.ui.me.activity.MineBaoliaoActivity;
import com.norvalia.ehome.app.ui.me.activity.MineDiaoYanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 连线省总: tips open to every user, surveys and union data to a union chairman only. */
@RunWith(RobolectricTestRunner.class)
public class ConnectProTest {
    private static String next(ConnectProActivity hub, int tile) {
        Screens.click(hub, tile);
        Intent next = shadowOf(hub).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void chairmanToolsAreForTheChairmanOnly() {
        Accounts.logIn("13900000113");
        ConnectProActivity hub = Screens.open(ConnectProActivity.class, new Intent());
        assertNull(next(hub, R.id.diaoyan_ll));
        assertEquals("该功能只对现任主席开放", ShadowToast.getTextOfLatestToast());
        assertNull(next(hub, R.id.ziliao_ll));
        assertEquals(MineBaoliaoActivity.class.getName(), next(hub, R.id.baoliao_ll));

        Home.logInAs("13900000114", "{\"unionChairStatus\":\"1\"}");
        hub = Screens.open(ConnectProActivity.class, new Intent());
        assertEquals(MineDiaoYanActivity.class.getName(), next(hub, R.id.diaoyan_ll));
        assertEquals(ChairmanActivity.class.getName(), next(hub, R.id.ziliao_ll));
    }
}
