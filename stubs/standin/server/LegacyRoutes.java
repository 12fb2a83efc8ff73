/*
 * Stand-in for the company's old API, the one the old screens' network stack (com.velralio.baseframe)
 * talks to: POST <URL_ROOT><command> (BaseConfig.URL_ROOT, here <server>/bms/) and the crash
 * collector <CRASH_URL>saveCrash (<server>/crash/). See shared/notes/network.md, stack B.
 * Requests: form field req, either Base64 of RSA (PKCS#1, block by block) under the key whose
 * certificate the app ships as assets/public_key.der (this server holds the private key,
 * legacy_key.json), or plain JSON with an action field (partner requests: the crash report, the
 * update check at <server>/update/checkVersion, BaseConfig.UPDATE_URL).
 * Answers: {"response": Base64(AES/ECB/PKCS5, key "1234567890123456", JSON)} where the JSON is
 * {success, errorCode, errorMsg, data} (that JSON itself to a multipart upload); a ticket that
 * names no live session gets errorCode B006, which the app turns into a kick-out. Answers come
 * from the same State as the new API (users, sessions, hotels, messages, feedbacks); crash
 * reports are kept in the area "crashReports".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class LegacyRoutes {

    static final String ROOT = "/bms/";
    static final String CRASH = "/crash/";
    static final String UPDATE = "/update/checkVersion";
    static final String RESPONSE_KEY = "1234567890123456";
    static final String KICK_OUT = "B006";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** An old command: computes data from the request, or throws Failure (errorCode, errorMsg). */
    interface Command {
        Object handle(JSONObject req, State.Session session, State state) throws StandinServer.Failure;
    }

    static final class Entry {
        final boolean needsSession;
        final Command command;

        Entry(boolean needsSession, Command command) {
            this.needsSession = needsSession;
            this.command = command;
        }
    }

    private final StandinServer server;
    private final PrivateKey privateKey;
    private final Map<String, Entry> commands = new HashMap<>();

    private LegacyRoutes(StandinServer server) {
        this.server = server;
        this.privateKey = loadKey();
    }

    static void register(StandinServer server) {
        LegacyRoutes routes = new LegacyRoutes(server);
        routes.commands.put("login", new Entry(false, LegacyRoutes::login));
        routes.commands.put("getverifycode", new Entry(false, LegacyRoutes::verifyCode));
        routes.commands.put("logout", new Entry(true, LegacyRoutes::logout));
        routes.commands.put("feedback", new Entry(true, LegacyRoutes::feedback));
        routes.commands.put("getstorelist", new Entry(true, LegacyRoutes::storeList));
        routes.commands.put("pollhotelmessage", new Entry(true, LegacyRoutes::pollMessages));
        routes.commands.put("queryebookingaccount", new Entry(true, LegacyRoutes::ebookingAccount));
        routes.commands.put("getappkey", new Entry(true, (req, session, state) -> {
            // getAppKey {version} -> {appKey}: the key the new API's requests are encrypted with
            JSONObject data = new JSONObject();
            data.put("appKey", server.getApiKey());
            return data;
        }));
        LegacyDailyRoutes.register(routes.commands);
        LegacyFeatureRoutes.register(routes.commands);
        server.context(ROOT, routes::serveCommand);
        server.context(CRASH, routes::serveCrash);
        server.context(UPDATE, routes::serveUpdate);
    }

    /** login {userName, passWord, deviceId, verifyCode} -> {ticket, ebookingUser}; the ticket is a new session. */
    private static Object login(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject user = state.user(req.getString("userName"));
        if (user == null || !user.getString("password").equals(req.getString("passWord"))) {
            JSONObject data = new JSONObject();
            data.put("isNeedCode", 0);
            data.put("verifyCode", "");
            throw new StandinServer.Failure(1001, "用户名或密码错误", data);
        }
        String hotelId = user.getJSONArray("hotels") == null || user.getJSONArray("hotels").isEmpty()
                ? null : user.getJSONArray("hotels").getString(0);
        JSONObject data = new JSONObject();
        data.put("ticket", state.newSession(user.getString("userName"), hotelId).id);
        data.put("ebookingUser", user.getBooleanValue("ebookingUser"));
        return data;
    }

    /** getVerifyCode {deviceId, userName} -> {isNeedCode, verifyCode}: the old login asks for none. */
    private static Object verifyCode(JSONObject req, State.Session session, State state) {
        JSONObject data = new JSONObject();
        data.put("isNeedCode", 0);
        data.put("verifyCode", "");
        return data;
    }

    private static Object logout(JSONObject req, State.Session session, State state) {
        state.dropSession(session.id);
        return null;
    }

    /** feedback {content, contactInfo}: kept in "feedbacks", beside the new API's feedback. */
    private static Object feedback(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String content = req.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandinServer.Failure(2001, "反馈内容不能为空", null);
        }
        JSONObject feedback = new JSONObject();
        feedback.put("id", state.list("feedbacks").size() + 1);
        feedback.put("userName", session.userName);
        feedback.put("content", content);
        feedback.put("contactInfo", req.getString("contactInfo"));
        feedback.put("time", System.currentTimeMillis());
        state.list("feedbacks").add(feedback);
        return null;
    }

    /** getStoreList -> the stores (hotels) of the session's user: {id, hotelId, hotelName, missHotelId}. */
    private static Object storeList(JSONObject req, State.Session session, State state) {
        JSONArray stores = new JSONArray();
        JSONArray hotelIds = state.user(session.userName).getJSONArray("hotels");
        for (int i = 0; hotelIds != null && i < hotelIds.size(); i++) {
            JSONObject hotel = state.hotel(hotelIds.getString(i));
            if (hotel != null) {
                JSONObject store = new JSONObject();
                store.put("id", i + 1);
                store.put("hotelId", hotel.getString("hotelId"));
                store.put("hotelName", hotel.getString("hotelName"));
                store.put("missHotelId", hotel.getString("mHotelId"));
                stores.add(store);
            }
        }
        return stores;
    }

    /**
     * pollHotelMessage {startTime (epoch ms)} -> the messages to the session's hotel or to every
     * hotel pushed since then, as the old message center stores them: {msgId (position in
     * "messages", from 1), msgType 1, title, content, createDate}.
     */
    private static Object pollMessages(JSONObject req, State.Session session, State state) {
        long since = req.getLongValue("startTime");
        JSONObject hotel = state.hotel(session.hotelId);
        String mHotelId = hotel == null ? null : hotel.getString("mHotelId");
        JSONArray found = new JSONArray();
        JSONArray messages = state.list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            String to = message.getString("mHotelId");
            long time = LocalDateTime.parse(message.getString("time"), TIME).atZone(ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            if ((to == null || to.equals(mHotelId)) && time >= since) {
                JSONObject model = new JSONObject();
                model.put("msgId", i + 1);
                model.put("msgType", 1);
                model.put("title", message.getString("title"));
                model.put("content", message.getString("content"));
                model.put("createDate", message.getString("time"));
                found.add(model);
            }
        }
        return found;
    }

    /**
     * queryEbookingAccount {portalUser} -> the session's account and current hotel as the old home
     * reads it: {userName, supplierId, inWhiteList, isWhiteHotel, hotelCompeteEnable, userInfo (a
     * JSON string of HotelUser: ids, names, group flag and privileges)}.
     */
    private static Object ebookingAccount(JSONObject req, State.Session session, State state) {
        JSONObject user = state.user(session.userName);
        JSONObject rights = user.getJSONObject("privileges") == null ? new JSONObject() : user.getJSONObject("privileges");
        JSONObject info = hotelUser(session, state);
        info.put("isPerpayPrivilege", rights.getBooleanValue("perpayPrivilege"));
        info.put("isOrderPrivilege", rights.getBooleanValue("orderPrivilege"));
        info.put("isProductPrivilege", rights.getBooleanValue("productPrivilege"));
        info.put("isOneSettlement", rights.getBooleanValue("oneSettlement"));
        info.put("isVerifyInshopPrivilege", rights.getBooleanValue("verifyInshopPrivilege"));
        JSONObject data = new JSONObject();
        data.put("userName", session.userName);
        data.put("supplierId", user.getString("supplierId"));
        data.put("inWhiteList", rights.getBooleanValue("inWhiteList"));
        data.put("isWhiteHotel", rights.getBooleanValue("whiteHotel"));
        data.put("hotelCompeteEnable", rights.getBooleanValue("hotelCompeteEnable"));
        data.put("userInfo", info.toJSONString());
        return data;
    }

    /** The session's account and current hotel as HotelUser's ids, names and group flag. */
    static JSONObject hotelUser(State.Session session, State state) {
        JSONObject user = state.user(session.userName);
        JSONObject hotel = state.hotel(session.hotelId);
        JSONObject info = new JSONObject();
        info.put("userName", session.userName);
        info.put("userID", user.getString("staffID"));
        info.put("groupID", user.getString("groupID"));
        info.put("isHotelGroupAccount", user.getIntValue("groupID") > 0);
        info.put("hotelID", hotel == null ? "" : hotel.getString("hotelId"));
        info.put("mhotelId", hotel == null ? "" : hotel.getString("mHotelId"));
        info.put("hotelName", hotel == null ? "" : hotel.getString("hotelName"));
        info.put("isDirectSign", hotel != null && hotel.getBooleanValue("isDirectSign"));
        return info;
    }

    private void serveCommand(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(ROOT.length()).toLowerCase();
        Entry entry = commands.get(name);
        if (entry == null) {
            send(exchange, 404, "no command: " + name);
            return;
        }
        JSONObject req;
        try {
            req = readRequest(exchange);
        } catch (GeneralSecurityException | RuntimeException e) {
            send(exchange, 400, "cannot read req: " + e);
            return;
        }
        String ticket = exchange.getRequestHeaders().getFirst("ticket");
        if (ticket == null || ticket.isEmpty()) {
            ticket = req.getString("ticket");
        }
        JSONObject answer = new JSONObject();
        State state = server.getState();
        synchronized (state) {
            State.Session session = state.session(ticket);
            if (entry.needsSession && session == null) {
                answer.put("success", false);
                answer.put("errorCode", KICK_OUT);
                answer.put("errorMsg", "登录已失效，请重新登录");
            } else {
                try {
                    Object data = entry.command.handle(req, session, state);
                    answer.put("success", true);
                    answer.put("data", data);
                } catch (StandinServer.Failure f) {
                    answer.put("success", false);
                    answer.put("errorCode", String.valueOf(f.retcode));
                    answer.put("errorMsg", f.getMessage());
                    answer.put("data", f.data);
                }
            }
        }
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data")) {
            // an upload (HttpMultiCommand) is sent and read unencrypted
            send(exchange, 200, answer.toJSONString());
        } else {
            reply(exchange, answer);
        }
    }

    /** saveCrash {Header, AppCrashDetail} (a partner request, plain JSON): the report is kept. */
    private void serveCrash(HttpExchange exchange) throws IOException {
        JSONObject req;
        try {
            req = readRequest(exchange);
        } catch (GeneralSecurityException | RuntimeException e) {
            send(exchange, 400, "cannot read req: " + e);
            return;
        }
        JSONObject detail = req.getJSONObject("AppCrashDetail");
        JSONObject answer = new JSONObject();
        if (detail == null) {
            answer.put("IsError", true);
            answer.put("ErrorMessage", "no AppCrashDetail");
        } else {
            synchronized (server.getState()) {
                server.getState().list("crashReports").add(detail);
            }
            answer.put("IsError", false);
        }
        reply(exchange, answer);
    }

    /**
     * The old update check (BaseConfig.UPDATE_URL, a partner request, answered in plain JSON):
     * {versionNum (the caller's version name), platform "Android"} -> {retcode "0", hasNew, data
     * {versionName, downloadUrl, description, isForce}}, from the newest enabled Android version of
     * "appVersions" (platform 1; updateType 2 forces the update).
     */
    private void serveUpdate(HttpExchange exchange) throws IOException {
        JSONObject req;
        try {
            req = readRequest(exchange);
        } catch (GeneralSecurityException | RuntimeException e) {
            send(exchange, 400, "cannot read req: " + e);
            return;
        }
        JSONObject newest = null;
        synchronized (server.getState()) {
            for (Object item : server.getState().list("appVersions")) {
                JSONObject version = (JSONObject) item;
                if (version.getIntValue("platform") == 1 && version.getIntValue("status") == 1 && (newest == null
                        || version.getIntValue("editionNumber") > newest.getIntValue("editionNumber"))) {
                    newest = version;
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("retcode", "0");
        answer.put("retdesc", "成功");
        answer.put("serverIp", "127.0.0.1");
        boolean hasNew = newest != null && newer(newest.getString("editionName"), req.getString("versionNum"));
        answer.put("hasNew", hasNew);
        if (hasNew) {
            JSONObject data = new JSONObject();
            data.put("versionName", newest.getString("editionName"));
            data.put("downloadUrl", newest.getString("packageUrl"));
            data.put("description", newest.getString("boxContent"));
            data.put("isForce", newest.getIntValue("updateType") == 2 ? 1 : 0);
            answer.put("data", data);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether version name a ("1.2.0") is above b, part by part. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length && !y[i].trim().isEmpty() ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /**
     * The req form field (RSA or plain JSON), a raw JSON body, or a multipart upload's JSON part
     * (HttpMultiCommand) with the size of its "file" part as fileSize.
     */
    private JSONObject readRequest(HttpExchange exchange) throws IOException, GeneralSecurityException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            return readMultipart(exchange.getRequestBody().readAllBytes(), type.replaceAll(".*boundary=([^;]+).*", "$1"));
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().startsWith("{")) {
            return JSON.parseObject(body);
        }
        String req = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("req")) {
                req = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        if (req == null) {
            throw new IllegalArgumentException("no req field");
        }
        return JSON.parseObject(req.trim().startsWith("{") ? req : decryptRsa(req));
    }

    private static JSONObject readMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JSONObject req = new JSONObject();
        int size = 0;
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String content = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
            if (part.substring(0, start).contains("name=\"file\"")) {
                size = content.length();
            } else if (content.trim().startsWith("{")) {
                req = JSON.parseObject(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        req.put("fileSize", size);
        return req;
    }

    private String decryptRsa(String base64) throws GeneralSecurityException {
        byte[] cipherText = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int block = ((RSAKey) privateKey).getModulus().bitLength() / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < cipherText.length; offset += block) {
            plain.writeBytes(cipher.doFinal(cipherText, offset, Math.min(block, cipherText.length - offset)));
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RESPONSE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject wrapper = new JSONObject();
            wrapper.put("response", Base64.getEncoder().encodeToString(encrypted));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = wrapper.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (GeneralSecurityException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The private key of legacy_key.json (class path, else the file in stubs/). */
    private static PrivateKey loadKey() {
        try (InputStream in = LegacyRoutes.class.getClassLoader().getResourceAsStream("standin/server/legacy_key.json")) {
            byte[] bytes = in != null ? in.readAllBytes()
                    : Files.readAllBytes(Paths.get("stubs/standin/server/legacy_key.json"));
            String pkcs8 = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8)).getString("privateKeyPkcs8");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkcs8)));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server key", e);
        }
    }
}
