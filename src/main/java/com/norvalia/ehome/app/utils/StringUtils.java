package com.norvalia.ehome.app.utils;

import java.util.regex.Pattern;

/**
 * String checks used by the forms: empty and blank tests, a literal split, and the formats of
 * mainland mobile numbers, ID card numbers, Chinese names, postcodes, e-mail addresses and QQ
 * numbers.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    private static final Pattern POSTCODE = Pattern.compile("^\\d{6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Splits at each occurrence of separator, taken literally; empty pieces between separators
     * are kept, trailing ones dropped.
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        return str.split(Pattern.quote(separator));
    }

    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isIdCardNumber(String str) {
        return str != null && ID_CARD.matcher(str).matches();
    }

    public static boolean isChineseName(String str) {
        return str != null && CHINESE_NAME.matcher(str).matches();
    }

    public static boolean isPostcode(String str) {
        return str != null && POSTCODE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isQQ(String str) {
        return str != null && QQ.matcher(str).matches();
    }
}
