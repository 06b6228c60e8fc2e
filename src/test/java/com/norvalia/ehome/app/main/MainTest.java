/*
 * Drives the main activity under Robolectric against the backend that Servers starts before each
 * test, and checks what each bottom tab shows and which activity a tap starts. A test logs a user
 * in through Accounts, seeds backend records with Servers.add and opens a screen with
 * Screens.open. It then works through the local helpers: tapTab finds a tab by its label and
 * clicks it, find walks a view tree for an exact text, shown picks an attached fragment by class,
 * and text reads a TextView. Started activities are read from the activity shadow with
 * getNextStartedActivity. Broadcasts sent on the activity switch the tab, refresh the message
 * badge and report a second login.
 */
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
import com.norvalia.ehome.app.ui.home.activity.ConnectProActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainDiscoverPageFragment;
import com.norvalia.ehome.app.ui.main.MainMinePageFragment;
import com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity;
import com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its tabs, the mine tab's counts, the message badge, the marriage gate, a second login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the backend up.
        Servers.start();
    }

    /** Taps the bottom bar's tab with the given label. */
    private static void tapTab(MainActivity main, String label) {
        // The search starts from the window's decor view, so the tab is found wherever the bottom
        // bar sits in the layout. A label that is not on screen gives null, and the click then
        // throws NullPointerException.
        View tab = find(main.getWindow().getDecorView(), label);
        tab.performClick();
        // Lets the click's work run before the caller asserts on fragments or started activities.
        Screens.idle(0);
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first TextView whose text equals the given string exactly, or null if none does.
     * contentEquals compares against the CharSequence from getText, so styled text still matches,
     * but a partial text does not.
     */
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

    /**
     * Returns the first attached fragment that is an instance of cls, whether or not it is
     * visible, so a caller can check visibility itself. If no such fragment is attached, it fails
     * the test with an AssertionError that names the class.
     */
    private static Fragment shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsBadgeAndSecondLogin() throws Exception {
        // logIn returns the user's id, and that id keys the seeded wallet so its money of 35.5 is
        // the balance the tab shows.
        String me = Accounts.logIn("13900000601");
        Servers.add("wallets", "{\"id\":\"" + me + "\",\"money\":35.5}");
        MainActivity main = Screens.open(MainActivity.class, new Intent());

        tapTab(main, "我的");
        View mine = shown(main, MainMinePageFragment.class).getView();
        // The balance arrives from the backend, so the test waits for it before asserting the
        // other fields, which are read without waiting.
        Screens.waitFor(() -> "35.5".equals(text(mine, R.id.balance_tv)));
        assertEquals("用户0601", text(mine, R.id.tv_name));
        assertEquals("20", text(mine, R.id.goldNum));
        assertEquals("0", text(mine, R.id.lovemeNum));
        assertEquals("0", text(mine, R.id.mineLoveNum));
        mine.findViewById(R.id.edit_iv).performClick();
        Screens.idle(0);
        // getNextStartedActivity removes the start it returns, so each later check sees only the
        // start made by its own click.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Saves a screenshot of the tab under target/screens; it asserts nothing.
        Screens.png(main, new java.io.File("target/screens/mine_tab.png"));
        assertTrue(Screens.texts(mine).containsAll(java.util.Arrays.asList("余额", "消费记录", "邀请好友", "关于我们")));
        for (int row : new int[] {R.id.ll_balance, R.id.rl_mine_consume, R.id.rl_mine_invitate}) {
            // A height above zero shows each row was laid out, which a GONE row, with height 0,
            // would fail.
            assertTrue(mine.findViewById(row).getHeight() > 0);
        }
        mine.findViewById(R.id.ll_balance).performClick();
        Screens.idle(0);
        assertEquals(MyBlanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.rl_mine_consume).performClick();
        Screens.idle(0);
        assertEquals(MyConsumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // another screen asks for a tab by broadcast
        main.sendBroadcast(new Intent("switch_tab").putExtra("index", 1));
        Screens.idle(0);
        // Index 1 brings up the discover page. The mine fragment stays attached but hidden, so
        // shown still finds it and isVisible is false.
        assertTrue(shown(main, MainDiscoverPageFragment.class).isVisible());
        assertFalse(shown(main, MainMinePageFragment.class).isVisible());

        // the chat service counted unread messages
        AppDataCache.getInstance().setUnreadMsgNum(2);
        // The broadcast carries no count: the badge text must equal the 2 put in the AppDataCache
        // singleton just before, so the cache has to be set first.
        main.sendBroadcast(new Intent("com.message.num"));
        Screens.idle(0);
        // messageBadge is private, so reflection reads it; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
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
    public void aUnionChairReachesConnectProFromTheMineTab() {
        // the union made the user its chair (backend data); the user logs in
        Servers.add("users", "{\"id\":\"u000615\",\"userMobile\":\"13900000615\",\"nickName\":\"用户0615\",\"unionChairStatus\":\"1\"}");
        // The user record is seeded before login with unionChairStatus "1", and with it the
        // connect row must be visible on the mine tab.
        Accounts.logIn("13900000615");
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        tapTab(main, "我的");
        View mine = shown(main, MainMinePageFragment.class).getView();
        View connect = mine.findViewById(R.id.rl_mine_connect);
        assertEquals(View.VISIBLE, connect.getVisibility());
        // isShown also needs every ancestor to be visible, and the height check needs the row laid
        // out, so a VISIBLE row inside a hidden container still fails.
        assertTrue(connect.isShown() && connect.getHeight() > 0 && Screens.texts(connect).contains("连线省总"));
        connect.performClick();
        Screens.idle(0);
        assertEquals(ConnectProActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marriageTabAsksForLoginThenForTheProfile() {
        // No account is logged in here, so the guest's tap on the tab starts LoginActivity with
        // isMarriage set to "1".
        MainActivity guest = Screens.open(MainActivity.class, new Intent());
        tapTab(guest, "婚恋");
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isMarriage"));

        String me = Accounts.logIn("13900000602");
        // For a logged-in user who has not sent the base-info form yet, the tab starts
        // BaseInfoActivity instead.
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        tapTab(main, "婚恋");
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseInfoActivity.class.getName(), form.getComponent().getClassName());

        // the base-info form, once sent, is the user's marriage info: the tab opens the hub from then on
        BaseInfoActivity info = Screens.open(BaseInfoActivity.class, form);
        for (int id : new int[]{R.id.tv_info_height, R.id.tv_info_birthday, R.id.tv_info_income}) {
            // Each of the three pickers is accepted with its sure button, so the form keeps the
            // value the dialog offers.
            Screens.click(info, id);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
            Screens.idle(0);
        }
        Screens.click(info, R.id.tv_info_local);
        // The region screen is not driven; its RESULT_OK answer of type 0 with a province, a city
        // and a city id is handed to the form directly.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("type", "0").putExtra("provinceName", "广东省").putExtra("cityName", "广州市").putExtra("cityId", "440100"));
        Screens.click(info, R.id.next_tv);
        // The form only finishes once the submit is done, so the toast and the stored record are
        // checked after this wait.
        Screens.waitFor(info::isFinishing);
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String user = Servers.collection("users");
        // The stored user must now carry annualIncome and a marriageInfoId; on failure, the
        // message argument prints the whole collection.
        assertTrue(user, user.contains("\"id\":\"" + me + "\"") && user.contains("\"annualIncome\":") && user.contains("\"marriageInfoId\":"));
        // The same main screen, tapped again, now opens MarriageActivity.
        tapTab(main, "婚恋");
        assertEquals(MarriageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // another user, who has not sent it, is still asked for it
        Accounts.logIn("13900000603");
        // A third account has sent no form, which shows that the gate is kept per user.
        MainActivity other = Screens.open(MainActivity.class, new Intent());
        tapTab(other, "婚恋");
        assertEquals(BaseInfoActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverTabListsActivitiesAndGreetsAGuestOnce() throws Exception {
        // No login here, so the user is a guest and the discover tab shows the greeting dialog.
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        tapTab(main, "发现");
        android.app.Dialog hello = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(hello.isShowing());
        View discover = shown(main, MainDiscoverPageFragment.class).getView();
        android.widget.ListView list = discover.findViewById(R.id.listview);
        // The list fills from the backend, hence the wait for at least two rows before reading
        // them.
        Screens.waitFor(() -> list.getAdapter().getCount() >= 2);
        String listed = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, not taken from the ListView's children, so rows
            // below the visible area are checked too.
            View row = list.getAdapter().getView(i, null, list);
            // Each row adds the titles found in it; the joined string only has to hold both, in
            // any order.
            listed += (find(row, "职工篮球友谊赛") != null ? "职工篮球友谊赛" : "")
                    + (find(row, "亲子读书会") != null ? "亲子读书会" : "");
        }
        assertTrue(listed, listed.contains("职工篮球友谊赛") && listed.contains("亲子读书会"));
        Screens.png(main, new java.io.File("target/screens/discover_tab.png"));
        assertTrue(list.getHeight() > 600);
        // The list must carry exactly one footer view.
        assertEquals(1, list.getFooterViewsCount());

        // The dialog's login button both closes the greeting and starts LoginActivity.
        hello.findViewById(R.id.tvLogin).performClick();
        Screens.idle(0);
        assertFalse(hello.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the greeting is shown once only
        tapTab(main, "首页");
        tapTab(main, "发现");
        // Compared by identity: the latest dialog is still the first greeting and it stays closed,
        // so leaving the tab and coming back does not show it again.
        assertTrue(hello == org.robolectric.shadows.ShadowDialog.getLatestDialog() && !hello.isShowing());
    }

    /**
     * The format arguments, in order, are versionId, versionName, the version in the apk path, and
     * isforce. "0" gives an offer with a visible negative button, while "1" gives one with that
     * button GONE that cannot be cancelled. The id stays "1" in every use.
     */
    private static final String VERSION = "{\"id\":\"1\",\"versionId\":%d,\"versionName\":\"%s\",\"introduce\":\"修复已知问题\","
            + "\"filepath\":\"upload/app/ehome-%s.apk\",\"isforce\":\"%s\",\"themeIsOutDate\":\"1\",\"themeFilepath\":\"\"}";

    @Test
    public void aNewerVersionIsOffered() {
        try {
            // optional update, checked from the settings
            Servers.add("appVersions", String.format(VERSION, 2, "1.1", "1.1", "0"));
            Accounts.logIn("13900000603");
            SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
            Screens.click(settings, R.id.Layout_setting_update);
            // The check starts from settings and its answer comes later, so the test waits until
            // the latest dialog is an AlertDialog.
            Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(find(offer.getWindow().getDecorView(), "发现新版本1.1") != null);
            assertEquals(View.VISIBLE, offer.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // The positive button starts an ACTION_VIEW intent whose data ends with the record's
            // apk filepath.
            offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle(0);
            Intent download = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString(), download.getDataString().endsWith("upload/app/ehome-1.1.apk"));

            // forced update, checked when the main screen opens: no way around it
            Servers.add("appVersions", String.format(VERSION, 3, "2.0", "2.0", "1"));
            MainActivity main = Screens.open(MainActivity.class, new Intent());
            // Opening the main screen checks the version by itself. Waiting for a dialog other
            // than offer makes sure the forced dialog is a new one.
            Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != offer);
            android.support.v7.app.AlertDialog forced = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(find(forced.getWindow().getDecorView(), "发现新版本2.0") != null);
            assertEquals(View.GONE, forced.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // With no negative button and no cancelling, the dialog cannot be closed by back or by
            // an outside tap.
            assertFalse(shadowOf(forced).isCancelable());
        } finally {
            // Puts back version 1, named 1.0 and not forced, so that later tests that open the
            // main screen are not met by the forced dialog.
            Servers.add("appVersions", String.format(VERSION, 1, "1.0", "1.0", "0"));
        }
    }
}
