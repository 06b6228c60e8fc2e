/*
 * Stand-in for the app's HTTP backend, which can't be had here: a small working replacement on the JDK's
 * HttpServer. An in-memory store is seeded from one plain data file (stubs/standin/seed.json); each path the
 * app calls is mapped there to a real operation on a named collection, and the answers come in the envelope the
 * app's parsers read: {"status":"10000","message":...,"data" or "datas":...}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ApiServer {
    public static final String OK = "10000";
    public static final String FAILED = "10001";

    private final JsonObject routes;
    private final JsonObject store;
    private final Map<String, byte[]> files = new HashMap<>();
    /** SMS codes issued, by phone; printed when issued, as a phone would show them. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> codeKeys = new HashMap<>();
    private final Random random = new Random();
    /** The last request on each path: its form fields and its Cookie and device headers. */
    public final Map<String, Map<String, String>> lastRequests = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer server;
    private int nextId = 1000;

    public ApiServer(File seed) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        routes = data.getAsJsonObject("routes");
        store = data.getAsJsonObject("collections");
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123/ */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonArray collection(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] upload = null;
        java.util.List<byte[]> uploads = new java.util.ArrayList<>();
        if (type.startsWith("multipart/")) {
            upload = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        signedData(params);
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        synchronized (this) {
            Map<String, String> seen = new LinkedHashMap<>(params);
            seen.put("Cookie", String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            seen.put("device", String.valueOf(ex.getRequestHeaders().getFirst("device")));
            lastRequests.put(path, seen);
            // "@uid": the signed-in user behind the Cookie token (issued at login), a parameter that routes filter,
            // match and store by where the backend knows the user without being told
            JsonObject me = findBy(collection("users"), "token", seen.get("Cookie").replaceFirst("^token=", ""));
            if (me != null) {
                params.put("@uid", me.get("id").getAsString());
            }
            if (files.containsKey(path)) {
                out = files.get(path);
                contentType = "application/octet-stream";
            } else {
                JsonObject route = routes.getAsJsonObject(path);
                if (route != null && "uploadList".equals(route.get("op").getAsString())) {
                    out = uploadList(uploads).toString().getBytes(StandardCharsets.UTF_8);
                } else if (route != null && "uploadOne".equals(route.get("op").getAsString()) && !uploads.isEmpty()) {
                    out = uploadList(uploads).get(0).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject answer = route == null ? fail("no such path: " + path) : me(route, answer(route, params, upload), params);
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(JsonObject route, Map<String, String> p, byte[] upload) {
        String op = route.get("op").getAsString();
        JsonArray coll = route.has("coll") ? collection(route.get("coll").getAsString()) : null;
        String idParam = route.has("id") ? route.get("id").getAsString() : "id";
        switch (op) {
            case "list": {
                JsonArray items = sort(filter(coll, route, p), route);
                // "size": the route's page size when the request names none (default 10).
                int size = intParam(p, route.has("size") ? route.get("size").getAsInt() : 10, "pageSize", "limit", "rows", "size", "page_size");
                // "startIsPage": the route's "start" parameter carries a 1-based page number, not a row offset.
                boolean startIsPage = route.has("startIsPage");
                int page = startIsPage ? intParam(p, 1, "start") : intParam(p, 1, "pageNum", "pageNo", "page", "pageNumber", "page_num");
                // "pageFrom0": the route's page numbers count from 0 (the first page is 0)
                page += route.has("pageFrom0") && first(p, "pageNum", "pageNo", "page", "pageNumber", "page_num") != null ? 1 : 0;
                int start = p.containsKey("start") && !startIsPage ? intParam(p, 0, "start") : (page - 1) * size;
                JsonArray slice = new JsonArray();
                for (int i = start; i < Math.min(items.size(), start + size); i++) {
                    slice.add(computed(route, items.get(i).getAsJsonObject(), p));
                }
                if (route.has("first")) {
                    // "first": the route answers one record (the first match) or "" when none matches
                    return ok(route, slice.size() > 0 ? slice.get(0) : new JsonPrimitive(""), items.size());
                }
                return ok(route, slice, items.size());
            }
            case "detail": {
                JsonObject item = find(coll, p.get(idParam));
                // "colls": further collections a detail looks in for the id (an activity's or a welfare's form)
                for (JsonElement c : route.has("colls") ? route.getAsJsonArray("colls") : new JsonArray()) {
                    item = item != null ? item : find(collection(c.getAsString()), p.get(idParam));
                }
                // "defaults" on a detail: a record the user doesn't have yet starts with these fields (a new wallet)
                if (item == null && route.has("defaults") && p.get(idParam) != null) {
                    item = route.getAsJsonObject("defaults").deepCopy();
                    item.addProperty("id", p.get(idParam));
                    coll.add(item);
                }
                return item == null ? fail("没有找到") : ok(route, computed(route, item, p), 1);
            }
            case "save": {
                // "save": updates the item whose id the request names, else creates one (an edit or a new record)
                JsonObject named = route.deepCopy();
                named.addProperty("op", find(coll, p.get(idParam)) != null ? "update" : "create");
                return answer(named, p, upload);
            }
            case "create": {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().startsWith("@")) {
                        item.add(e.getKey(), posted(route, e.getKey(), e.getValue()));
                    }
                    // "fields": a posted parameter is also stored under the field name the lists answer with.
                    if (route.has("fields") && route.getAsJsonObject("fields").has(e.getKey())) {
                        item.add(route.getAsJsonObject("fields").get(e.getKey()).getAsString(), posted(route, e.getKey(), e.getValue()));
                    }
                }
                item.addProperty("id", String.valueOf(nextId++));
                item.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                // "defaults": fields a new item starts with when the request does not give them.
                if (route.has("defaults")) {
                    for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("defaults").entrySet()) {
                        if (!item.has(e.getKey())) {
                            item.add(e.getKey(), e.getValue().deepCopy());
                        }
                    }
                }
                // "stamp": the field that holds the creation time (epoch milliseconds) where the lists read it.
                if (route.has("stamp")) {
                    item.addProperty(route.get("stamp").getAsString(), String.valueOf(System.currentTimeMillis()));
                }
                copy(route, item, p);
                derive(route, item);
                String refused = adds(route, item, p);
                if (refused != null) {
                    return fail(refused);
                }
                coll.add(item);
                return ok(route, item, 1);
            }
            case "update": {
                // several ids may come comma-separated; "rename": {param: field} stores a parameter under a field
                JsonObject rename = route.has("rename") ? route.getAsJsonObject("rename") : new JsonObject();
                JsonObject item = null;
                for (String id : String.valueOf(p.get(idParam)).split(",")) {
                    // "match": {param: field} names the item by several fields instead of its id
                    item = route.has("match") ? match(coll, route.getAsJsonObject("match"), p) : find(coll, id);
                    if (item == null) {
                        return fail("没有找到");
                    }
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        if (!e.getKey().equals(idParam) && (rename.has(e.getKey()) || !e.getKey().startsWith("@"))) {
                            String field = rename.has(e.getKey()) ? rename.get(e.getKey()).getAsString() : e.getKey();
                            item.add(field, posted(route, e.getKey(), e.getValue()));
                        }
                    }
                    // "set": {field: value} fixed values the operation stores (e.g. a state it moves to)
                    if (route.has("set")) {
                        for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                            item.add(e.getKey(), e.getValue().deepCopy());
                        }
                    }
                    copy(route, item, p);
                    derive(route, item);
                }
                return ok(route, item, 1);
            }
            case "delete": {
                // "match": {param: field} deletes the items named by several fields (e.g. a follow of one user by another)
                if (route.has("match")) {
                    for (JsonObject item; (item = match(coll, route.getAsJsonObject("match"), p)) != null; ) {
                        coll.remove(item);
                    }
                    return ok(route, new JsonObject(), 0);
                }
                // several ids may come comma-separated (a multi-select delete)
                for (String id : String.valueOf(p.get(idParam)).split(",")) {
                    JsonObject item = find(coll, id);
                    if (item == null) {
                        return fail("没有找到");
                    }
                    coll.remove(item);
                }
                return ok(route, new JsonObject(), 0);
            }
            case "toggle": {
                JsonObject item = find(coll, p.get(idParam));
                if (item == null) {
                    return fail("没有找到");
                }
                String flag = route.get("flag").getAsString();
                // "per": {"user": param, "into": collection}: the flag is each user's own; the items a user has
                // marked are kept in "into" as copies under the user's id (with "rename"d fields and "set" values)
                JsonObject per = route.has("per") ? route.getAsJsonObject("per") : null;
                JsonObject mine = null;
                if (per != null) {
                    JsonObject by = new JsonObject();
                    by.addProperty(idParam, "id");
                    by.addProperty(per.get("user").getAsString(), per.get("user").getAsString());
                    mine = match(collection(per.get("into").getAsString()), by, p);
                }
                // "on": true/false sets the flag as the path says (an add or a delete path), {param: value} as the
                // request says (on where the parameter has that value), instead of switching it
                boolean was = per == null ? "1".equals(string(item, flag)) : mine != null;
                JsonObject onIf = route.has("on") && route.get("on").isJsonObject() ? route.getAsJsonObject("on") : null;
                boolean on = onIf != null ? onIf.entrySet().stream().allMatch(e -> e.getValue().getAsString().equals(p.get(e.getKey())))
                        : route.has("on") ? route.get("on").getAsBoolean() : !was;
                if (per == null) {
                    item.addProperty(flag, on ? "1" : "0");
                }
                if (per != null && !on && was) {
                    collection(per.get("into").getAsString()).remove(mine);
                } else if (per != null && on && !was) {
                    mine = item.deepCopy();
                    mine.addProperty(flag, "1");
                    mine.addProperty(per.get("user").getAsString(), p.get(per.get("user").getAsString()));
                    for (Map.Entry<String, JsonElement> e : (per.has("rename") ? per.getAsJsonObject("rename") : new JsonObject()).entrySet()) {
                        mine.add(e.getValue().getAsString(), item.get(e.getKey()));
                    }
                    for (Map.Entry<String, JsonElement> e : (per.has("set") ? per.getAsJsonObject("set") : new JsonObject()).entrySet()) {
                        mine.add(e.getKey(), e.getValue().deepCopy());
                    }
                    collection(per.get("into").getAsString()).add(mine);
                }
                if (route.has("count") && on != was) {
                    String count = route.get("count").getAsString();
                    int n = item.has(count) ? Integer.parseInt(string(item, count)) : 0;
                    item.addProperty(count, String.valueOf(Math.max(0, n + (on ? 1 : -1))));
                }
                JsonObject shown = item.deepCopy();
                shown.addProperty(flag, on ? "1" : "0");
                return ok(route, shown, 1);
            }
            case "upload": {
                if (upload == null) {
                    return fail("没有文件");
                }
                String name = "imgfile/upload/" + (nextId++) + ".jpg";
                files.put(name, upload);
                JsonObject item = new JsonObject();
                item.addProperty("url", name.substring("imgfile/".length()));
                return ok(route, item, 1);
            }
            default:
                return account(op, route, p);
        }
    }

    // Op "uploadOne" answers a single-file upload the same way, by the bare object {id, path} of the stored file.
    /** Op "uploadList": a multi-file upload answered, as that endpoint does, by a bare array [{id, path}] of the stored
     *  files, one per file part. */
    private JsonArray uploadList(java.util.List<byte[]> uploads) {
        JsonArray out = new JsonArray();
        for (byte[] upload : uploads) {
            String id = String.valueOf(nextId++);
            String name = "imgfile/upload/" + id + ".jpg";
            files.put(name, upload);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("path", name.substring("imgfile/".length()));
            out.add(item);
            collection("uploads").add(item.deepCopy());
        }
        return out;
    }

    /** The account operations: SMS code, register, login, lost password, bind phone, password change, profile. */
    private JsonObject account(String op, JsonObject route, Map<String, String> p) {
        JsonArray users = collection("users");
        String phone = first(p, "user_account", "userAccount", "userMobile", "phone", "account", "mobile");
        JsonObject user = findBy(users, "userMobile", phone);
        switch (op) {
            case "smsCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                String key = "k" + (nextId++);
                smsCodes.put(phone, code);
                codeKeys.put(key, phone + "/" + code);
                System.out.println("[api stand-in] SMS code for " + phone + ": " + code);
                JsonObject data = new JsonObject();
                data.addProperty("codeKey", key);
                return ok(route, data, 1);
            }
            case "register":
            case "lostPassword":
            case "bindPhone": {
                if (!(phone + "/" + first(p, "code", "verifyCode", "smsCode")).equals(codeKeys.get(p.get("codeKey")))) {
                    return fail("验证码错误");
                }
                String password = first(p, "user_password", "userPassword", "password", "newPassword");
                if (op.equals("register")) {
                    if (user != null) {
                        return fail("该手机号已注册");
                    }
                    user = newUser(phone);
                    users.add(user);
                } else if (op.equals("bindPhone")) {
                    user = findBy(users, "id", first(p, "userId", "user_id", "id"));
                    if (user == null) {
                        return fail("用户不存在");
                    }
                    user.addProperty("userMobile", phone);
                } else if (user == null) {
                    return fail("用户不存在");
                }
                if (password != null) {
                    user.addProperty("password", password);
                }
                codeKeys.remove(p.get("codeKey"));
                return ok(route, wrapUser(user), 1);
            }
            case "login": {
                String password = first(p, "userPassword", "user_password", "password");
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
                    return fail("用户名或密码错误");
                }
                user.addProperty("token", "t" + Long.toHexString(random.nextLong()));
                user.addProperty("lastLoginTime", String.valueOf(System.currentTimeMillis()));
                return ok(route, wrapUser(user), 1);
            }
            case "thirdLogin": {
                JsonObject other = findBy(users, "openId", phone);
                if (other == null) {
                    other = newUser("");
                    other.addProperty("openId", phone);
                    users.add(other);
                }
                other.addProperty("token", "t" + Long.toHexString(random.nextLong()));
                return ok(route, wrapUser(other), 1);
            }
            case "changePassword": {
                if (user == null || !user.get("password").getAsString().equals(first(p, "old_user_password", "oldPassword"))) {
                    return fail("原密码错误");
                }
                user.addProperty("password", first(p, "user_password", "newPassword"));
                return ok(route, new JsonObject(), 1);
            }
            case "userInfo": {
                JsonObject u = findBy(users, "id", first(p, "userId", "user_id", "appUserId", "id"));
                // the endpoint answers the user itself under "data" (id, nickName, portrait), as its callers read it
                return u == null ? fail("用户不存在") : ok(route, wrapUser(u).get("allInfo"), 1);
            }
            case "updateUser": {
                JsonObject u = findBy(users, "id", first(p, "userId", "user_id", "appUserId", "id"));
                if (u == null) {
                    return fail("用户不存在");
                }
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (route.has("fields") && route.getAsJsonObject("fields").has(e.getKey())) {
                        u.addProperty(route.getAsJsonObject("fields").get(e.getKey()).getAsString(), e.getValue());
                    }
                }
                return ok(route, wrapUser(u), 1);
            }
            case "setPayPassword": {
                // the pay password of the user, set with the SMS code sent to the user's phone
                JsonObject u = findBy(users, "id", first(p, "userId", "user_id", "appUserId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!(string(u, "userMobile") + "/" + p.get("code")).equals(codeKeys.get(p.get("codeKey")))) {
                    return fail("验证码错误");
                }
                u.addProperty("payPass", first(p, "payPass", "newPayPass"));
                codeKeys.remove(p.get("codeKey"));
                return ok(route, new JsonObject(), 1);
            }
            case "hasPayPassword": {
                JsonObject u = findBy(users, "id", first(p, "userId", "user_id", "appUserId"));
                return ok(route, new JsonPrimitive(u != null && u.has("payPass") ? 1 : 0), 1);
            }
            case "walletPay": {
                // a debit of the user's wallet ("wallets", id = user id, "money") by the route's "amount" parameter, with
                // the user's pay password; a wrong one answers status 40004 and the user's count of wrong passwords as
                // "data" (inside the route's "errorWrap"); a payment is recorded in the route's "coll" as "create" does
                JsonObject u = findBy(users, "id", first(p, "userId", "user_id", "appUserId"));
                u = u == null ? user : u;
                if (u == null || !u.has("payPass")) {
                    return fail(u == null ? "用户不存在" : "请先设置支付密码");
                }
                if (!u.get("payPass").getAsString().equals(first(p, "payPass", "pass"))) {
                    int errors = (u.has("payErrors") ? u.get("payErrors").getAsInt() : 0) + 1;
                    u.addProperty("payErrors", errors);
                    JsonObject wrong = fail("支付密码错误");
                    wrong.addProperty("status", "40004");
                    wrong.add("data", route.has("errorWrap") ? fill(route.get("errorWrap").deepCopy(), new JsonPrimitive(errors), errors)
                            : new JsonPrimitive(String.valueOf(errors)));
                    return wrong;
                }
                String uid = u.get("id").getAsString();
                JsonObject wallet = findBy(collection("wallets"), "id", uid);
                java.math.BigDecimal amount = new java.math.BigDecimal(p.get(route.get("amount").getAsString()));
                if (wallet == null || new java.math.BigDecimal(string(wallet, "money")).compareTo(amount) < 0) {
                    return fail("余额不足");
                }
                wallet.addProperty("money", new java.math.BigDecimal(string(wallet, "money")).subtract(amount));
                u.addProperty("payErrors", 0);
                Map<String, String> paid = new LinkedHashMap<>(p);
                paid.remove("payPass");
                paid.remove("pass");
                paid.put("userId", uid);
                JsonObject record = route.deepCopy();
                record.addProperty("op", "create");
                return route.has("coll") ? answer(record, paid, null) : ok(route, new JsonObject(), 1);
            }
            case "ok":
                return ok(route, route.has("data") ? route.get("data") : new JsonObject(), 0);
            default:
                return fail("unknown operation " + op);
        }
    }

    /** Adds an account as registering does (the password as the app sends it), or sets the password of the phone's
     *  account, and returns its id. */
    public synchronized String addUser(String phone, String password) {
        JsonObject user = findBy(collection("users"), "userMobile", phone);
        if (user == null) {
            user = newUser(phone);
            collection("users").add(user);
        }
        user.addProperty("password", password);
        return user.get("id").getAsString();
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(nextId++));
        u.addProperty("userMobile", phone);
        u.addProperty("nickName", phone.isEmpty() ? "用户" : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("portrait", "");
        u.addProperty("invitationCode", "I" + nextId);
        u.addProperty("isMember", "0");
        u.addProperty("goldCoinsNum", "20");
        u.addProperty("sex", "1");
        return u;
    }

    private JsonObject wrapUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        JsonObject data = new JsonObject();
        data.add("allInfo", copy);
        return data;
    }

    /** "flags" and "counts": {field: {"coll": c, "match": {recordField: itemField or "@param"}}}: fields computed on
     *  each item answered, "1"/"0" whether a record of c matches the item (and the request's parameter), or how many
     *  do: the requester's like of an item, its comment count. */
    private JsonObject computed(JsonObject route, JsonObject item, Map<String, String> p) {
        if (!route.has("flags") && !route.has("counts") && !route.has("picks")) {
            return item;
        }
        JsonObject out = item.deepCopy();
        for (String kind : new String[]{"flags", "counts"}) {
            for (Map.Entry<String, JsonElement> f : (route.has(kind) ? route.getAsJsonObject(kind) : new JsonObject()).entrySet()) {
                JsonObject rule = f.getValue().getAsJsonObject();
                int n = 0;
                for (JsonElement e : collection(rule.get("coll").getAsString())) {
                    boolean all = true;
                    for (Map.Entry<String, JsonElement> m : rule.getAsJsonObject("match").entrySet()) {
                        String from = m.getValue().getAsString();
                        String want = from.startsWith("@") ? p.get(from) : from.startsWith("=") ? from.substring(1) : string(item, from);
                        all &= want != null && want.equals(string(e.getAsJsonObject(), m.getKey()));
                    }
                    n += all ? 1 : 0;
                }
                out.addProperty(f.getKey(), kind.equals("flags") ? (n > 0 ? "1" : "0") : String.valueOf(n));
            }
        }
        picks(route, out, p);
        return out;
    }

    /** "picks": {field: {"coll": c, "match": {...} as "flags", "field": f}}: the item's field, for the requester, is f of
     *  the record of c that matches (the button text of the user's own sign-up); with none it keeps its own value. */
    private void picks(JsonObject route, JsonObject out, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> f : (route.has("picks") ? route.getAsJsonObject("picks") : new JsonObject()).entrySet()) {
            JsonObject rule = f.getValue().getAsJsonObject();
            for (JsonElement e : collection(rule.get("coll").getAsString())) {
                boolean all = true;
                for (Map.Entry<String, JsonElement> m : rule.getAsJsonObject("match").entrySet()) {
                    String from = m.getValue().getAsString();
                    String want = from.startsWith("@") ? p.get(from) : from.startsWith("=") ? from.substring(1) : string(out, from);
                    all &= want != null && want.equals(string(e.getAsJsonObject(), m.getKey()));
                }
                if (all && e.getAsJsonObject().has(rule.get("field").getAsString())) {
                    out.add(f.getKey(), e.getAsJsonObject().get(rule.get("field").getAsString()).deepCopy());
                }
            }
        }
    }

    /** "json": [param]: these posted parameters are JSON text (a form's answers) and are stored as JSON. */
    private static JsonElement posted(JsonObject route, String name, String value) {
        if (route.has("json") && route.getAsJsonArray("json").contains(new JsonPrimitive(name))) {
            try {
                return JsonParser.parseString(value);
            } catch (Exception notJson) {
                // stored as text
            }
        }
        return new JsonPrimitive(value);
    }

    /** "copy": [{"coll": c, "id": param, "fields": {from: to}}]: a new record takes fields of the record of c whose id the
     *  request's param names (the activity a sign-up is for, the signed-in user by "@uid", an uploaded picture). */
    private void copy(JsonObject route, JsonObject item, Map<String, String> p) {
        for (JsonElement c : route.has("copy") ? route.getAsJsonArray("copy") : new JsonArray()) {
            JsonObject rule = c.getAsJsonObject();
            JsonObject from = find(collection(rule.get("coll").getAsString()), p.get(rule.get("id").getAsString()));
            for (Map.Entry<String, JsonElement> f : rule.getAsJsonObject("fields").entrySet()) {
                if (from != null && from.has(f.getKey())) {
                    item.add(f.getValue().getAsString(), from.get(f.getKey()).deepCopy());
                }
            }
        }
    }

    /** "derive": {field: value}: fields a create or update stores, computed from the record's own fields in order; a value
     *  is text, "$field" (another field's value), "@now:pattern" (the time in that form), {"split": field} (a comma list
     *  as an array) or {"by": "f1/f2", "v1/v2": value, "*": value} (chosen by those fields). */
    private static void derive(JsonObject route, JsonObject item) {
        for (Map.Entry<String, JsonElement> d : (route.has("derive") ? route.getAsJsonObject("derive") : new JsonObject()).entrySet()) {
            JsonElement v = d.getValue();
            if (v.isJsonObject() && v.getAsJsonObject().has("split")) {
                JsonArray parts = new JsonArray();
                for (String part : String.valueOf(string(item, v.getAsJsonObject().get("split").getAsString())).split(",")) {
                    if (!part.trim().isEmpty() && !part.equals("null")) {
                        parts.add(part.trim());
                    }
                }
                item.add(d.getKey(), parts);
                continue;
            }
            if (v.isJsonObject()) {
                java.util.List<String> key = new java.util.ArrayList<>();
                for (String f : v.getAsJsonObject().has("by") ? v.getAsJsonObject().get("by").getAsString().split("/") : new String[0]) {
                    key.add(String.valueOf(string(item, f)));
                }
                v = v.getAsJsonObject().has(String.join("/", key)) ? v.getAsJsonObject().get(String.join("/", key)) : v.getAsJsonObject().get("*");
            }
            String text = v.getAsString();
            item.addProperty(d.getKey(), text.startsWith("$") ? String.valueOf(string(item, text.substring(1)))
                    : text.startsWith("@now:") ? new java.text.SimpleDateFormat(text.substring(5)).format(new java.util.Date()) : text);
        }
    }

    /** "add": [{"coll": c, "id": param, "field": f, "by": n or "field" or "-field"}]: adds a number (or the new record's
     *  field) to f of the record of c named by the request's param: the signed-in user's gold ("@uid", goldCoinsNum), a
     *  share count. With "log": {"coll": c, "name": text} a gold change is also recorded there for the user. A result below
     *  0 stops the operation (its message is answered). */
    private String adds(JsonObject route, JsonObject item, Map<String, String> p) {
        JsonArray rules = route.has("add") ? route.getAsJsonArray("add") : new JsonArray();
        java.util.List<Runnable> done = new java.util.ArrayList<>();
        for (JsonElement r : rules) {
            JsonObject rule = r.getAsJsonObject();
            JsonObject target = find(collection(rule.get("coll").getAsString()), p.get(rule.get("id").getAsString()));
            String by = rule.get("by").getAsString();
            String amount = by.matches("-?\\d+") ? by : String.valueOf(string(item, by.replaceFirst("^-", "")));
            if (target == null || !amount.matches("-?\\d+")) {
                continue;
            }
            int n = Integer.parseInt(amount) * (by.startsWith("-") && !by.matches("-?\\d+") ? -1 : 1);
            String field = rule.get("field").getAsString();
            int now = (target.has(field) ? Integer.parseInt(string(target, field)) : 0) + n;
            if (now < 0) {
                return "金币不足";
            }
            done.add(() -> target.addProperty(field, String.valueOf(now)));
            if (rule.has("log") && n != 0) {
                JsonObject log = new JsonObject();
                log.addProperty("appUserId", p.get(rule.get("id").getAsString()));
                log.addProperty("goldCoinsChangeName", rule.getAsJsonObject("log").get("name").getAsString());
                log.addProperty("changeTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                log.addProperty("goldCoinsChangeDerection", n > 0 ? "1" : "0");
                log.addProperty("goldCoinsChangeNum", String.valueOf(Math.abs(n)));
                done.add(() -> collection(rule.getAsJsonObject("log").get("coll").getAsString()).add(log));
            }
        }
        done.forEach(Runnable::run);
        return null;
    }

    /** "me": {answerField: userField}: the answer's payload also carries these fields of the signed-in user's record
     *  (the gold total, the SMS setting, the count of wrong pay passwords), "0" where the user has none. */
    private JsonObject me(JsonObject route, JsonObject answer, Map<String, String> p) {
        JsonObject user = find(collection("users"), p.get("@uid"));
        String key = route.has("key") ? route.get("key").getAsString() : "data";
        if (route.has("me") && user != null && answer.has(key) && answer.get(key).isJsonObject()) {
            answer.add(key, answer.get(key).deepCopy());
            for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("me").entrySet()) {
                JsonElement v = user.get(f.getValue().getAsString());
                answer.getAsJsonObject(key).add(f.getKey(), v == null ? new JsonPrimitive("0") : v.deepCopy());
            }
        }
        return answer;
    }

    /** "sort": "field" (ascending) or "-field" (descending), as numbers where both values are numbers. */
    private static JsonArray sort(JsonArray items, JsonObject route) {
        if (!route.has("sort")) {
            return items;
        }
        String by = route.get("sort").getAsString();
        String field = by.replaceFirst("^-", "");
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> {
            String x = String.valueOf(string(a.getAsJsonObject(), field));
            String y = String.valueOf(string(b.getAsJsonObject(), field));
            int c = x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+") ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
            return by.startsWith("-") ? -c : c;
        });
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private JsonArray filter(JsonArray coll, JsonObject route, Map<String, String> p) {
        JsonArray out = new JsonArray();
        JsonObject by = route.has("filter") ? route.getAsJsonObject("filter") : new JsonObject();
        for (JsonElement e : coll) {
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : by.entrySet()) {
                String want = p.get(f.getKey());
                // a "@" parameter (the signed-in user) filters always: with no user, nothing is the user's own
                if ((want != null && !want.isEmpty() || f.getKey().startsWith("@")) && !String.valueOf(want).equals(string(e.getAsJsonObject(), f.getValue().getAsString()))) {
                    keep = false;
                }
            }
            // "like": {param: field} keeps the items whose field contains the parameter's text (a search box)
            JsonObject like = route.has("like") ? route.getAsJsonObject("like") : new JsonObject();
            for (Map.Entry<String, JsonElement> f : like.entrySet()) {
                String want = p.get(f.getKey());
                String have = string(e.getAsJsonObject(), f.getValue().getAsString());
                if (want != null && !want.isEmpty() && (have == null || !have.contains(want))) {
                    keep = false;
                }
            }
            if (keep) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject match(JsonArray coll, JsonObject by, Map<String, String> p) {
        for (JsonElement e : coll) {
            boolean all = true;
            for (Map.Entry<String, JsonElement> f : by.entrySet()) {
                // "?param": matched only when the request sends it (a ticket's sign, sent by some callers only)
                if (f.getKey().startsWith("?")) {
                    String sent = p.get(f.getKey().substring(1));
                    all &= sent == null || sent.equals(string(e.getAsJsonObject(), f.getValue().getAsString()));
                    continue;
                }
                if (p.get(f.getKey()) == null || !p.get(f.getKey()).equals(string(e.getAsJsonObject(), f.getValue().getAsString()))) {
                    all = false;
                }
            }
            if (all) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray coll, String id) {
        return findBy(coll, "id", id);
    }

    private static JsonObject findBy(JsonArray coll, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : coll) {
            if (value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The envelope: the payload goes under the route's "key" (data by default), inside its "wrap" if it has one;
     *  the route's "top" fields (templates like "wrap") join the envelope itself. */
    private JsonObject ok(JsonObject route, JsonElement payload, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("status", OK);
        o.addProperty("message", "成功");
        o.addProperty("total", total);
        if (route.has("wrap")) {
            payload = fill(route.get("wrap").deepCopy(), payload, total);
        }
        o.add(route.has("key") ? route.get("key").getAsString() : "data", payload);
        if (route.has("top")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("top").entrySet()) {
                o.add(e.getKey(), fill(e.getValue().deepCopy(), payload, total));
            }
        }
        return o;
    }

    private static JsonElement fill(JsonElement template, JsonElement payload, int total) {
        if (template.isJsonPrimitive() && "$".equals(template.getAsString())) {
            return payload;
        }
        if (template.isJsonPrimitive() && "$id".equals(template.getAsString()) && payload.isJsonObject()) {
            return payload.getAsJsonObject().get("id");
        }
        // "$.field": a field of the answered record (its form's field names)
        if (template.isJsonPrimitive() && template.getAsString().startsWith("$.") && payload.isJsonObject()) {
            return payload.getAsJsonObject().has(template.getAsString().substring(2)) ? payload.getAsJsonObject().get(template.getAsString().substring(2)) : new JsonArray();
        }
        if (template.isJsonPrimitive() && "$total".equals(template.getAsString())) {
            return new JsonPrimitive(total);
        }
        if (template.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                e.setValue(fill(e.getValue(), payload, total));
            }
        }
        if (template.isJsonArray()) {
            for (int i = 0; i < template.getAsJsonArray().size(); i++) {
                template.getAsJsonArray().set(i, fill(template.getAsJsonArray().get(i), payload, total));
            }
        }
        return template;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", FAILED);
        o.addProperty("message", message);
        return o;
    }

    /** A signed "data" parameter (CommonUtil.buildSignedJson: URL-encoded TokenCrypto text of a JSON object):
     *  its fields join the plain parameters (a plain parameter of the same name wins). */
    private static void signedData(Map<String, String> params) {
        String data = params.get("data");
        if (data == null) {
            return;
        }
        try {
            String text = new String(java.util.Base64.getDecoder().decode(URLDecoder.decode(data, "UTF-8")), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (!params.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } catch (Exception notSigned) {
            // a plain "data" field
        }
    }

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.containsKey(n)) {
                return p.get(n);
            }
        }
        return null;
    }

    private static int intParam(Map<String, String> p, int dflt, String... names) {
        try {
            String v = first(p, names);
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Reads the text fields into params and every file part into files; returns the first file part. */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> params, java.util.List<byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                if (file == null) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                }
            } else if (m.find()) {
                params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
