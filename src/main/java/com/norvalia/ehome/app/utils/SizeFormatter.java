package com.norvalia.ehome.app.utils;

import java.util.Locale;

/**
 * Byte counts as the settings screen shows them.
 */
public class SizeFormatter {

    /**
     * e.g. 1572864 -> "1.50M".
     */
    public static String formatMegabytes(long bytes) {
        return String.format(Locale.CHINA, "%.2fM", bytes / 1024f / 1024f);
    }
}
