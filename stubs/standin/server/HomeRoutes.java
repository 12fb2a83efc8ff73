/*
 * Stand-in for the company server's endpoints behind the home screens: FirstFragment's
 * queryUserRights4Client (ebk-authentication-api/) and queryIndexCount (confirmOrder4Mapi/), the
 * update check updateAPP/checkForUpdate (HomeActivity, BMSAboutActivity), the group hotel list and
 * switch searchHotelByName and selectCurrentHotelInfo (hotelInfomationMainten/,
 * BMSGroupHotelSelectActivity), the push settings bindHotelUser and setReceiveTime (FirstFragment,
 * FourthFragment), the contact tab getHotelContactInfo4MapiModify and feedbackInfo (common/mapi/,
 * ThirdFragment, BMSFeedbackActivity) and the messages tab listMsgByPushType (SecondFragment).
 * Field names follow LoginApiParams, OrderApiParams, CommonApiParams and MsgApiParams for the
 * requests, and EbookingInfo, AppUpDateModel, GroupHotelItem, ContactInfoModel and NotificationDto
 * for the data.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {

    static final String LOGIN = LoginRoutes.PREFIX;
    static final String ORDER = "confirmOrder4Mapi/";
    static final String HOTEL = "hotelInfomationMainten/";
    static final String COMMON = "common/mapi/";

    static final int NOT_YOUR_HOTEL = 2001;
    static final int NOT_YOUR_ACCOUNT = 2002;
    static final int EMPTY_FEEDBACK = 2003;

    /** ConfirmReser.reserveStatusInteger of an order that waits for the hotel's confirmation. */
    private static final int STATUS_NEW = 0;
    private static final int STATUS_TO_CONFIRM = 1;
    private static final int STATUS_REFUSED = 3;
    private static final int STATUS_CANCELED = 4;
    /** OrderAudit.auditStatus of an audit that waits for the hotel (BMSReviewAdapter: 待审核). */
    private static final int AUDIT_WAITING = 1;

    static void register(StandinServer server) {
        HomeRoutes routes = new HomeRoutes();
        server.route(LOGIN + "queryUserRights4Client", true, routes::userRights);
        server.route(ORDER + "queryIndexCount", true, routes::indexCount);
        server.route(LOGIN + "updateAPP/checkForUpdate", false, routes::checkForUpdate);
        server.route(HOTEL + "searchHotelByName", true, routes::searchHotelByName);
        server.route(HOTEL + "selectCurrentHotelInfo", true, routes::selectCurrentHotel);
        server.route(LOGIN + "bindHotelUser", true, routes::bindHotelUser);
        server.route(LOGIN + "setReceiveTime", true, routes::setReceiveTime);
        server.route(COMMON + "getHotelContactInfo4MapiModify", true, routes::contactInfo);
        server.route(COMMON + "feedbackInfo", true, routes::feedback);
        server.route(LOGIN + "listMsgByPushType", true, routes::messages);
    }

    /**
     * queryUserRights4Client {userName, sessionId} -> Rights4ClientBean: the user's privileges, the
     * session hotel's position and appIndexData from that hotel's orders.
     */
    private Object userRights(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject user = sessionUser(call);
        if (!user.getString("userName").equals(call.req.getString("userName"))) {
            throw new StandinServer.Failure(NOT_YOUR_ACCOUNT, "账号与登录信息不符", null);
        }
        JSONObject rights = new JSONObject();
        JSONObject privileges = user.getJSONObject("privileges");
        if (privileges != null) {
            rights.putAll(privileges);
        }
        JSONObject hotel = call.state.hotel(call.session.hotelId);
        if (hotel != null) {
            rights.put("latitude", hotel.get("latitude"));
            rights.put("longitude", hotel.get("longitude"));
        }
        int orders = 0;
        BigDecimal rooms = BigDecimal.ZERO;
        BigDecimal sales = BigDecimal.ZERO;
        for (JSONObject order : hotelRecords(call.state, "orders", call.session.hotelId)) {
            int status = order.getIntValue("reserveStatusInteger");
            if (status == STATUS_REFUSED || status == STATUS_CANCELED) {
                continue;
            }
            orders++;
            rooms = rooms.add(number(order.getString("roomCount")));
            sales = sales.add(number(order.getString("sumPrice")));
        }
        JSONObject index = new JSONObject();
        index.put("reserveOrder", String.valueOf(orders));
        index.put("reserveRoom", rooms.stripTrailingZeros().toPlainString());
        index.put("reserveSales", sales.stripTrailingZeros().toPlainString());
        rights.put("appIndexData", index);
        return rights;
    }

    /**
     * queryIndexCount {hotelId, groupId or supplierId} -> {confirmCount, auditCount}: the hotel's
     * orders that wait for confirmation and its audits that wait for the hotel.
     */
    private Object indexCount(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkAccount(call, sessionUser(call));
        checkHotel(call, sessionUser(call), hotelId);
        int confirm = 0;
        for (JSONObject order : hotelRecords(call.state, "orders", hotelId)) {
            int status = order.getIntValue("reserveStatusInteger");
            if (status == STATUS_NEW || status == STATUS_TO_CONFIRM) {
                confirm++;
            }
        }
        int audit = 0;
        for (JSONObject item : hotelRecords(call.state, "audits", hotelId)) {
            if (item.getIntValue("auditStatus") == AUDIT_WAITING) {
                audit++;
            }
        }
        JSONObject counts = new JSONObject();
        counts.put("confirmCount", confirm);
        counts.put("auditCount", audit);
        return counts;
    }

    /**
     * updateAPP/checkForUpdate {editionNumber, platform} -> AppUpDateModel: the newest enabled
     * version of the platform (area "appVersions") when it is newer than the caller's, else that
     * newest version with status 0 (no update).
     */
    private Object checkForUpdate(StandinServer.Call call) {
        int platform = call.req.getIntValue("platform");
        int edition = call.req.getIntValue("editionNumber");
        JSONObject newest = null;
        for (Object item : call.state.list("appVersions")) {
            JSONObject version = (JSONObject) item;
            if (version.getIntValue("platform") == platform && version.getIntValue("status") == 1
                    && (newest == null || version.getIntValue("editionNumber") > newest.getIntValue("editionNumber"))) {
                newest = version;
            }
        }
        JSONObject answer = new JSONObject();
        if (newest != null) {
            answer.putAll(newest);
        }
        answer.put("platform", platform);
        if (newest == null || newest.getIntValue("editionNumber") <= edition) {
            answer.put("status", 0);
        }
        return answer;
    }

    /**
     * searchHotelByName {groupId or supplierId, hotelName, itemsPerPage, pageIndex} -> array of
     * GroupHotelItem {shotelID, shotelName}: the account's hotels whose name holds hotelName, one
     * page of them (pageIndex from 0); an empty page ends the list.
     */
    private Object searchHotelByName(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject user = sessionUser(call);
        checkAccount(call, user);
        String name = call.req.getString("hotelName");
        List<JSONObject> found = new ArrayList<>();
        for (Object id : userHotels(user)) {
            JSONObject hotel = call.state.hotel(String.valueOf(id));
            if (hotel != null && (name == null || name.isEmpty() || hotel.getString("hotelName").contains(name))) {
                found.add(hotel);
            }
        }
        int size = Math.max(call.req.getIntValue("itemsPerPage"), 1);
        int from = Math.max(call.req.getIntValue("pageIndex"), 0) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            JSONObject item = new JSONObject();
            item.put("shotelID", found.get(i).getString("hotelId"));
            item.put("shotelName", found.get(i).getString("hotelName"));
            page.add(item);
        }
        return page;
    }

    /**
     * selectCurrentHotelInfo {shotelId, ticket} -> EbookingInfo with the current-hotel fields: the
     * session now acts for that hotel, which must be one of the account's.
     */
    private Object selectCurrentHotel(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("shotelId");
        checkHotel(call, sessionUser(call), hotelId);
        call.session.hotelId = hotelId;
        JSONObject info = new JSONObject();
        LoginRoutes.putCurrentHotel(info, call.state.hotel(hotelId));
        return info;
    }

    /**
     * bindHotelUser {groupId, mHotelId, sHotelId, hotelName, userName, deviceToken, platform}: the
     * device's pushes go to that user and hotel (area "pushBindings", one record a device).
     */
    private Object bindHotelUser(StandinServer.Call call) throws StandinServer.Failure {
        checkHotel(call, sessionUser(call), call.req.getString("sHotelId"));
        JSONObject binding = deviceRecord(call.state, "pushBindings", call.req.getString("deviceToken"));
        for (String key : new String[] {"groupId", "mHotelId", "sHotelId", "hotelName", "userName", "platform"}) {
            binding.put(key, call.req.get(key));
        }
        return true;
    }

    /**
     * setReceiveTime {startHour, endHour, isOpen, shotelId, deviceToken, userName}: the device's
     * push time window (area "pushSettings", one record a device); isOpen 0 turns pushes off.
     */
    private Object setReceiveTime(StandinServer.Call call) {
        JSONObject setting = deviceRecord(call.state, "pushSettings", call.req.getString("deviceToken"));
        for (String key : new String[] {"startHour", "endHour", "isOpen", "shotelId", "userName"}) {
            setting.put(key, call.req.get(key));
        }
        return true;
    }

    /**
     * getHotelContactInfo4MapiModify {hotelID} -> ContactInfoModel: the platform's service lines
     * (the "contacts" record without hotelId) with the hotel's own managers (its record) over them.
     */
    private Object contactInfo(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelID");
        checkHotel(call, sessionUser(call), hotelId);
        JSONObject info = new JSONObject();
        for (Object item : call.state.list("contacts")) {
            JSONObject contact = (JSONObject) item;
            if (!contact.containsKey("hotelId")) {
                info.putAll(contact);
            }
        }
        JSONObject own = call.state.find("contacts", "hotelId", hotelId);
        if (own != null) {
            info.putAll(own);
            info.remove("hotelId");
        }
        return info;
    }

    /** feedbackInfo {content, contactInfo, hotelName, shotelId, type}: kept in the area "feedbacks". */
    private Object feedback(StandinServer.Call call) throws StandinServer.Failure {
        String content = call.req.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandinServer.Failure(EMPTY_FEEDBACK, "反馈内容不能为空", null);
        }
        JSONObject feedback = new JSONObject();
        feedback.put("id", call.state.list("feedbacks").size() + 1);
        feedback.put("userName", call.session.userName);
        for (String key : new String[] {"content", "contactInfo", "hotelName", "shotelId", "type"}) {
            feedback.put(key, call.req.get(key));
        }
        feedback.put("time", System.currentTimeMillis());
        call.state.list("feedbacks").add(feedback);
        return true;
    }

    /**
     * listMsgByPushType {hotelId (the M hotel id), pageNo (from 0), pageSize, platform} -> array of
     * NotificationDto: the pushed messages of that hotel and those to every hotel (no mHotelId),
     * newest first.
     */
    private Object messages(StandinServer.Call call) {
        String mHotelId = call.req.getString("hotelId");
        List<JSONObject> found = new ArrayList<>();
        for (Object item : call.state.list("messages")) {
            JSONObject message = (JSONObject) item;
            String to = message.getString("mHotelId");
            if (to == null || to.equals(mHotelId)) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JSONObject m) -> m.getString("time"),
                Comparator.nullsLast(Comparator.<String>reverseOrder())));
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int from = Math.max(call.req.getIntValue("pageNo"), 0) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            JSONObject dto = new JSONObject();
            for (String key : new String[] {"title", "content", "time", "action", "btnName", "extra"}) {
                dto.put(key, found.get(i).get(key));
            }
            dto.put("isWithExtra", found.get(i).getString("extra") != null);
            page.add(dto);
        }
        return page;
    }

    static JSONObject sessionUser(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject user = call.state.user(call.session.userName);
        if (user == null) {
            throw new StandinServer.Failure(NOT_YOUR_ACCOUNT, "账号不存在", null);
        }
        return user;
    }

    static JSONArray userHotels(JSONObject user) {
        JSONArray hotels = user.getJSONArray("hotels");
        return hotels == null ? new JSONArray() : hotels;
    }

    /** A groupId or supplierId in the request must be the session account's own. */
    static void checkAccount(StandinServer.Call call, JSONObject user) throws StandinServer.Failure {
        String groupId = call.req.getString("groupId");
        String supplierId = call.req.getString("supplierId");
        if ((groupId != null && !groupId.isEmpty() && !groupId.equals(user.getString("groupID")))
                || (supplierId != null && !supplierId.isEmpty() && !supplierId.equals(user.getString("supplierId")))) {
            throw new StandinServer.Failure(NOT_YOUR_ACCOUNT, "账号与登录信息不符", null);
        }
    }

    static void checkHotel(StandinServer.Call call, JSONObject user, String hotelId) throws StandinServer.Failure {
        if (hotelId == null || !userHotels(user).contains(hotelId) || call.state.hotel(hotelId) == null) {
            throw new StandinServer.Failure(NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
    }

    /** The records of an area that belong to one hotel (their hotelID). */
    private static List<JSONObject> hotelRecords(State state, String area, String hotelId) {
        List<JSONObject> records = new ArrayList<>();
        for (Object item : state.list(area)) {
            JSONObject record = (JSONObject) item;
            if (hotelId != null && hotelId.equals(record.getString("hotelID"))) {
                records.add(record);
            }
        }
        return records;
    }

    /** The record of a device in an area, added when the device has none yet. */
    private static JSONObject deviceRecord(State state, String area, String deviceToken) {
        JSONObject record = state.find(area, "deviceToken", deviceToken);
        if (record == null) {
            record = new JSONObject();
            record.put("deviceToken", deviceToken);
            state.list(area).add(record);
        }
        return record;
    }

    private static BigDecimal number(String text) {
        try {
            return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
