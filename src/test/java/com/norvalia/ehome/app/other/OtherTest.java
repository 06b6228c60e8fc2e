/*
 * Exercises the account screens against Servers: a password reset from the login screen, and
 * SettingActivity's version check, about page, log-out, SMS switch, password change, alert
 * switches and cache clearing. Each test starts Servers, grants phone-state permission and sets a
 * device id, then either opens the login screen or logs in through Accounts. Steps type into
 * fields, click, and check the latest toast, the saved preferences, AppDataCache, or a Servers
 * collection. A toast from local validation is read straight after the click; one that needs a
 * server reply is waited for.
 */
package com.norvalia.ehome.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.other.findpwd.FindPwdActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.AboutUsActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.SettingActivity;
import com.norvalia.ehome.app.utils.CodecUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screens besides register/login: a forgotten password, settings (version check, about, log out). */
@RunWith(RobolectricTestRunner.class)
public class OtherTest {
    @Before
    public void setUp() {
        Servers.start();
        Context app = RuntimeEnvironment.getApplication();
        // Both are set before any screen opens, so a screen reading the phone state finds
        // permission granted and a device id in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /**
     * Replaces the whole field text, so a later call overwrites rather than appends, which the
     * step-by-step validation checks rely on.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Only for checks that fail locally: the toast is read at once with no wait, so a check that
     * needs a server reply must use Screens.waitFor instead.
     */
    private static void clickExpecting(Activity a, int id, String toast) {
        Screens.click(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String phone = "13900000501";
        // The stored password is in CodecUtils.encode form, the same form the password-change test
        // later looks for in the users collection.
        Servers.addUser(phone, CodecUtils.encode("old123"));
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.click(login, R.id.login_forgot_pwd);
        Activity find = Screens.follow(login);
        assertEquals(FindPwdActivity.class, find.getClass());

        // These steps pin the validation order: phone length on the code button, then password
        // length, then a mix of letters and digits, then a missing SMS code; "abcdefg" has a valid
        // length of 7 but no digit.
        type(find, R.id.findpwd_PhoneNum, "1390000");
        clickExpecting(find, R.id.findpwd_btn_code, "手机号码位数错误，请确认输入是否正确");
        type(find, R.id.findpwd_PhoneNum, phone);
        type(find, R.id.findpwd_pwd, "abc");
        clickExpecting(find, R.id.findpwd_btn, "密码长度要求为6-16位，请重新输入");
        type(find, R.id.findpwd_pwd, "abcdefg");
        clickExpecting(find, R.id.findpwd_btn, "密码必须为字母与数字的组合");
        type(find, R.id.findpwd_pwd, "new456abc");
        clickExpecting(find, R.id.findpwd_btn, "请输入短信验证码");
        type(find, R.id.findpwd_code, "123456");
        // no code asked for yet
        clickExpecting(find, R.id.findpwd_btn, "验证码错误");

        // Only now is a code requested; its value is read back from Servers, so the reset uses the
        // code the server issued.
        Screens.click(find, R.id.findpwd_btn_code);
        Screens.waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.findpwd_code, Servers.smsCode(phone));
        Screens.click(find, R.id.findpwd_btn);
        Screens.waitFor(find::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password on the login screen still open underneath proves the
        // reset reached the server.
        type(login, R.id.login_PhoneNum, phone);
        type(login, R.id.login_pwd, "new456abc");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(login::isFinishing);
        assertTrue(AppDataCache.getInstance().isLoggedIn());
    }

    @Test
    public void settingsCheckTheVersionShowAboutAndLogOut() throws Exception {
        Accounts.logIn("13900000502");
        // Calling getSocket first puts a socket in place, so the null read by reflection at the
        // end shows that logging out cleared it.
        ChatSocketManager.getSocket();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());

        Screens.click(settings, R.id.Layout_setting_update);
        // The version check needs a server reply, so its toast is waited for.
        Screens.waitFor(() -> "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(settings, R.id.tv_setting_about);
        Activity about = Screens.follow(settings);
        assertEquals(AboutUsActivity.class, about.getClass());
        // The expected text is "V" plus the installed package's versionName, so the check follows
        // whatever version the build declares.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(Screens.texts(about).toString(), Screens.texts(about).contains("V" + version));

        Screens.click(settings, R.id.btn_setting_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(settings::isFinishing);
        assertFalse(AppDataCache.getInstance().isLoggedIn());
        // The default "x" would come back for a missing key, so these checks prove both keys were
        // overwritten with empty strings rather than removed.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("account_username", "x"));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("account_password", "x"));
        // The field is static (read with get(null)) and not public, hence the reflection.
        java.lang.reflect.Field socket = ChatSocketManager.class.getDeclaredField("socket");
        socket.setAccessible(true);
        assertEquals(null, socket.get(null));
    }

    @Test
    public void smsSwitchIsTheUsersOwnSetting() {
        Accounts.logIn("13900000504");
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        android.widget.CheckBox sms = settings.findViewById(R.id.box_message);
        // The test waits for the app/user/setting request and then idles 300 ms so the loaded
        // value has reached the checkbox before it asserts the switch starts off.
        Screens.waitFor(() -> Servers.lastRequest("app/user/setting") != null);
        Screens.idle(300);
        assertFalse(sms.isChecked());
        sms.performClick();
        // (?s) lets the pattern span newlines, and [^{}]* keeps the match inside one JSON object,
        // so only this user's record with smsStatus "1" satisfies it.
        Screens.waitFor(() -> Servers.collection("users").matches("(?s).*\"userMobile\":\"13900000504\"[^{}]*\"smsStatus\":\"1\".*"));

        // A fresh screen for the same user must load the switched-on value from the server.
        SettingActivity again = Screens.open(SettingActivity.class, new Intent());
        Screens.waitFor(() -> ((android.widget.CheckBox) again.findViewById(R.id.box_message)).isChecked());

        // A second user must see the switch off, showing the setting is per user; since an
        // unchanged state cannot be waited for, the check follows a fixed delay of
        // ActiveTest.afterDebounce plus a 500 ms idle.
        Accounts.logIn("13900000505");
        SettingActivity other = Screens.open(SettingActivity.class, new Intent());
        com.norvalia.ehome.app.discover.ActiveTest.afterDebounce();
        Screens.idle(500);
        assertFalse(((android.widget.CheckBox) other.findViewById(R.id.box_message)).isChecked());
    }

    @Test
    public void passwordIsChangedFromTheSettings() {
        String phone = "13900000503";
        Accounts.logIn(phone);
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        Screens.click(settings, R.id.tv_setting_pwd);
        Activity change = Screens.follow(settings);
        // Each input fixes only the previous failure: length, then letters with digits, then the
        // confirmation mismatch; only after all pass does a wrong old password reach the server,
        // whose toast is waited for.
        type(change, R.id.setting_modify_pwd_old, "secret1");
        type(change, R.id.setting_modify_pwd_new, "abc");
        type(change, R.id.setting_modify_pwd_again, "abc");
        clickExpecting(change, R.id.toolbar_right, "密码长度要求为6-16位，请重新输入");
        type(change, R.id.setting_modify_pwd_new, "abcdefgh");
        clickExpecting(change, R.id.toolbar_right, "密码必须为字母与数字的组合！");
        type(change, R.id.setting_modify_pwd_new, "newpass88");
        clickExpecting(change, R.id.toolbar_right, "新密码与确认密码不一致！");
        type(change, R.id.setting_modify_pwd_old, "wrong1");
        type(change, R.id.setting_modify_pwd_again, "newpass88");
        Screens.click(change, R.id.toolbar_right);
        Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.setting_modify_pwd_old, "secret1");
        Screens.click(change, R.id.toolbar_right);
        Screens.waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the change the saved login holds the new password as typed, while the users
        // collection holds its encoded form.
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(change).getString("account_username", ""));
        assertEquals("newpass88", PreferenceManager.getDefaultSharedPreferences(change).getString("account_password", ""));
        assertTrue(Servers.collection("users").contains("\"password\":\"" + CodecUtils.encode("newpass88") + "\""));
    }

    @Test
    public void settingsSwitchAlertsAndClearTheCache() throws Exception {
        Accounts.logIn("13900000504");
        // A 1 MiB file under the photo directory makes the cache size nonzero, so the label is
        // only checked against "0.0MB" rather than a fixed value.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "/ehome/photo/p1.jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), new byte[1024 * 1024]);
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        TextView size = settings.findViewById(R.id.tv_cache);
        Screens.waitFor(() -> size.getText().length() > 0);
        assertTrue(size.getText().toString(), !"0.0MB".equals(size.getText().toString()));

        // Each switch is read before and after its click, so the test holds whatever the starting
        // state is: one click must flip it.
        boolean voice = AppDataCache.getInstance().isVoice();
        Screens.click(settings, R.id.box_switch_voice);
        assertEquals(!voice, AppDataCache.getInstance().isVoice());
        boolean shake = AppDataCache.getInstance().isShake();
        Screens.click(settings, R.id.box_switch_shake);
        assertEquals(!shake, AppDataCache.getInstance().isShake());

        // The first clear deletes the photo and sets the label to "0.0MB"; the second finds
        // nothing and shows the empty-cache toast instead.
        Screens.click(settings, R.id.rl_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> "0.0MB".contentEquals(size.getText()));
        assertFalse(photo.exists());
        Screens.click(settings, R.id.rl_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertEquals("没有缓存哦", ShadowToast.getTextOfLatestToast());
    }
}
