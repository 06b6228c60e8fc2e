/*
 * Holds one permission name: a fixed prefix joined with the package name.
 */
package com.norvalia.ehome.app;

public final class GetuiConfig {

    public static final class GetuiPermission {

        public static final String app = "getui.permission.GetuiService." + "com.norvalia.ehome.app";

    }
}
