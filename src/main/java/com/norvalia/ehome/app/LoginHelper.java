package com.norvalia.ehome.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvalia.ehome.app.ui.other.login.LoginActivity;

/**
 * Opens the login screen from a screen that needs a logged-in user.
 */
public class LoginHelper {

    public static void navigateToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
