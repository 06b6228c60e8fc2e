/*
 * Drives the register, login, platform sign-in and phone-binding screens end to end under
 * Robolectric, judging each outcome by toasts, AppDataCache and the server's stored collections.
 * Each test opens a screen with Screens.open, types into fields by id, clicks, then calls
 * Screens.waitFor until a toast or a finishing screen shows that the server round trip is done.
 * setUp runs before each test: it starts the servers and lets the app read a device id. Platform
 * sign-in takes its identity from the ehome.oauth.* system properties, which the platform test
 * clears in finally so that later tests start with no identity.
 */
package com.norvalia.ehome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.login.PhoneVerifyActivity;
import com.norvalia.ehome.app.ui.other.register.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with the SMS code the server issued, then log in (once with a wrong password); sign in with a platform
 *  account (QQ, WeChat) and bind a phone to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        // Servers.start returns at once when ehome.server is already set, so calling it before
        // every test starts the servers only once per JVM.
        Servers.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Registers the phone through the login screen's register button. */
    private static void register(LoginActivity login, String phone, String password) {
        Screens.click(login, R.id.rigister_btn);
        // follow returns null when the login screen started nothing, and the class assertion below
        // then fails.
        Activity register = Screens.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.regist_PhoneNum, phone);
        Screens.click(register, R.id.regist_btn_code);
        // Waits until the server has issued a code for this phone and the screen has shown its
        // sent toast, so the code typed next belongs to this request.
        Screens.waitFor(() -> Servers.smsCode(phone) != null && "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.regist_code, Servers.smsCode(phone));
        type(register, R.id.regist_pwd, password);
        Screens.click(register, R.id.regist_btn);
        // The register screen finishes on success; waiting for that keeps the toast check from
        // reading an older toast.
        Screens.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerThenLogIn() {
        String phone = "13900000001";
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // a password of letters and digits may end in a symbol
        register(login, phone, "secret1!");

        type(login, R.id.login_PhoneNum, phone);
        type(login, R.id.login_pwd, "wrong");
        Screens.click(login, R.id.login_btn);
        // Waits on the error toast, not on finishing, because a rejected login leaves the screen
        // open.
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDataCache.getInstance().isLoggedIn());

        type(login, R.id.login_pwd, "secret1!");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(login::isFinishing);
        assertTrue(AppDataCache.getInstance().isLoggedIn());
        assertEquals(phone, AppDataCache.getInstance().getPhone());
    }

    @Test
    public void phoneTypedWithATrailingSpaceLogsIn() {
        // a user registers, then types their phone with a trailing space and the right password: they are logged in
        String phone = "13770000101";
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        register(login, phone, "secret0101");

        type(login, R.id.login_PhoneNum, phone + " ");
        type(login, R.id.login_pwd, "secret0101");
        Screens.click(login, R.id.login_btn);
        // Waits for either outcome, so a rejected login ends the wait early and fails the
        // assertions below instead of timing out after 30 s.
        Screens.waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(phone, AppDataCache.getInstance().getPhone());
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; returns null when
     * none matches, so clicking the result would then throw NullPointerException.
     */
    private static android.view.View labelled(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof check in the loop condition gives a leaf view zero iterations.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = labelled(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the main screen's marriage tab and returns what it opens. */
    private static Intent marriageTab(MainActivity main) {
        labelled(main.getWindow().getDecorView(), "婚恋").performClick();
        // Lets the click's posted work run before the started intent is read.
        Screens.idle(0);
        // getNextStartedActivity consumes the intent, so each call sees only what this tap
        // started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Signs in with a platform account (the sign-in service's identity) from the login screen the marriage tab opens. */
    private static LoginActivity signIn(MainActivity main, int platform, String uid, String name) {
        // The sign-in screen reads the platform identity from these properties; uid also names the
        // icon file.
        System.setProperty("ehome.oauth.uid", uid);
        System.setProperty("ehome.oauth.name", name);
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), uid + ".jpg");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // Writes a blank 32x32 JPEG so that the avatar URL points at a real image file.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("ehome.oauth.icon", "file://" + icon.getAbsolutePath());
        LoginActivity login = Screens.open(LoginActivity.class, marriageTab(main));
        Screens.click(login, platform);
        Screens.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return login;
    }

    @Test
    public void platformSignInLandsOnTheTabsAndBindsAPhone() {
        try {
            MainActivity main = Screens.open(MainActivity.class, new Intent());
            // no identity from the sign-in service: cancelled
            LoginActivity cancelled = Screens.open(LoginActivity.class, marriageTab(main));
            // With no ehome.oauth.uid set, the sign-in reports that authorization was cancelled.
            Screens.click(cancelled, R.id.wechat_login);
            Screens.waitFor(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AppDataCache.getInstance().isLoggedIn());

            signIn(main, R.id.wechat_login, "wx-o7701", "微信的阿明");
            assertTrue(AppDataCache.getInstance().isLoggedIn());
            // the platform's avatar is uploaded and becomes the account's portrait, with the platform's name
            Screens.waitFor(() -> Servers.collection("users").matches("(?s).*\\{[^}]*\"portrait\":\"upload/[^}]*\"openId\":\"wx-o7701\".*"));
            String users = Servers.collection("users");
            assertTrue(users, users.matches("(?s).*\\{[^}]*\"nickName\":\"微信的阿明\"[^}]*\"openId\":\"wx-o7701\".*"));
            // Kept so the test can check that binding updates this same user and that a second
            // platform account gets a different id.
            String id = AppDataCache.getInstance().getUserId();

            // the account has no phone: the marriage tab sends it to bind one, with the SMS code the server issued
            Intent toBind = marriageTab(main);
            assertEquals(BindingPhoneActivity.class.getName(), toBind.getComponent().getClassName());
            BindingPhoneActivity bind = Screens.open(BindingPhoneActivity.class, toBind);
            type(bind, R.id.login_PhoneNum, "13900007701");
            type(bind, R.id.login_pwd, "secret77");
            // the screens started for a result so far (the tab's own request to bind) are not the bind screen's
            while (shadowOf(bind).getNextStartedActivityForResult() != null) {
                continue;
            }
            Screens.click(bind, R.id.tvOrderTicket);
            // The verify screen is started for a result only after the server has issued the code.
            Screens.waitFor(() -> Servers.smsCode("13900007701") != null && shadowOf(bind).peekNextStartedActivityForResult() != null);
            Intent toVerify = shadowOf(bind).getNextStartedActivityForResult().intent;
            assertEquals(PhoneVerifyActivity.class.getName(), toVerify.getComponent().getClassName());
            Activity verify = Screens.open(PhoneVerifyActivity.class, toVerify);
            type(verify, R.id.verify_et, Servers.smsCode("13900007701"));
            Screens.click(verify, R.id.tvOrderTicket);
            Screens.waitFor(verify::isFinishing);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            // Requires the id to be followed directly by userMobile, which holds only when both
            // sit in the same stored object.
            assertTrue(Servers.collection("users").contains("\"id\":\"" + id + "\",\"userMobile\":\"13900007701\""));
            // Once a phone is bound, the marriage tab opens BaseInfoActivity instead of the bind
            // screen.
            assertEquals(BaseInfoActivity.class.getName(), marriageTab(main).getComponent().getClassName());

            // another platform account is another user
            AppDataCache.getInstance().setLoggedIn(false);
            MainActivity again = Screens.open(MainActivity.class, new Intent());
            signIn(again, R.id.qq_login, "qq-o7702", "QQ的小红");
            assertTrue(!id.equals(AppDataCache.getInstance().getUserId()));
            assertEquals(BindingPhoneActivity.class.getName(), marriageTab(again).getComponent().getClassName());
        } finally {
            // Cleared even when an assertion fails, so the identity cannot leak into other tests.
            System.clearProperty("ehome.oauth.uid");
            System.clearProperty("ehome.oauth.name");
            System.clearProperty("ehome.oauth.icon");
        }
    }
}
