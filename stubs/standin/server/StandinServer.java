/*
 * Stand-in for the company's HTTP API, the server that NetConstants.SERVER_URL names (".../mapi/").
 * It speaks the protocol the app's request path uses (shared/notes/network.md, sections 3 and 4):
 * POST <base>/<module>/<name> with the form field req (JSON, AES-encrypted as the app encrypts it,
 * or plain), the session in the ticket header, answers in the envelope {retcode, retdesc, data}.
 * State lives in memory (State, seeded from seed.json); each area adds its endpoints to the route
 * table with route(path, needsSession, handler).
 * The payment library's server (PaymentConfig's address + "myelong/<name>") is served here too:
 * req in the query string (GET) or the form, and the
 * .NET reply: the data's own fields with IsError, ErrorCode and ErrorMessage beside them.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandinServer {

    /** Computes the data of a reply from the call, or throws Failure for a non-zero retcode. */
    public interface Handler {
        Object handle(Call call) throws Failure;
    }

    /** One decoded request as a handler sees it. */
    public static final class Call {
        public final String path;
        /** The business keys of req; header and _post_entity_builder are taken out. */
        public final JSONObject req;
        /** The "header" object the app puts into every req (deviceId, version, platform...). */
        public final JSONObject header;
        /** The live session named by the ticket header, or null. */
        public final State.Session session;
        public final State state;

        Call(String path, JSONObject req, JSONObject header, State.Session session, State state) {
            this.path = path;
            this.req = req;
            this.header = header;
            this.session = session;
            this.state = state;
        }
    }

    /** A business error: answered as {retcode, retdesc, data}. */
    public static final class Failure extends Exception {
        public final int retcode;
        public final Object data;

        public Failure(int retcode, String retdesc, Object data) {
            super(retdesc);
            this.retcode = retcode;
            this.data = data;
        }
    }

    /** What arrived, for tests: the raw req field, whether it was encrypted, and the decoded JSON. */
    public static final class Received {
        public final String path;
        public final String ticket;
        public final String rawReq;
        public final boolean encrypted;
        public final JSONObject json;

        Received(String path, String ticket, String rawReq, boolean encrypted, JSONObject json) {
            this.path = path;
            this.ticket = ticket;
            this.rawReq = rawReq;
            this.encrypted = encrypted;
            this.json = json;
        }
    }

    private static final class Route {
        final boolean needsSession;
        final Handler handler;

        Route(boolean needsSession, Handler handler) {
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private static final String BASE_PATH = "/mapi/";
    /** Routes of the payment library's server are registered as "myelong/<name>". */
    static final String PAYMENT_PATH = "/myelong/";
    /** Pay pages of the outside pay services (Alipay, QQ wallet, WeChat) that PaymentRoutes hands out. */
    static final String PAY_PAGE_PATH = "/paypage/";

    private final Map<String, Route> routes = new HashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final String apiKey;
    private final State state;
    private final HttpServer http;

    /**
     * @param port   port on 127.0.0.1, 0 for any free one
     * @param apiKey the AES key the app is given (NetConfig.setApiKey / ProcessConfig.apiKey)
     */
    public StandinServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        this.state = State.fromSeed();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(BASE_PATH, this::serve);
        http.createContext(PAYMENT_PATH, this::serve);
        http.createContext(PAY_PAGE_PATH, this::payPage);
        // Each area registers its endpoints here.
        LoginRoutes.register(this);
        PasswordRoutes.register(this);
        HomeRoutes.register(this);
        LegacyRoutes.register(this);
        SettlementRoutes.register(this);
        PaymentRoutes.register(this);
        CommentRoutes.register(this);
        ImageRoutes.register(this);
        HotelInfoRoutes.register(this);
        OrderRoutes.register(this);
        WeixinPayRoutes.register(this);
        ScanLoginRoutes.register(this);
        PackageDownload.register(this);
        ReviewRoutes.register(this);
        RoomRoutes.register(this);
        PromotionRoutes.register(this);
        PriceRoutes.register(this);
        PushRoutes.register(this);
    }

    /**
     * Serves a path outside the API base with its own protocol (the old API's, the push gateway's, the
     * picture host's, files the app fetches by URL); the handler works on the same state, under its lock.
     */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            synchronized (state) {
                handler.handle(exchange);
            }
        });
    }

    /**
     * Adds an endpoint. path is the part after the base URL, e.g. "ebk-authentication-api/login4Client".
     * A route that needsSession answers the session-expired error when the ticket names no live session.
     */
    public void route(String path, boolean needsSession, Handler handler) {
        routes.put(path, new Route(needsSession, handler));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    public State getState() {
        return state;
    }

    /** The AES key the app is given (what the old getAppKey answers). */
    String getApiKey() {
        return apiKey;
    }

    public List<Received> getReceived() {
        return received;
    }

    private void serve(HttpExchange exchange) throws IOException {
        long begin = System.currentTimeMillis();
        try {
            String uriPath = exchange.getRequestURI().getPath();
            boolean payment = uriPath.startsWith(PAYMENT_PATH);
            String path = payment ? uriPath.substring(1) : uriPath.substring(BASE_PATH.length());
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", "no route: " + path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) && !(payment && "GET".equals(exchange.getRequestMethod()))) {
                send(exchange, 405, "text/plain", "POST only");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String raw = formField(body, "req");
            if (raw == null && payment && exchange.getRequestURI().getRawQuery() != null) {
                raw = formField(exchange.getRequestURI().getRawQuery(), "req");
            }
            if (raw == null) {
                send(exchange, 400, "text/plain", "no req field");
                return;
            }
            boolean encrypted = !raw.trim().startsWith("{");
            JSONObject json;
            try {
                json = JSON.parseObject(encrypted ? decrypt(raw, apiKey) : raw);
            } catch (GeneralSecurityException | RuntimeException e) {
                send(exchange, 400, "text/plain", "cannot read req: " + e);
                return;
            }
            String ticket = exchange.getRequestHeaders().getFirst("ticket");
            received.add(new Received(path, ticket, raw, encrypted, json));

            JSONObject req = (JSONObject) json.clone();
            JSONObject header = req.getJSONObject("header");
            req.remove("header");
            req.remove("_post_entity_builder");

            JSONObject reply = new JSONObject();
            synchronized (state) {
                State.Session session = state.session(ticket);
                if (route.needsSession && session == null) {
                    reply.put("IsError", true);
                    reply.put("ErrorCode", "-100");
                    reply.put("ErrorMessage", "登录已过期，请重新登录");
                } else if (payment) {
                    try {
                        reply.putAll((JSONObject) route.handler.handle(new Call(path, req, header, session, state)));
                        reply.put("IsError", false);
                    } catch (Failure f) {
                        reply.put("IsError", true);
                        reply.put("ErrorCode", String.valueOf(f.retcode));
                        reply.put("ErrorMessage", f.getMessage());
                    }
                } else {
                    try {
                        Object data = route.handler.handle(new Call(path, req, header, session, state));
                        reply.put("retcode", 0);
                        reply.put("retdesc", "成功");
                        reply.put("data", data);
                    } catch (Failure f) {
                        reply.put("retcode", f.retcode);
                        reply.put("retdesc", f.getMessage());
                        reply.put("data", f.data);
                    }
                    reply.put("ticks", System.currentTimeMillis() - begin);
                    reply.put("serverIp", "127.0.0.1");
                    reply.put("isReward", false);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Stand-in of an outside pay service's page: it never takes the money, so the order stays unpaid. */
    private void payPage(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring(PAY_PAGE_PATH.length());
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>" + service + " "
                + exchange.getRequestURI().getQuery() + "</p><p>未支付</p></body></html>");
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * The reverse of the app's Utils.encryptByKey (com.dp.android.elong.crash.utils): AES-128-CBC with
     * PKCS7 padding, an IV of 16 zero bytes, the key string cut or right-padded with '0' to 16
     * characters, the cipher text in Base64 (line breaks allowed).
     */
    static String decrypt(String base64, String key) throws GeneralSecurityException {
        if (key == null || key.isEmpty()) {
            throw new GeneralSecurityException("no AES key set");
        }
        StringBuilder key16 = new StringBuilder(key.length() > 16 ? key.substring(0, 16) : key);
        while (key16.length() < 16) {
            key16.append('0');
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key16.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(new byte[16]));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Usage: StandinServer [port] [apiKey]; port 0 (the default) picks a free one. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String key = args.length > 1 ? args[1] : "YOUR_API_KEY";
        StandinServer server = new StandinServer(port, key);
        server.start();
        System.out.println("stand-in server at " + server.getBaseUrl());
    }
}
