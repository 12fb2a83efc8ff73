/*
 * Stand-in for the company server's QR scan login (ebk-authentication-api/setScanCodeStatus,
 * BMSScanCodeLoginActivity). The web login page shows a QR code holding a uuid (area "scanLogins",
 * {uuid, status 0 waiting, 1 scanned, 2 confirmed, 3 cancelled}); the app signed in scans it,
 * then confirms or cancels. A confirmed uuid carries the session the web page is logged in with.
 * Answers {result}: 1 accepted, 0 no such code, 2 the code can't take that step (rescan).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

final class ScanLoginRoutes {

    static final int NOT_YOUR_ACCOUNT = 2201;

    static final int WAITING = 0;
    static final int SCANNED = 1;
    static final int CONFIRMED = 2;
    static final int CANCELLED = 3;

    static void register(StandinServer server) {
        server.route(LoginRoutes.PREFIX + "setScanCodeStatus", true, ScanLoginRoutes::setStatus);
    }

    /** setScanCodeStatus {uuid, userName, hotelId, hotelName, scanCodeType, scanCodeStatus} -> {result}. */
    private static Object setStatus(StandinServer.Call call) throws StandinServer.Failure {
        String userName = call.req.getString("userName");
        if (!call.session.userName.equals(userName)) {
            throw new StandinServer.Failure(NOT_YOUR_ACCOUNT, "账号与登录信息不符", null);
        }
        JSONObject login = call.state.find("scanLogins", "uuid", call.req.getString("uuid"));
        int step = call.req.getIntValue("scanCodeStatus");
        int result;
        if (login == null) {
            result = 0;
        } else if (step == SCANNED && (login.getIntValue("status") == WAITING
                || login.getIntValue("status") == SCANNED && userName.equals(login.getString("userName")))) {
            login.put("status", SCANNED);
            login.put("userName", userName);
            login.put("hotelId", call.req.getString("hotelId"));
            login.put("hotelName", call.req.getString("hotelName"));
            result = 1;
        } else if ((step == CONFIRMED || step == CANCELLED) && login.getIntValue("status") == SCANNED
                && userName.equals(login.getString("userName"))) {
            login.put("status", step);
            if (step == CONFIRMED) {
                login.put("sessionId", call.state.newSession(userName, login.getString("hotelId")).id);
            }
            result = 1;
        } else {
            result = 2;
        }
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer;
    }
}
