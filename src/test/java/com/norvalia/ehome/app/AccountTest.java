package com.norvalia.ehome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with the SMS code the server issued, then log in (once with a wrong password). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        Servers.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogIn() {
        String phone = "13900000001";
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.click(login, R.id.rigister_btn);
        Activity register = Screens.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.regist_PhoneNum, phone);
        Screens.click(register, R.id.regist_btn_code);
        Screens.waitFor(() -> Servers.smsCode(phone) != null && "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.regist_code, Servers.smsCode(phone));
        type(register, R.id.regist_pwd, "secret1");
        Screens.click(register, R.id.regist_btn);
        Screens.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_PhoneNum, phone);
        type(login, R.id.login_pwd, "wrong");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDataCache.getInstance().isLoggedIn());

        type(login, R.id.login_pwd, "secret1");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(login::isFinishing);
        assertTrue(AppDataCache.getInstance().isLoggedIn());
        assertEquals(phone, AppDataCache.getInstance().getPhone());
    }
}
