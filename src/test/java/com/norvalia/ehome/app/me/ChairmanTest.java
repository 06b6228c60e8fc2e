/*
 * Seeds a chairmen record whose id is the logged-in user's id. It then checks that
 * ChairmanActivity shows each field in its own view and that the request carried a data=
 * parameter. A second user, with no record seeded, gets the network-error toast.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.ChairmanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 主席资料: the chairman of the user's union, asked with a signed request; a user without one gets an error. */
@RunWith(RobolectricTestRunner.class)
public class ChairmanTest {
    private static String text(ChairmanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chairmanProfileShownOrAnErrorToasted() {
        String userId = Accounts.logIn("13900000706");
        // The record's id is set to the id that logIn returned for this user.
        Servers.add("chairmen", "{\"id\":\"" + userId + "\",\"name\":\"陈建国\",\"telphone\":\"020-83335566\","
                + "\"company\":\"广州港集团有限公司\",\"address\":\"广州市黄埔区港前路531号\",\"number\":\"1260\",\"vipNumber\":\"1180\"}");
        ChairmanActivity chairman = Screens.open(ChairmanActivity.class, new Intent());
        Screens.waitFor(() -> "陈建国".equals(text(chairman, R.id.name_tv_1)));
        assertEquals("020-83335566", text(chairman, R.id.phone_tv));
        assertEquals("广州港集团有限公司", text(chairman, R.id.company_tv));
        assertEquals("广州市黄埔区港前路531号", text(chairman, R.id.address_tv));
        assertEquals("1260", text(chairman, R.id.number_tv));
        assertEquals("1180", text(chairman, R.id.vip_number));
        // Only the presence of the data= parameter in the last chairmanInfo.do request is checked,
        // not its content.
        assertTrue(Servers.lastRequest("app/lxsz/chairmanInfo.do").contains("data="));

        Accounts.logIn("13900000707");
        Screens.open(ChairmanActivity.class, new Intent());
        // No record was added for this user, and the screen toasts 网络出错,请稍后重试 (network error,
        // please try again later).
        Screens.waitFor(() -> "网络出错,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
