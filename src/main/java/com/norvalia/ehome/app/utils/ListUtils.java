package com.norvalia.ehome.app.utils;

import java.util.List;

public class ListUtils {

    /**
     * True when both lists hold equal elements in the same order (two nulls are equal).
     */
    public static boolean isEqual(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }
}
