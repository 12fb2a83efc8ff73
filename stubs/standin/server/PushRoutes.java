/*
 * Stand-in for the company's push gateway, the host that the app's gateway client
 * (com.qualerel.netframe, set up in CEQApplication) sends to: HonorFactory.reporterUnReadMessageBox
 * posts the Honor unread box to /messagebox/honor/push as
 * {"request":{"header":{version, accountID, serviceName, reqTime, digitalSign}, "body":{honorMessageList,
 * clientInfo}}} (unencrypted: the stand-in holds no private key for the gateway's RSA key). The
 * request must carry the secsign header that SecuritySign gives for its body (stubs/native/secdata.c:
 * the MD5 of the body followed by the body's MD5). The messages are kept in the state's "pushReports" with the device they came from. The answer is the
 * gateway's {"response":{"header":{rspCode, rspType, rspDesc, rspTime}, "body":{}}} with the headers
 * that SecureStrategyV4 checks: secver 4 and reqdata, the MD5 of the body and the response key.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PushRoutes {

    static final String HONOR_PUSH = "/messagebox/honor/push";
    /** The key SecureStrategyV4.responseKey() gives. */
    private static final String RESPONSE_KEY = "RESPONSE_KEY_PLACEHOLDER";

    private final State state;

    private PushRoutes(State state) {
        this.state = state;
    }

    static void register(StandinServer server) {
        server.context(HONOR_PUSH, new PushRoutes(server.getState())::honorPush);
    }

    private void honorPush(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!md5(text + md5(text)).equals(exchange.getRequestHeaders().getFirst("secsign"))) {
            reply(exchange, "9004", "1", "签名错误");
            return;
        }
        JSONObject request;
        try {
            request = JSON.parseObject(text).getJSONObject("request");
        } catch (JSONException | NullPointerException e) {
            request = null;
        }
        JSONObject header = request == null ? null : request.getJSONObject("header");
        JSONObject body = request == null ? null : request.getJSONObject("body");
        if (header == null || body == null) {
            reply(exchange, "9001", "1", "请求格式错误");
            return;
        }
        if (!"push".equals(header.getString("serviceName"))) {
            reply(exchange, "9002", "1", "服务名错误");
            return;
        }
        JSONArray messages = body.getJSONArray("honorMessageList");
        if (messages == null || messages.isEmpty()) {
            reply(exchange, "9003", "1", "没有消息");
            return;
        }
        JSONObject clientInfo = body.getJSONObject("clientInfo");
        String deviceId = clientInfo == null ? null : clientInfo.getString("deviceId");
        for (Object message : messages) {
            JSONObject report = new JSONObject();
            report.put("deviceId", deviceId);
            report.put("message", message);
            state.list("pushReports").add(report);
        }
        reply(exchange, "0000", "0", "成功");
    }

    private static void reply(HttpExchange exchange, String code, String type, String desc) throws IOException {
        JSONObject header = new JSONObject();
        header.put("rspCode", code);
        header.put("rspType", type);
        header.put("rspDesc", desc);
        header.put("rspTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject response = new JSONObject();
        response.put("header", header);
        response.put("body", new JSONObject());
        JSONObject envelope = new JSONObject();
        envelope.put("response", response);
        String text = envelope.toJSONString();
        exchange.getResponseHeaders().set("secver", "4");
        exchange.getResponseHeaders().set("reqdata", md5(text + RESPONSE_KEY));
        StandinServer.send(exchange, 200, "application/json; charset=utf-8", text);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
