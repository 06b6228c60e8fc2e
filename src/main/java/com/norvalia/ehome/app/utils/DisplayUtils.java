package com.norvalia.ehome.app.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion from the system display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int spToPx(android.content.Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * A distance in metres as shown on the lists: "850m" below a kilometre, else "1.2km".
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return String.format(java.util.Locale.CHINA, "%.1fkm", meters / 1000);
    }
}
