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
        // "@today+N" in the seed: the date N days after the server's start (yyyy-MM-dd), so that what it holds lies ahead on any day
        java.util.regex.Matcher days = java.util.regex.Pattern.compile("@today\\+(\\d+)").matcher(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        StringBuffer dated = new StringBuffer();
        while (days.find()) {
            days.appendReplacement(dated, java.time.LocalDate.now().plusDays(Integer.parseInt(days.group(1))).toString());
        }
        JsonObject data = JsonParser.parseString(days.appendTail(dated).toString()).getAsJsonObject();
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
        if (uploads.isEmpty() && params.containsKey("file")) {
            // a single upload may send its image as a Base64 text field "file" (the sign-in avatar)
            uploads.add(java.util.Base64.getMimeDecoder().decode(params.get("file")));
        }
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
            // the "files" collection: files the backend holds (attachments), each its "text" served at its "path"
            JsonObject held = findBy(collection("files"), "path", path);
            if (held != null && !files.containsKey(path)) {
                files.put(path, string(held, "text").getBytes(StandardCharsets.UTF_8));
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
                    JsonObject answer = route == null ? fail("no such path: " + path) : many(route, params, upload);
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

    /** "many": param: a request whose param holds comma-separated values is run once for each value (a like of several
     *  people at once is a like of each, with its "then"); the last answer stands. */
    private JsonObject many(JsonObject route, Map<String, String> params, byte[] upload) {
        String name = route.has("many") ? route.get("many").getAsString() : null;
        JsonObject answer = null;
        for (String v : name != null && params.get(name) != null ? params.get(name).split(",") : new String[]{null}) {
            Map<String, String> p = new LinkedHashMap<>(params);
            if (v != null) {
                p.put(name, v.trim());
            }
            answer = me(route, then(route, answer(route, p, upload), p), p);
        }
        return answer;
    }

    private JsonObject answer(JsonObject route, Map<String, String> p, byte[] upload) {
        String op = route.get("op").getAsString();
        JsonArray coll = route.has("coll") ? collection(route.get("coll").getAsString()) : null;
        String idParam = route.has("id") ? route.get("id").getAsString() : "id";
        switch (op) {
            case "list": {
                JsonArray items = near(sort(existing(filter(coll, route, p), route, p), route), route, p);
                // "size": the route's page size when the request names none (default 10).
                int size = intParam(p, route.has("size") ? route.get("size").getAsInt() : 10, "pageSize", "limit", "rows", "size", "page_size", "iDisplayLength");
                // "startIsPage": the route's "start" parameter carries a 1-based page number, not a row offset.
                boolean startIsPage = route.has("startIsPage");
                int page = startIsPage ? intParam(p, 1, "start") : intParam(p, 1, "pageNum", "pageNo", "page", "pageNumber", "page_num", "iDisplayStart");
                // "pageFrom0": the route's page numbers count from 0 (the first page is 0)
                page += route.has("pageFrom0") && first(p, "pageNum", "pageNo", "page", "pageNumber", "page_num") != null ? 1 : 0;
                int start = p.containsKey("start") && !startIsPage ? intParam(p, 0, "start") : (page - 1) * size;
                JsonArray slice = new JsonArray();
                for (int i = start; i < Math.min(items.size(), start + size); i++) {
                    slice.add(each(route, dated(route, computed(route, items.get(i).getAsJsonObject(), p)), items.size()));
                }
                if (route.has("first")) {
                    // "first": the route answers one record (the first match) or "" when none matches
                    return ok(route, slice.size() > 0 ? slice.get(0) : new JsonPrimitive(""), items.size());
                }
                // "topLists": "lists" on the answer's envelope (a channel's children, by the requested parent id)
                JsonObject top = new JsonObject();
                if (route.has("topLists")) {
                    top.add("lists", route.get("topLists"));
                }
                return joined(top, ok(valued(route, coll, p), slice, items.size()), p);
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
                return item == null ? fail("没有找到") : ok(route, each(route, shown(route, encoded(route, computed(route, item, p))), 1), 1);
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
                // "replace": {param: field}: the record that matches gives way to the new one, which keeps its id (one
                // application per user: a resubmission updates it; one ticket per worker: 修改信息 changes it)
                JsonObject replaced = route.has("replace") ? match(coll, route.getAsJsonObject("replace"), p) : null;
                if (replaced != null) {
                    item.add("id", replaced.get("id"));
                }
                uploadsAs(route, item, p);
                // "defaults": fields a new item starts with when the request does not give them.
                if (route.has("defaults")) {
                    for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("defaults").entrySet()) {
                        if (!item.has(e.getKey())) {
                            item.add(e.getKey(), e.getValue().deepCopy());
                        }
                    }
                }
                item = joined(route, item, p);
                derive(route, item);
                // "distinct": [f1, f2]: the record is stored only where both fields are set and differ (no notice of a
                // user's own act, or of a guest's); otherwise nothing is stored
                JsonArray two = route.has("distinct") ? route.getAsJsonArray("distinct") : null;
                if (two != null && (string(item, two.get(0).getAsString()) == null || string(item, two.get(1).getAsString()) == null
                        || string(item, two.get(0).getAsString()).equals(string(item, two.get(1).getAsString())))) {
                    return ok(route, item, 0);
                }
                // "unique": {"field": f, "owner": o, "status": s}: a record whose f a record of another o holds already is
                // refused with status s (an ID card that a second member registers)
                JsonObject unique = route.has("unique") ? route.getAsJsonObject("unique") : null;
                for (JsonElement e : unique == null ? new JsonArray() : coll) {
                    String f = unique.get("field").getAsString();
                    String o = unique.get("owner").getAsString();
                    if (string(item, f) != null && string(item, f).equals(string(e.getAsJsonObject(), f))
                            && !String.valueOf(string(item, o)).equals(string(e.getAsJsonObject(), o))) {
                        JsonObject taken = fail("已存在");
                        taken.addProperty("status", unique.get("status").getAsString());
                        return taken;
                    }
                }
                // "cap": {"coll": c, "match": {recordField: itemField}, "counts": {f: {..., "from": n}}, "status": s}: a record is
                // refused with status s when the places left (f, a "from" count) of its record of c are none (a sign-up once
                // the activity's tickets are taken)
                JsonObject cap = route.has("cap") ? route.getAsJsonObject("cap") : null;
                JsonObject of = cap == null ? null : matching(cap, item, p);
                for (String f : of == null ? new java.util.HashSet<String>() : cap.getAsJsonObject("counts").keySet()) {
                    if ("0".equals(string(computed(cap, of, p), f))) {
                        JsonObject full = fail("名额已满");
                        full.addProperty("status", cap.get("status").getAsString());
                        return full;
                    }
                }
                String refused = adds(route, item, p);
                if (refused != null) {
                    return fail(refused);
                }
                coll.remove(replaced);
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
                    // "joins" store fields of the records the item belongs to (the activity's publisher)
                    for (Map.Entry<String, JsonElement> e : joined(route, item, p).entrySet()) {
                        item.add(e.getKey(), e.getValue());
                    }
                    derive(route, item);
                    uploadsAs(route, item, p);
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
                // marked are kept in "into" as copies under the user's id (with "rename"d fields)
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
                // "add" on a toggle (numbers only): the adds run as a create's when the flag turns on (a praise that earns
                // gold); the answered record's "added" tells what they added, "0" when nothing ("wrap": "$.added")
                int added = 0;
                for (JsonElement r : route.has("add") && on && !was ? route.getAsJsonArray("add") : new JsonArray()) {
                    JsonObject rule = r.getAsJsonObject();
                    added += find(collection(rule.get("coll").getAsString()), p.get(rule.get("id").getAsString())) == null ? 0 : rule.get("by").getAsInt();
                }
                String refused = added != 0 ? adds(route, item, p) : null;
                if (refused != null) {
                    return fail(refused);
                }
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
                    // a per record also takes "joins" and "derive" as a create does (the user's name, the time)
                    mine = joined(per, mine, p);
                    derive(per, mine);
                    collection(per.get("into").getAsString()).add(mine);
                }
                if (route.has("count") && on != was) {
                    String count = route.get("count").getAsString();
                    int n = item.has(count) ? Integer.parseInt(string(item, count)) : 0;
                    item.addProperty(count, String.valueOf(Math.max(0, n + (on ? 1 : -1))));
                }
                JsonObject shown = item.deepCopy();
                shown.addProperty(flag, on ? "1" : "0");
                if (route.has("add")) {
                    shown.addProperty("added", String.valueOf(added));
                }
                return ok(route, shown, 1);
            }
            case "share": {
                // "share": a pool's payout: the records of "coll" that the request's "filter" names are stakes on a "side"
                // with an "amount", and a stake wins its part of the stakes on the other sides. With "stake" {"side":
                // param, "amount": param} it answers the win of a new stake (a preview); otherwise the wins of the
                // requester's stakes ("mine": {recordField: param}) on each of "sides" {side: field}.
                Map<String, Double> pool = new HashMap<>();
                Map<String, Double> mine = new HashMap<>();
                double total = 0;
                for (JsonElement e : filter(coll, route, p)) {
                    String side = string(e.getAsJsonObject(), route.get("side").getAsString());
                    double amount = Double.parseDouble(string(e.getAsJsonObject(), route.get("amount").getAsString()));
                    pool.merge(side, amount, Double::sum);
                    total += amount;
                    boolean own = route.has("mine");
                    for (Map.Entry<String, JsonElement> m : (own ? route.getAsJsonObject("mine") : new JsonObject()).entrySet()) {
                        own &= String.valueOf(p.get(m.getValue().getAsString())).equals(string(e.getAsJsonObject(), m.getKey()));
                    }
                    mine.merge(side, own ? amount : 0, Double::sum);
                }
                if (route.has("stake")) {
                    JsonObject stake = route.getAsJsonObject("stake");
                    double m = Double.parseDouble(p.get(stake.get("amount").getAsString()));
                    double side = pool.getOrDefault(p.get(stake.get("side").getAsString()), 0.0) + m;
                    return ok(route, new JsonPrimitive(String.format(java.util.Locale.ROOT, "%.2f", m / side * (total + m - side))), 1);
                }
                JsonObject wins = new JsonObject();
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("sides").entrySet()) {
                    double side = pool.getOrDefault(e.getKey(), 0.0);
                    wins.addProperty(e.getValue().getAsString(), String.format(java.util.Locale.ROOT, "%.2f", side == 0 ? 0 : mine.get(e.getKey()) / side * (total - side)));
                }
                return ok(route, wins, 1);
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
                // "joins" on login: the user answered with fields of other records (the audit and marital status of the
                // user's union application)
                return ok(route, wrapUser(joined(route, user, p)), 1);
            }
            case "thirdLogin": {
                JsonObject other = findBy(users, "openId", phone);
                if (other == null) {
                    other = newUser("");
                    other.addProperty("openId", phone);
                    users.add(other);
                }
                other.addProperty("token", "t" + Long.toHexString(random.nextLong()));
                return ok(route, wrapUser(joined(route, other, p)), 1);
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
                // "newId": {param: field}: a request that carries param gives the user a new id in field, once (the
                // marriage info that the base-info form makes)
                for (Map.Entry<String, JsonElement> e : (route.has("newId") ? route.getAsJsonObject("newId") : new JsonObject()).entrySet()) {
                    if (p.containsKey(e.getKey()) && !u.has(e.getValue().getAsString())) {
                        u.addProperty(e.getValue().getAsString(), String.valueOf(nextId++));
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
                JsonObject answer = route.has("coll") ? answer(record, paid, null) : ok(route, new JsonObject(), 1);
                // "ledger": a create route run with the paid request once it is stored: the payer's record of the payment (我的余额)
                if (route.has("ledger") && OK.equals(string(answer, "status"))) {
                    answer(route.getAsJsonObject("ledger"), paid, null);
                }
                return answer;
            }
            case "ok":
                return ok(route, route.has("data") ? route.get("data") : new JsonObject(), 0);
            case "clock": {
                // the server's clock: now (epoch seconds) and the seconds left of today (a deadline at midnight)
                java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
                JsonObject time = new JsonObject();
                time.addProperty("seconds", now.toEpochSecond());
                time.addProperty("restSeconds", java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(now.getZone())).getSeconds());
                return ok(route, time, 1);
            }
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
     *  do: the requester's like of an item, its comment count; a count's "avg": field is the mean of that field of those
     *  records, to one decimal, 0 with none (the grades of a place's comments). */
    private JsonObject computed(JsonObject route, JsonObject item, Map<String, String> p) {
        item = joined(route, item, p);
        if (!route.has("flags") && !route.has("counts") && !route.has("derive")) {
            return item;
        }
        JsonObject out = item.deepCopy();
        for (String kind : new String[]{"flags", "counts"}) {
            for (Map.Entry<String, JsonElement> f : (route.has(kind) ? route.getAsJsonObject(kind) : new JsonObject()).entrySet()) {
                JsonObject rule = f.getValue().getAsJsonObject();
                int n = 0;
                double sum = 0;
                for (JsonElement e : collection(rule.get("coll").getAsString())) {
                    boolean all = true;
                    for (Map.Entry<String, JsonElement> m : rule.getAsJsonObject("match").entrySet()) {
                        String from = m.getValue().getAsString();
                        String want = from.startsWith("@") ? p.get(from) : from.startsWith("=") ? from.substring(1) : string(item, from);
                        all &= want != null && want.equals(string(e.getAsJsonObject(), m.getKey()));
                    }
                    n += all ? 1 : 0;
                    // "sum": field: a count that adds up that field of the records instead (the stakes on a side of a plan)
                    String of = rule.has("sum") ? rule.get("sum").getAsString() : rule.has("avg") ? rule.get("avg").getAsString() : null;
                    sum += all && of != null ? Double.parseDouble(string(e.getAsJsonObject(), of)) : 0;
                }
                if (rule.has("sum") || rule.has("avg")) {
                    out.addProperty(f.getKey(), rule.has("sum") ? sum : n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
                    continue;
                }
                // "or": itemField: a flag that is also on where the item's own field is "1" (a default subscription)
                if (rule.has("or") && "1".equals(string(item, rule.get("or").getAsString()))) {
                    n++;
                }
                // "from": itemField: a count down from the item's own number, never below 0 (the places left after the
                // sign-ups, also once the limit was lowered below them)
                if (rule.has("from")) {
                    String whole = string(item, rule.get("from").getAsString());
                    if (whole != null && whole.matches("\\d+")) {
                        out.addProperty(f.getKey(), String.valueOf(Math.max(0, Integer.parseInt(whole) - n)));
                    }
                    continue;
                }
                out.addProperty(f.getKey(), kind.equals("flags") ? (n > 0 ? "1" : "0") : String.valueOf(n));
            }
        }
        // "derive" on a list or detail: fields of each answered item computed as a create's, after its joins and counts
        // (名额已满 to a user without a sign-up once no places are left)
        derive(route, out);
        return out;
    }

    /** "joins": {field: {"coll": c, "match": {recordField: itemField or "@param"}, "field": f}}: a field of each item
     *  answered taken from field f of the first matching record of c (a user's name on a comment, the photo's owner, the
     *  requester's own sign-up state with "@uid"), ""
     *  when that record lacks f, the item's own when none matches; without "coll", the item's own field f. On create
     *  they are stored. "lists": {field: {"coll": c, "match": {...}, "each": template}}: the matching records of c, each
     *  in the template ("$.f" a field of the record): a user's photos, a comment's replies. */
    private JsonObject joined(JsonObject route, JsonObject item, Map<String, String> p) {
        if (!route.has("joins") && !route.has("lists") && !route.has("splits")) {
            return item;
        }
        JsonObject out = item.deepCopy();
        for (Map.Entry<String, JsonElement> j : (route.has("joins") ? route.getAsJsonObject("joins") : new JsonObject()).entrySet()) {
            JsonObject rule = j.getValue().getAsJsonObject();
            JsonObject from = rule.has("coll") ? matching(rule, out, p) : out;
            if (from != null) {
                JsonElement v = from.get(rule.get("field").getAsString());
                out.add(j.getKey(), v == null ? new JsonPrimitive("") : v.deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> l : (route.has("lists") ? route.getAsJsonObject("lists") : new JsonObject()).entrySet()) {
            JsonObject rule = l.getValue().getAsJsonObject();
            // the records join the item's own list of that name, if it has one (a notice's replies and those posted to it)
            JsonArray all = out.has(l.getKey()) && out.get(l.getKey()).isJsonArray() ? out.getAsJsonArray(l.getKey()) : new JsonArray();
            for (JsonElement e : collection(rule.get("coll").getAsString())) {
                if (matches(rule.getAsJsonObject("match"), e.getAsJsonObject(), out, p)) {
                    all.add(rule.has("each") ? fill(rule.get("each").deepCopy(), e, 1) : e.deepCopy());
                }
            }
            out.add(l.getKey(), all);
        }
        // "splits": {field: {"of": itemField, "each": template}}: the item's comma-separated itemField (after "joins") as a
        // list, each value in the template ("$" the value): a user's interest codes as the tags a profile reads
        for (Map.Entry<String, JsonElement> s : (route.has("splits") ? route.getAsJsonObject("splits") : new JsonObject()).entrySet()) {
            JsonArray all = new JsonArray();
            for (String v : String.valueOf(string(out, s.getValue().getAsJsonObject().get("of").getAsString())).split(",")) {
                if (!v.trim().isEmpty() && !v.equals("null")) {
                    all.add(fill(s.getValue().getAsJsonObject().get("each").deepCopy(), new JsonPrimitive(v.trim()), 1));
                }
            }
            out.add(s.getKey(), all);
        }
        return out;
    }

    /** "uploadsAs": {field: {"ids": param, "each": template}}: a create or update that gets param stores in field the uploaded
     *  files ({id, path}) its comma-separated ids name, each in the template: one comma-separated text for a text template
     *  ("$.path"), a list for an object template ({"id": "$.id", "url": "$.path"}) or a template in a list (["$.path"]). */
    private void uploadsAs(JsonObject route, JsonObject item, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> f : (route.has("uploadsAs") ? route.getAsJsonObject("uploadsAs") : new JsonObject()).entrySet()) {
            JsonObject rule = f.getValue().getAsJsonObject();
            JsonElement each = rule.get("each").isJsonArray() ? rule.getAsJsonArray("each").get(0) : rule.get("each");
            String ids = p.get(rule.get("ids").getAsString());
            if (ids == null) {
                continue;
            }
            JsonArray all = new JsonArray();
            for (String id : ids.split(",")) {
                JsonObject file = find(collection("uploads"), id);
                if (file != null) {
                    all.add(fill(each.deepCopy(), file, 1));
                }
            }
            java.util.List<String> texts = new java.util.ArrayList<>();
            all.forEach(e -> texts.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
            item.add(f.getKey(), rule.get("each").isJsonPrimitive() ? new JsonPrimitive(String.join(",", texts)) : all);
        }
    }

    /** "encode": {"package.Class.method": [field]}: a detail answers these fields through the app's own codec (a static
     *  String method, e.g. the app's TokenCrypto.encryptToken), where the backend answers them encoded for the app to decode. */
    private static JsonObject encoded(JsonObject route, JsonObject item) {
        if (!route.has("encode")) {
            return item;
        }
        JsonObject out = item.deepCopy();
        for (Map.Entry<String, JsonElement> c : route.getAsJsonObject("encode").entrySet()) {
            int dot = c.getKey().lastIndexOf('.');
            try {
                java.lang.reflect.Method codec = Class.forName(c.getKey().substring(0, dot)).getMethod(c.getKey().substring(dot + 1), String.class);
                for (JsonElement f : c.getValue().getAsJsonArray()) {
                    if (string(out, f.getAsString()) != null) {
                        out.addProperty(f.getAsString(), (String) codec.invoke(null, string(out, f.getAsString())));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** "show": {answerField: itemField}: a detail answers only these fields of its item ("" for a missing one), for a
     *  record that is not answered whole (a user's own status from the user's record). */
    private static JsonObject shown(JsonObject route, JsonObject item) {
        if (!route.has("show")) {
            return item;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("show").entrySet()) {
            String v = string(item, f.getValue().getAsString());
            out.addProperty(f.getKey(), v == null ? "" : v);
        }
        return out;
    }

    /** Whether a record matches {recordField: itemField or "@param" or "=value"} for the item. */
    private static boolean matches(JsonObject match, JsonObject record, JsonObject item, Map<String, String> p) {
        boolean all = true;
        for (Map.Entry<String, JsonElement> m : match.entrySet()) {
            String from = m.getValue().getAsString();
            String want = from.startsWith("@") ? first(p, from, from.substring(1)) : from.startsWith("=") ? from.substring(1) : string(item, from);
            all &= want != null && want.equals(string(record, m.getKey()));
        }
        return all;
    }

    /** The first (with "last" the last) record of rule's "coll" that matches {recordField: itemField or "@param"} of rule's "match". */
    private JsonObject matching(JsonObject rule, JsonObject item, Map<String, String> p) {
        JsonObject found = null;
        for (JsonElement e : collection(rule.get("coll").getAsString())) {
            if (matches(rule.getAsJsonObject("match"), e.getAsJsonObject(), item, p)) {
                found = e.getAsJsonObject();
                // "last": the newest matching record (stored last: a plan's latest comment) instead of the first
                if (!rule.has("last")) {
                    return found;
                }
            }
        }
        return found;
    }

    /** "exists": {"coll": c, "match": {recordField: itemField or "@param"}} keeps the listed items that a record of c
     *  matches (a like answered by a like back). */
    private JsonArray existing(JsonArray items, JsonObject route, Map<String, String> p) {
        if (!route.has("exists") && !route.has("where") && !route.has("absent")) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            boolean keep = !route.has("exists") || matching(route.getAsJsonObject("exists"), e.getAsJsonObject(), p) != null;
            // "absent": as "exists", but keeps the items that no record matches (leaves out the people the requester blocked)
            keep &= !route.has("absent") || matching(route.getAsJsonObject("absent"), e.getAsJsonObject(), p) == null;
            // "where": {field: [values]} keeps the items whose field has one of the values (published plans); {field:
            // {"by": param, value: [values]}} does so when the request's param has that value (a checkbox filter)
            for (Map.Entry<String, JsonElement> w : (route.has("where") ? route.getAsJsonObject("where") : new JsonObject()).entrySet()) {
                JsonElement values = !w.getValue().isJsonObject() ? w.getValue()
                        : w.getValue().getAsJsonObject().get(String.valueOf(p.get(w.getValue().getAsJsonObject().get("by").getAsString())));
                keep &= values == null || values.getAsJsonArray().contains(e.getAsJsonObject().get(w.getKey()));
            }
            if (keep) {
                out.add(e);
            }
        }
        return out;
    }

    /** "then": a route run with the same request after the route succeeded (a paid stake publishes its plan); the
     *  first route's answer stands. */
    private JsonObject then(JsonObject route, JsonObject answer, Map<String, String> p) {
        if (route.has("then") && OK.equals(string(answer, "status"))) {
            answer(route.getAsJsonObject("then"), p, null);
        }
        return answer;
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

    /** "derive": {field: value}: fields a create or update stores, computed from the record's own fields in order; a value
     *  is text (a state it moves to), "$field" (another field's value; "$id", "$createTime" in epoch ms), "@now:pattern" (the time in that form), {"split": field} (a comma list
     *  as an array), {"by": "f1/f2", "v1/v2": value, "v1/*": value, "*": value} (chosen by those fields) or {"passed": ...} below; "@nonce", "@epoch" and
     *  {"md5": ...} below make a payment order's own nonce, time and sign. */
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
            // {"yearsSince": field}: the whole years from the field's date (year-month-day) to today, "" without one (an age)
            if (v.isJsonObject() && v.getAsJsonObject().has("yearsSince")) {
                java.util.regex.Matcher ymd = java.util.regex.Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})")
                        .matcher(String.valueOf(string(item, v.getAsJsonObject().get("yearsSince").getAsString())));
                try {
                    item.addProperty(d.getKey(), String.valueOf(java.time.Period.between(java.time.LocalDate.of(Integer.parseInt(ymd.find() ? ymd.group(1) : ""),
                            Integer.parseInt(ymd.group(2)), Integer.parseInt(ymd.group(3))), java.time.LocalDate.now()).getYears()));
                } catch (RuntimeException noDate) {
                    item.addProperty(d.getKey(), "");
                }
                continue;
            }
            // {"md5": "f1,f2"}: the upper-case MD5 of "f1=v1&f2=v2" of the record's own fields (a payment order's sign)
            if (v.isJsonObject() && v.getAsJsonObject().has("md5")) {
                StringBuilder signed = new StringBuilder();
                for (String f : v.getAsJsonObject().get("md5").getAsString().split(",")) {
                    signed.append(signed.length() == 0 ? "" : "&").append(f).append('=').append(string(item, f));
                }
                try {
                    item.addProperty(d.getKey(), String.format("%032X", new java.math.BigInteger(1,
                            java.security.MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8)))));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            if (v.isJsonObject()) {
                JsonObject rule = v.getAsJsonObject();
                java.util.List<String> key = new java.util.ArrayList<>();
                for (String f : rule.has("by") ? rule.get("by").getAsString().split("/") : new String[0]) {
                    key.add(String.valueOf(string(item, f)));
                }
                // {"passed": "f1,f2", "0": value, "1": value, ...}: chosen by how many of those times (yyyy-MM-dd HH:mm) now
                // is past (an activity's 报名中, 已开始, 已结束)
                int passed = 0;
                for (String f : rule.has("passed") ? rule.get("passed").getAsString().split(",") : new String[0]) {
                    passed += String.valueOf(string(item, f)).compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())) <= 0 ? 1 : 0;
                }
                String want = rule.has("passed") ? String.valueOf(passed) : String.join("/", key);
                v = rule.get(want);
                // a "*" part of a key matches any value ("已结束/*"), the first such key in order
                for (String k : rule.keySet()) {
                    v = v == null && k.contains("/") && want.matches(java.util.regex.Pattern.quote(k).replace("*", "\\E[^/]*\\Q")) ? rule.get(k) : v;
                }
                v = v == null ? rule.get("*") : v;
                // a "by" that matches no value and has no "*" leaves the field as it is
                if (v == null) {
                    continue;
                }
            }
            String text = v.getAsString();
            // "@nonce": a random text of 32 letters and digits, "@epoch": the time in epoch seconds (a payment order's own)
            text = text.equals("@nonce") ? java.util.UUID.randomUUID().toString().replace("-", "")
                    : text.equals("@epoch") ? String.valueOf(System.currentTimeMillis() / 1000) : text;
            item.addProperty(d.getKey(), text.startsWith("$") ? String.valueOf(string(item, text.substring(1)))
                    : text.startsWith("@now:") ? new java.text.SimpleDateFormat(text.substring(5)).format(new java.util.Date()) : text);
        }
    }

    /** "add": [{"coll": c, "id": param, "field": f, "by": n or "field" or "-field"}]: adds a number (or the new record's
     *  field) to f of the record of c named by the request's param: the signed-in user's gold ("@uid", goldCoinsNum), a
     *  share count. With "log": {"coll": c, "name": text} a gold change is also recorded there for the user (a spend with
     *  its minus sign). A result below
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
                log.addProperty("goldCoinsChangeNum", String.valueOf(n));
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

    /** "dated": {field: pattern}: a listed item's field that holds epoch milliseconds answered as a dated text (a screen
     *  that parses a date string, where another reads the same record's milliseconds). */
    private static JsonObject dated(JsonObject route, JsonObject item) {
        if (!route.has("dated")) {
            return item;
        }
        JsonObject out = item.deepCopy();
        for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("dated").entrySet()) {
            String ms = string(out, f.getKey());
            if (ms != null && ms.matches("\\d{10,}")) {
                out.addProperty(f.getKey(), new java.text.SimpleDateFormat(f.getValue().getAsString()).format(new java.util.Date(Long.parseLong(ms))));
            }
        }
        return out;
    }

    /** "each": a template (as "wrap") that every listed item is answered in ($ the item, $total the matches). */
    private static JsonElement each(JsonObject route, JsonElement item, int total) {
        return route.has("each") ? fill(route.get("each").deepCopy(), item, total) : item;
    }

    /** "values": {wrapField: itemField}: the route's "wrap" gets, under wrapField, the distinct values of itemField
     *  (a list or text field) among the items its "filter" keeps (the labels a list can be narrowed by). */
    private JsonObject valued(JsonObject route, JsonArray coll, Map<String, String> p) {
        if (!route.has("values")) {
            return route;
        }
        JsonObject shaped = route.deepCopy();
        for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("values").entrySet()) {
            JsonArray values = new JsonArray();
            for (JsonElement e : filter(coll, route, p)) {
                JsonElement have = e.getAsJsonObject().get(f.getValue().getAsString());
                for (JsonElement v : have == null ? new JsonArray() : have.isJsonArray() ? have.getAsJsonArray() : new JsonArray()) {
                    if (!values.contains(v)) {
                        values.add(v);
                    }
                }
                if (have != null && have.isJsonPrimitive() && !values.contains(have)) {
                    values.add(have);
                }
            }
            shaped.getAsJsonObject("wrap").add(f.getKey(), values);
        }
        return shaped;
    }

    /** "sorts": {param: {value: "field" or "-field"}}: the order the request chooses (a sort menu). "near": {"lat": param,
     *  "lng": param, "at": [latField, lngField], "km": radius, "into": field, "when": {param: value}}: the items within
     *  km of the posted point, nearest first (only "when" the request asks so), the distance in km "into" a field. */
    private JsonArray near(JsonArray items, JsonObject route, Map<String, String> p) {
        // "in": {field: [{"coll": c, "match": {recordField: "@param"}, "where": {recordField: value}, "key": recordField}]}:
        // the items whose field is the key of a record of c that matches (the news of the channels a user takes)
        for (Map.Entry<String, JsonElement> f : (route.has("in") ? route.getAsJsonObject("in") : new JsonObject()).entrySet()) {
            java.util.Set<String> keys = new java.util.HashSet<>();
            for (JsonElement r : f.getValue().getAsJsonArray()) {
                JsonObject rule = r.getAsJsonObject();
                for (JsonElement e : collection(rule.get("coll").getAsString())) {
                    boolean all = true;
                    for (Map.Entry<String, JsonElement> m : (rule.has("match") ? rule.getAsJsonObject("match") : new JsonObject()).entrySet()) {
                        String from = m.getValue().getAsString();
                        all &= String.valueOf(first(p, from, from.substring(1))).equals(string(e.getAsJsonObject(), m.getKey()));
                    }
                    for (Map.Entry<String, JsonElement> w : (rule.has("where") ? rule.getAsJsonObject("where") : new JsonObject()).entrySet()) {
                        all &= w.getValue().getAsString().equals(string(e.getAsJsonObject(), w.getKey()));
                    }
                    if (all) {
                        keys.add(string(e.getAsJsonObject(), rule.get("key").getAsString()));
                    }
                }
            }
            JsonArray in = new JsonArray();
            items.forEach(e -> {
                if (keys.contains(string(e.getAsJsonObject(), f.getKey()))) {
                    in.add(e);
                }
            });
            items = in;
        }
        // "anyOf": {param: field}: the items whose field (a list, or a comma-separated text) holds one of the param's
        // comma-separated values
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : (route.has("anyOf") ? route.getAsJsonObject("anyOf") : new JsonObject()).entrySet()) {
                String want = p.get(f.getKey());
                JsonElement have = e.getAsJsonObject().get(f.getValue().getAsString());
                if (want != null && !want.isEmpty()) {
                    keep &= have != null && java.util.Arrays.stream(want.split(",")).anyMatch(v -> (have.isJsonArray()
                            ? have.getAsJsonArray().contains(new JsonPrimitive(v)) : java.util.Arrays.asList(have.getAsString().split(",")).contains(v)));
                }
            }
            if (keep) {
                kept.add(e);
            }
        }
        items = kept;
        for (Map.Entry<String, JsonElement> f : (route.has("sorts") ? route.getAsJsonObject("sorts") : new JsonObject()).entrySet()) {
            // "p1/p2": several params choose by their values joined so (the discount a member or a non-member sees)
            JsonElement by = f.getValue().getAsJsonObject().get(java.util.Arrays.stream(f.getKey().split("/"))
                    .map(k -> String.valueOf(p.get(k))).collect(java.util.stream.Collectors.joining("/")));
            if (by != null) {
                JsonObject chosen = new JsonObject();
                chosen.add("sort", by);
                items = sort(items, chosen);
            }
        }
        if (!route.has("near")) {
            return items;
        }
        JsonObject n = route.getAsJsonObject("near");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(p.get(n.get("lat").getAsString()));
            lng = Double.parseDouble(p.get(n.get("lng").getAsString()));
        } catch (NullPointerException | NumberFormatException noPoint) {
            return items;
        }
        java.util.List<Object[]> found = new java.util.ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonArray at = n.getAsJsonArray("at");
            double lat2 = Math.toRadians(item.get(at.get(0).getAsString()).getAsDouble());
            double h = Math.pow(Math.sin((lat2 - Math.toRadians(lat)) / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(lat2)
                    * Math.pow(Math.sin(Math.toRadians(item.get(at.get(1).getAsString()).getAsDouble() - lng) / 2), 2);
            double d = 2 * 6378.137 * Math.asin(Math.min(1, Math.sqrt(h)));
            if (!n.has("km") || d <= n.get("km").getAsDouble()) {
                if (n.has("into")) {
                    item.addProperty(n.get("into").getAsString(), String.format(java.util.Locale.ROOT, "%.1f", d));
                }
                found.add(new Object[]{d, item});
            }
        }
        boolean order = !n.has("when") || n.getAsJsonObject("when").entrySet().stream().allMatch(w -> w.getValue().getAsString().equals(p.get(w.getKey())));
        if (order) {
            found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        }
        JsonArray out = new JsonArray();
        found.forEach(f -> out.add((JsonObject) f[1]));
        return out;
    }

    /** "sort": "field" (ascending) or "-field" (descending), as numbers where both values are numbers; "-a|b" by the first field an item has. */
    private static JsonArray sort(JsonArray items, JsonObject route) {
        // "newestFirst": the records in the reverse of the order they were stored (a wallet's latest payment, a comment, a post, a plan or a visit just made first)
        if (route.has("newestFirst")) {
            JsonArray reversed = new JsonArray();
            for (int i = items.size() - 1; i >= 0; i--) {
                reversed.add(items.get(i));
            }
            items = reversed;
        }
        if (!route.has("sort")) {
            return items;
        }
        String by = route.get("sort").getAsString();
        String field = by.replaceFirst("^-", "");
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        items.forEach(list::add);
        // "a|b": the first of those fields that the item has (a news row's publishTime, a channel row's publishtime)
        java.util.function.Function<JsonElement, String> key = e -> java.util.Arrays.stream(field.split("\\|"))
                .map(f -> string(e.getAsJsonObject(), f)).filter(java.util.Objects::nonNull).findFirst().orElse("");
        list.sort((a, b) -> {
            String x = key.apply(a);
            String y = key.apply(b);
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
                String have = string(e.getAsJsonObject(), f.getValue().getAsString());
                // "orUnset": [param]: an item with no value in that filter's field passes it (an activity saved without a
                // city shows in every city)
                boolean open = route.has("orUnset") && route.getAsJsonArray("orUnset").contains(new JsonPrimitive(f.getKey())) && (have == null || have.isEmpty());
                // a "@" parameter (the signed-in user) filters always: with no user, nothing is the user's own
                if ((want != null && !want.isEmpty() || f.getKey().startsWith("@")) && !open && !String.valueOf(want).equals(have)) {
                    keep = false;
                }
            }
            // "like": {param: field or [fields]} keeps the items whose field (one of them: a merchant's name or labels)
            // contains the parameter's text (a search box)
            JsonObject like = route.has("like") ? route.getAsJsonObject("like") : new JsonObject();
            for (Map.Entry<String, JsonElement> f : like.entrySet()) {
                String want = p.get(f.getKey());
                boolean found = false;
                for (JsonElement field : f.getValue().isJsonArray() ? f.getValue().getAsJsonArray() : java.util.Collections.singletonList(f.getValue())) {
                    String have = string(e.getAsJsonObject(), field.getAsString());
                    found |= have != null && want != null && have.contains(want);
                }
                if (want != null && !want.isEmpty() && !found) {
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
        // "$.field": that field of the payload (a few fields of a record)
        if (template.isJsonPrimitive() && template.getAsString().startsWith("$.") && payload.isJsonObject()) {
            JsonElement v = payload.getAsJsonObject().get(template.getAsString().substring(2));
            return v == null ? com.google.gson.JsonNull.INSTANCE : v.deepCopy();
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
