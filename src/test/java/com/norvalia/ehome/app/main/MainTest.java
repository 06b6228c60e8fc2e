package com.norvalia.ehome.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.chat.activity.RepeatLoginActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainDiscoverPageFragment;
import com.norvalia.ehome.app.ui.main.MainMinePageFragment;
import com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its tabs, the mine tab's counts, the message badge, the marriage gate, a second login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() {
        Servers.start();
        Accounts.reset();
    }

    /** Taps the bottom bar's tab with the given label. */
    private static void tapTab(MainActivity main, String label) {
        View tab = find(main.getWindow().getDecorView(), label);
        tab.performClick();
        Screens.idle(0);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Fragment shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsBadgeAndSecondLogin() throws Exception {
        String me = Accounts.logIn("13900000601");
        Servers.add("wallets", "{\"id\":\"" + me + "\",\"money\":35.5}");
        MainActivity main = Screens.open(MainActivity.class, new Intent());

        tapTab(main, "我的");
        View mine = shown(main, MainMinePageFragment.class).getView();
        Screens.waitFor(() -> "35.5".equals(text(mine, R.id.balance_tv)));
        assertEquals("用户0601", text(mine, R.id.tv_name));
        assertEquals("20", text(mine, R.id.goldNum));
        assertEquals("3", text(mine, R.id.lovemeNum));
        assertEquals("5", text(mine, R.id.mineLoveNum));
        mine.findViewById(R.id.edit_iv).performClick();
        Screens.idle(0);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // another screen asks for a tab by broadcast
        main.sendBroadcast(new Intent("switch_tab").putExtra("index", 1));
        Screens.idle(0);
        assertTrue(shown(main, MainDiscoverPageFragment.class).isVisible());
        assertFalse(shown(main, MainMinePageFragment.class).isVisible());

        // the chat service counted unread messages
        AppDataCache.getInstance().setUnreadMsgNum(2);
        main.sendBroadcast(new Intent("com.message.num"));
        Screens.idle(0);
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("messageBadge");
        f.setAccessible(true);
        TextView badge = (TextView) f.get(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // the chat server reports a login elsewhere
        main.sendBroadcast(new Intent("action_repeat_login"));
        Screens.idle(0);
        assertEquals(RepeatLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marriageTabAsksForLoginThenForTheProfile() {
        MainActivity guest = Screens.open(MainActivity.class, new Intent());
        tapTab(guest, "婚恋");
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isMarriage"));

        Accounts.logIn("13900000602");
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        tapTab(main, "婚恋");
        assertEquals(BaseInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
