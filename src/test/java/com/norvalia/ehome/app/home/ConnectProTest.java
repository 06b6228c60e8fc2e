/*
 * Robolectric tests of the 连线省总 hub, where each tile either starts a screen or refuses. The next
 * helper clicks a tile and reports the started screen's class, or null when nothing started, so
 * refusal and access are compared the same way. The second test changes the stored user record
 * after login. It shows that the hub follows the chair status the home screen fetches into
 * AppDataCache, not the status known at login.
 */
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
    /**
     * Reads and clears the next started intent; a refused tile leaves none, which gives null.
     */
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
        // The survey tile refuses with this toast, the 资料 tile refuses the same way, and the 爆料
        // tile stays open to everyone.
        assertEquals("该功能只对现任主席开放", ShadowToast.getTextOfLatestToast());
        assertNull(next(hub, R.id.ziliao_ll));
        assertEquals(MineBaoliaoActivity.class.getName(), next(hub, R.id.baoliao_ll));

        // Signing in with unionChairStatus "1" in the profile opens both chairman tiles.
        Home.logInAs("13900000114", "{\"unionChairStatus\":\"1\"}");
        hub = Screens.open(ConnectProActivity.class, new Intent());
        assertEquals(MineDiaoYanActivity.class.getName(), next(hub, R.id.diaoyan_ll));
        assertEquals(ChairmanActivity.class.getName(), next(hub, R.id.ziliao_ll));
    }

    @Test
    public void homePageTakesTheChairStatusTheUnionGaveSinceLogin() {
        String userId = Accounts.logIn("13900000126");
        // the union appoints the user chairman after the login
        for (com.google.gson.JsonElement u : com.google.gson.JsonParser.parseString(com.norvalia.ehome.app.Servers.collection("users")).getAsJsonArray()) {
            // Finds the signed-in user's stored record and adds it back with unionChairStatus "1",
            // so only the server's copy changes and the cache still holds the value from login.
            if (userId.equals(u.getAsJsonObject().get("id").getAsString())) {
                u.getAsJsonObject().addProperty("unionChairStatus", "1");
                com.norvalia.ehome.app.Servers.add("users", u.toString());
            }
        }
        ConnectProActivity before = Screens.open(ConnectProActivity.class, new Intent());
        // Before the home screen has run, the hub still refuses.
        assertNull(next(before, R.id.diaoyan_ll));

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new Intent());
        // Waits until the home screen has written "1" into the cache.
        Screens.waitFor(() -> "1".equals(com.norvalia.ehome.app.AppDataCache.getInstance().getUnionChairStatus()));
        ConnectProActivity after = Screens.open(ConnectProActivity.class, new Intent());
        assertEquals(MineDiaoYanActivity.class.getName(), next(after, R.id.diaoyan_ll));

        // another user, not appointed, stays out after the home page asked
        Accounts.logIn("13900000127");
        Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new Intent());
        // Waits until the personNow.do request has carried a Cookie and the cache does not read
        // "1". The check below then rests on this user's answer, not on the value left by the
        // previous user.
        Screens.waitFor(() -> com.norvalia.ehome.app.Servers.lastRequest("app/lxsz/personNow.do").contains("Cookie")
                && !"1".equals(com.norvalia.ehome.app.AppDataCache.getInstance().getUnionChairStatus()));
        ConnectProActivity other = Screens.open(ConnectProActivity.class, new Intent());
        assertNull(next(other, R.id.diaoyan_ll));
    }
}
