package com.norvalia.ehome.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import org.robolectric.RuntimeEnvironment;

/** Puts the app in the logged-in state as a user does: an account on the stand-in server, then the login screen. */
public final class Accounts {
    private Accounts() {
    }

    /** Logs in through LoginActivity as a new account with the given phone; returns the account's user id. */
    public static String logIn(String phone) {
        device();
        String id = Servers.addUser(phone, CodecUtils.encode("secret1"));
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.login_PhoneNum)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret1");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(login::isFinishing);
        return id;
    }

    /** Signs in through LoginActivity's WeChat button as the platform account uid (the sign-in service's identity). */
    public static void weChat(String uid) {
        device();
        System.setProperty("ehome.oauth.uid", uid);
        try {
            LoginActivity login = Screens.open(LoginActivity.class, new Intent());
            Screens.click(login, R.id.wechat_login);
            Screens.waitFor(login::isFinishing);
        } finally {
            System.clearProperty("ehome.oauth.uid");
        }
    }

    /** The stand-ins running and a phone whose id the app may read. */
    private static void device() {
        Servers.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }
}
