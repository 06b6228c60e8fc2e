/*
 * Delivers a push payload through PushManager.deliverPayload and then opens MainActivity. A
 * broadcast switches it to the message tab, the test taps "系统", and it waits for exactly one row
 * carrying the notice title. find picks a fragment by class, first from the activity's manager and
 * then from the message page's child manager.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainMessagePageFragment;
import com.norvalia.ehome.app.ui.message.fragment.NotiSystemFragment;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed notice is kept in the user's notice table (MessageDbHelper2) and listed under 消息 > 系统. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    /**
     * Returns the first fragment of the class, cast with cls.cast, or fails with an AssertionError
     * naming the class.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void pushedNoticeIsStoredAndListedForTheUser() {
        // Logging in first makes the notice belong to this user.
        Accounts.logIn("13700001401");
        // The data field holds a JSON string nested in the outer JSON, so it is escaped twice:
        // once for Java and once for JSON. Its title is the text expected in the list.
        String payload = "{\"type\":3,\"subject\":\"公告\",\"data\":\"{\\\"title\\\":\\\"元旦放假通知\\\",\\\"date\\\":\\\"2026-12-30\\\"}\"}";
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(),
                payload.getBytes(StandardCharsets.UTF_8), "task1", "msg1");
        // Lets work posted during delivery run before the screen is opened.
        Screens.idle(0);

        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // The "switch_tab" broadcast with index 3 selects the message page.
        main.sendBroadcast(new Intent("switch_tab").putExtra("index", 3));
        Screens.idle(0);
        MainMessagePageFragment messages = find(main.getSupportFragmentManager().getFragments(), MainMessagePageFragment.class);
        Ui.text(messages.getView(), "系统").performClick();
        NotiSystemFragment notices = find(messages.getChildFragmentManager().getFragments(), NotiSystemFragment.class);
        ListView list = (ListView) notices.getView().findViewById(R.id.list_view);
        Screens.waitFor(() -> (list.getCount() - list.getFooterViewsCount()) == 1);
        assertTrue(Ui.texts(list.getAdapter().getView(0, null, list)).contains("元旦放假通知"));
        // Checked again after the title, so that a second stored row would fail the test.
        assertEquals(1, (list.getCount() - list.getFooterViewsCount()));
    }
}
