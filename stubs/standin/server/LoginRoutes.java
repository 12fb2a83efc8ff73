/*
 * Stand-in for the company server's login and session endpoints (LoginApiManager, prefix
 * ebk-authentication-api/): getVerifyCode and login4Client, which BMSLoginActivity calls, and
 * logout4Client (FourthFragment, HeChengTipActivity). Field names follow LoginApiParams for the
 * requests and funtion/login/model (EbookingInfo, GetVerifyCodeBean, VeriCodeDataBean) for the data.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class LoginRoutes {

    static final String PREFIX = "ebk-authentication-api/";
    static final int WRONG_PASSWORD = 1001;
    static final int WRONG_VERIFY_CODE = 1002;
    /** After this many failed logins of a user name, login asks for the verify code. */
    static final int FAILURES_BEFORE_CODE = 3;

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static void register(StandinServer server) {
        LoginRoutes login = new LoginRoutes();
        server.route(PREFIX + "getVerifyCode", false, login::getVerifyCode);
        server.route(PREFIX + "login4Client", false, login::login);
        server.route(PREFIX + "logout4Client", true, login::logout);
    }

    /** getVerifyCode {userName, deviceID} -> GetVerifyCodeBean {verifyCode, isNeedCode, failCount}. */
    private Object getVerifyCode(StandinServer.Call call) {
        String userName = call.req.getString("userName");
        codes.put(userName, newCode());
        return codeInfo(userName);
    }

    /**
     * login4Client {userName, password, verifyCode} -> EbookingInfo; on failure a non-zero retcode
     * with VeriCodeDataBean {isNeedCode, verifyCode, failCount} as data, which the screen reads.
     */
    private Object login(StandinServer.Call call) throws StandinServer.Failure {
        String userName = call.req.getString("userName");
        String password = call.req.getString("password");
        String verifyCode = call.req.getString("verifyCode");

        if (needsCode(userName) && (verifyCode == null || !verifyCode.equalsIgnoreCase(codes.get(userName)))) {
            codes.put(userName, newCode());
            throw new StandinServer.Failure(WRONG_VERIFY_CODE, "验证码错误", codeInfo(userName));
        }
        JSONObject user = call.state.user(userName);
        if (user == null || !user.getString("password").equals(password)) {
            failures.merge(userName, 1, Integer::sum);
            if (needsCode(userName)) {
                codes.put(userName, newCode());
            }
            throw new StandinServer.Failure(WRONG_PASSWORD, "用户名或密码错误", codeInfo(userName));
        }
        failures.remove(userName);
        codes.remove(userName);

        JSONArray hotels = user.getJSONArray("hotels");
        String homeHotelId = hotels == null || hotels.isEmpty() ? null : hotels.getString(0);
        State.Session session = call.state.newSession(userName, homeHotelId);

        JSONObject info = new JSONObject();
        info.put("sessionID", session.id);
        info.put("staffID", user.getIntValue("staffID"));
        info.put("staffName", user.getString("staffName"));
        info.put("staffNameEn", userName);
        info.put("mobile", user.getString("mobile"));
        info.put("email", user.getString("email"));
        info.put("sex", user.getString("sex"));
        info.put("isManager", user.getBooleanValue("isManager"));
        info.put("groupID", user.getIntValue("groupID"));
        info.put("supplierId", user.getIntValue("supplierId"));
        info.put("hotelID", homeHotelId);
        info.put("lastOnlineTime", user.getLongValue("lastOnlineTime"));
        user.put("lastOnlineTime", System.currentTimeMillis());

        JSONObject hotel = call.state.hotel(homeHotelId);
        JSONObject rights = new JSONObject();
        JSONObject privileges = user.getJSONObject("privileges");
        if (privileges != null) {
            rights.putAll(privileges);
        }
        if (hotel != null) {
            putCurrentHotel(info, hotel);
            rights.put("latitude", hotel.get("latitude"));
            rights.put("longitude", hotel.get("longitude"));
        }
        info.put("rights4Client", rights);
        return info;
    }

    /** logout4Client {hotelId, userName, deviceToken, platform, sessionId}: ends the ticket's session. */
    private Object logout(StandinServer.Call call) {
        call.state.dropSession(call.session.id);
        return true;
    }

    /** The current-hotel fields of EbookingInfo, from a hotel record of the seed. */
    static void putCurrentHotel(JSONObject info, JSONObject hotel) {
        info.put("currentHotelID", hotel.getString("hotelId"));
        info.put("currentHotelName", hotel.getString("hotelName"));
        info.put("currentMHotelID", hotel.getString("mHotelId"));
        info.put("currentHotelCityID", hotel.getString("cityId"));
        info.put("currentHotelSupplierAbbr", hotel.getString("supplierAbbr"));
        JSONObject area = new JSONObject();
        area.put("country", hotel.getString("country"));
        area.put("province", hotel.getString("province"));
        area.put("city", hotel.getString("city"));
        info.put("currentHotelAreaInfo", area);
        info.put("star", hotel.getString("star"));
        info.put("starInfo", hotel.getString("starInfo"));
        info.put("isDirectSign", hotel.getBooleanValue("isDirectSign"));
    }

    private boolean needsCode(String userName) {
        return failures.getOrDefault(userName, 0) >= FAILURES_BEFORE_CODE;
    }

    private JSONObject codeInfo(String userName) {
        JSONObject info = new JSONObject();
        info.put("failCount", failures.getOrDefault(userName, 0));
        info.put("isNeedCode", needsCode(userName) ? 1 : 0);
        info.put("verifyCode", codes.get(userName));
        return info;
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }
}
