/*
 * Starts the stand-in servers (ApiServer, ChatServer) once per JVM on free loopback ports and points the app at
 * them through its setting (system properties ehome.server and ehome.chat, read by ApiUrls). Tests and the start
 * program load this class through the system class loader, so the servers run outside Robolectric's sandbox.
 */
package standin;

import java.io.File;

public final class Standins {
    private static ApiServer api;
    private static ChatServer chat;

    private Standins() {
    }

    /** Starts both servers if they are not running, sets the app's setting, and returns {http url, chat url}. */
    public static synchronized String[] start() throws Exception {
        if (api == null) {
            api = new ApiServer(new File(System.getProperty("ehome.seed", "stubs/standin/seed.json")));
            System.setProperty("ehome.server", api.start());
            chat = new ChatServer();
            System.setProperty("ehome.chat", chat.start());
        }
        return new String[]{System.getProperty("ehome.server"), System.getProperty("ehome.chat")};
    }

    /** The last SMS code the HTTP stand-in issued for a phone, as the phone would show it. */
    public static synchronized String smsCode(String phone) {
        return api.smsCodes.get(phone);
    }

    /** Adds an account to the HTTP stand-in (the password as the app sends it) and returns its id. */
    public static synchronized String addUser(String phone, String password) {
        return api.addUser(phone, password);
    }

    /** A collection of the HTTP stand-in's store, as JSON text. */
    public static synchronized String collection(String name) {
        return api.collection(name).toString();
    }

    /** Adds an item (JSON object text) to a collection of the HTTP stand-in's store; it replaces an item of the same "id". */
    public static synchronized void add(String collection, String json) {
        com.google.gson.JsonObject item = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        com.google.gson.JsonArray items = api.collection(collection);
        for (int i = 0; i < items.size(); i++) {
            if (item.has("id") && items.get(i).isJsonObject() && item.get("id").equals(items.get(i).getAsJsonObject().get("id"))) {
                items.set(i, item);
                return;
            }
        }
        items.add(item);
    }

    /** The last request the HTTP stand-in got on a path (e.g. "app/user/login"): its fields and Cookie/device headers. */
    public static synchronized String lastRequest(String path) {
        return String.valueOf(api.lastRequests.get(path));
    }

    /** The chat messages the chat stand-in relayed or kept, as text. */
    public static synchronized String chatMessages() {
        return chat.messages.toString();
    }
}
