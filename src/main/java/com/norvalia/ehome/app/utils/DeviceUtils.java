/*
 * Reads the app's own PackageInfo on each call and returns its version name or version code.
 */
package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, as the update checks and the about screen read it.
 */
public class DeviceUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only; an unknown package name gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to "" here, and getVersionCode to 0, when the info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
