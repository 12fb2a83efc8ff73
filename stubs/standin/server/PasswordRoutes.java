/*
 * Stand-in for the company server's forgot-password endpoints (LoginApiManager, prefix
 * ebk-authentication-api/): validateUserName4Client (BMSForgotPasswdValidateActivity),
 * sendSMSCode4Client and checkValidateCode (IdentityProofActivity) and submitReset4Client
 * (PasswordResetActivity). Field names follow LoginApiParams and ValidateUserNameBean. A reset in
 * progress is a record of the state area "passwordResets" {uuid, userName, phone, smsCode,
 * verified}; smsCode is the text message the server would send to the phone.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class PasswordRoutes {

    static final String PREFIX = LoginRoutes.PREFIX;
    static final String RESETS = "passwordResets";
    static final int UNKNOWN_RESET = 1101;
    static final int WRONG_SMS_CODE = 1102;
    static final int NOT_VERIFIED = 1103;
    static final int BAD_PASSWORD = 1104;

    /** ValidateUserNameBean.result: 1 the user has a phone, 2 no such user, 3 no valid phone. */
    private static final int RESULT_OK = 1;
    private static final int RESULT_NO_USER = 2;
    private static final int RESULT_NO_PHONE = 3;

    private final SecureRandom random = new SecureRandom();

    static void register(StandinServer server) {
        PasswordRoutes routes = new PasswordRoutes();
        server.route(PREFIX + "validateUserName4Client", false, routes::validateUserName);
        server.route(PREFIX + "sendSMSCode4Client", false, routes::sendSmsCode);
        server.route(PREFIX + "checkValidateCode", false, routes::checkSmsCode);
        server.route(PREFIX + "submitReset4Client", false, routes::submitReset);
    }

    /** validateUserName4Client {staffNameEn} -> {result, phone, uuid}; starts a reset for a user with a phone. */
    private Object validateUserName(StandinServer.Call call) {
        String userName = call.req.getString("staffNameEn");
        JSONObject user = call.state.user(userName);
        JSONObject answer = new JSONObject();
        if (user == null) {
            answer.put("result", RESULT_NO_USER);
            return answer;
        }
        String phone = user.getString("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            answer.put("result", RESULT_NO_PHONE);
            return answer;
        }
        JSONArray resets = call.state.list(RESETS);
        resets.removeIf(item -> userName.equals(((JSONObject) item).getString("userName")));
        JSONObject reset = new JSONObject();
        reset.put("uuid", UUID.randomUUID().toString());
        reset.put("userName", userName);
        reset.put("phone", phone);
        reset.put("verified", false);
        resets.add(reset);

        answer.put("result", RESULT_OK);
        answer.put("phone", phone);
        answer.put("uuid", reset.getString("uuid"));
        return answer;
    }

    /** sendSMSCode4Client {userName, phone, uuid}: a new 6-digit code for the reset's phone. */
    private Object sendSmsCode(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject reset = reset(call, call.req.getString("userName"));
        if (!reset.getString("phone").equals(call.req.getString("phone"))) {
            throw new StandinServer.Failure(UNKNOWN_RESET, "手机号与账号不符", null);
        }
        reset.put("smsCode", String.format("%06d", random.nextInt(1_000_000)));
        reset.put("verified", false);
        return true;
    }

    /** checkValidateCode {staffNameEn, validateCode, uuid}: marks the reset verified when the code is the one sent. */
    private Object checkSmsCode(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject reset = reset(call, call.req.getString("staffNameEn"));
        String sent = reset.getString("smsCode");
        if (sent == null || !sent.equals(call.req.getString("validateCode"))) {
            throw new StandinServer.Failure(WRONG_SMS_CODE, "验证码错误", null);
        }
        reset.put("verified", true);
        return true;
    }

    /** submitReset4Client {uuid, passWord}: sets the user's password once the code was verified; the reset ends. */
    Object submitReset(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject reset = reset(call, null);
        if (!reset.getBooleanValue("verified")) {
            throw new StandinServer.Failure(NOT_VERIFIED, "请先验证手机验证码", null);
        }
        String password = call.req.getString("passWord");
        if (password == null || password.isEmpty()) {
            throw new StandinServer.Failure(BAD_PASSWORD, "密码不能为空", null);
        }
        JSONObject user = call.state.user(reset.getString("userName"));
        if (user == null) {
            throw new StandinServer.Failure(UNKNOWN_RESET, "用户不存在", null);
        }
        user.put("password", password);
        call.state.list(RESETS).remove(reset);
        return true;
    }

    /** The reset named by the request's uuid, which must belong to userName when one is given. */
    private static JSONObject reset(StandinServer.Call call, String userName) throws StandinServer.Failure {
        JSONObject reset = call.state.find(RESETS, "uuid", call.req.getString("uuid"));
        if (reset == null || (userName != null && !userName.equals(reset.getString("userName")))) {
            throw new StandinServer.Failure(UNKNOWN_RESET, "请重新验证用户名", null);
        }
        return reset;
    }
}
