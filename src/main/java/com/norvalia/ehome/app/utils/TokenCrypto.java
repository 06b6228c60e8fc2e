package com.norvalia.ehome.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Wrapping of signed payloads and application fields for the protocol: the UTF-8 bytes in Base64
 * without line breaks (the result may hold '+', '/' and '=', so callers URL-encode it for a
 * query). decryptToken reverses encryptToken; the server uses the same pair.
 */
public class TokenCrypto {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encryptToken(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static String decryptToken(String token) throws Exception {
        return new String(Base64.decode(token, Base64.NO_WRAP), UTF_8);
    }
}
