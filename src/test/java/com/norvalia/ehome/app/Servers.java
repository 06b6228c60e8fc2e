package com.norvalia.ehome.app;

/**
 * Starts the stand-in servers (stubs/standin) once per JVM, through the system class loader so that they run
 * outside Robolectric's sandbox, and points the app at them (system properties ehome.server, ehome.chat).
 */
public final class Servers {
    private Servers() {
    }

    private static Object call(String method, Object... args) {
        try {
            Class<?> standins = ClassLoader.getSystemClassLoader().loadClass("standin.Standins");
            for (java.lang.reflect.Method m : standins.getMethods()) {
                if (m.getName().equals(method)) {
                    return m.invoke(null, args);
                }
            }
            throw new IllegalArgumentException(method);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String[] start() {
        if (System.getProperty("ehome.server") != null) {
            // started already, here or by the start program (Start.main)
            return new String[]{System.getProperty("ehome.server"), System.getProperty("ehome.chat")};
        }
        return (String[]) call("start");
    }

    /** The SMS code the stand-in server issued for a phone. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** Adds an account to the stand-in server (the password as the app sends it) and returns its id. */
    public static String addUser(String phone, String password) {
        return (String) call("addUser", phone, password);
    }

    /** A collection of the stand-in server's store, as JSON text. */
    public static String collection(String name) {
        return (String) call("collection", name);
    }

    /** Adds an item (JSON object text) to a collection of the stand-in server's store; it replaces an item of the same "id". */
    public static void add(String collection, String json) {
        call("add", collection, json);
    }

    /** The last request the stand-in HTTP server got on a path: its form fields and Cookie/device headers. */
    public static String lastRequest(String path) {
        return (String) call("lastRequest", path);
    }

    public static String chatMessages() {
        return (String) call("chatMessages");
    }
}
