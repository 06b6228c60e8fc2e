package com.norvalia.ehome.app.utils;

import android.icu.text.Transliterator;

/**
 * Hanyu pinyin of Chinese text through the platform's ICU transliterator, e.g. "广州" ->
 * "guangzhou" (no tones, no spaces). Other characters pass through.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
