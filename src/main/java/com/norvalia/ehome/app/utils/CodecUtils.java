package com.norvalia.ehome.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of passwords and personal fields (name, ID number, phones) for the protocol: the UTF-8
 * bytes in Base64 without line breaks. decode reverses encode; the server uses the same pair.
 */
public class CodecUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }
}
