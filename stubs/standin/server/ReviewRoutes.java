/*
 * Stand-in for the company server's order audit endpoints (ReviewApiManager, prefix
 * auditOrderRoom4Mapi/) behind BMSReviewManagerActivity: getOrderAuditList (today / not today),
 * recentOrderAudit (history), auditOrder and saveMessage. Field names follow ReviewApiParams for
 * the requests and OrderAudit / OrderAuditList for the data.
 *
 * An audit (state area "audits") is one room of a stay as the audit screens show it: hotelID,
 * hotelName, reserNo, orderItemID, ebookingReserRoomID, guestID, guestName, roomTypeName,
 * confirmNo, hotelConfirmNo, roomNo, payment, guaranteeQuotaType, guaranteeBodyType,
 * canAwardLongCoin; auditStatus 1 waits for the check-in audit, 2 for the departure audit, 0 is
 * audited (history, with auditType, roomStatus, ebookingOperator). Its days are "yyyy-MM-dd" in
 * arriveDay, leaveDay and opDay; the seed gives them as offsets from today (arriveOffset,
 * leaveOffset, opOffset), resolved the first time the record is read, so that they never go stale.
 * Messages left for the platform are kept in the area "auditMessages".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewRoutes {

    static final String PREFIX = "auditOrderRoom4Mapi/";
    static final String AUDITS = "audits";

    static final int NO_SUCH_AUDIT = 3001;
    static final int ALREADY_AUDITED = 3002;
    static final int NO_RESULT = 3003;
    static final int NO_ROOM_NO = 3004;
    static final int BAD_LEAVE_DATE = 3005;
    static final int EMPTY_MESSAGE = 3006;

    /** OrderAudit.auditStatus: audited, waiting for the check-in audit, waiting for the departure audit. */
    static final int AUDITED = 0;
    static final int WAIT_CHECK_IN = 1;
    static final int WAIT_LEAVE = 2;
    /** OrderAudit.auditType: checked in, left (actualLeaveDate), no-show. */
    static final int CHECKED_IN = 2;
    static final int LEFT = 3;
    static final int NO_SHOW = 4;
    /** OrderAudit.roomStatus of the history (BMSReviewAdapter): in the house, left, not come. */
    static final int ROOM_IN = 1;
    static final int ROOM_LEFT = 4;
    static final int ROOM_NOT_COME = 2;

    static void register(StandinServer server) {
        ReviewRoutes routes = new ReviewRoutes();
        server.route(PREFIX + "getOrderAuditList", true, routes::auditList);
        server.route(PREFIX + "recentOrderAudit", true, routes::history);
        server.route(PREFIX + "auditOrder", true, routes::audit);
        server.route(PREFIX + "saveMessage", true, routes::saveMessage);
    }

    /**
     * getOrderAuditList {hotelID, groupID or supplierId [, hotelIDList], isTodayAuditReser,
     * itemsPerPage, pageIndex (from 0)} -> OrderAuditList {orderCount, orderAuditList}: the stays
     * waiting for an audit. Today's are the arrivals of today and the departures due by today; the
     * others (earlier arrivals not yet audited, later departures) are "not today".
     */
    private Object auditList(StandinServer.Call call) throws StandinServer.Failure {
        boolean today = call.req.getBooleanValue("isTodayAuditReser");
        LocalDate now = LocalDate.now();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject audit : audits(call)) {
            int status = audit.getIntValue("auditStatus");
            boolean dueToday = status == WAIT_CHECK_IN ? day(audit, "arrive").equals(now)
                    : status == WAIT_LEAVE && !day(audit, "leave").isAfter(now);
            if ((status == WAIT_CHECK_IN || status == WAIT_LEAVE) && dueToday == today) {
                found.add(audit);
            }
        }
        found.sort(Comparator.comparing((JSONObject a) -> day(a, "arrive")).thenComparing(a -> a.getString("reserNo")));
        JSONObject list = new JSONObject();
        list.put("listType", today ? 0 : 1);
        list.put("orderCount", found.size());
        list.put("orderAuditList", page(call, found));
        return list;
    }

    /**
     * recentOrderAudit {hotelID, groupID or supplierId [, hotelIDList], itemsPerPage, pageIndex}
     * -> OrderAuditList {orderCount, hotelReserList}: the audited stays, the latest audit first.
     */
    private Object history(StandinServer.Call call) throws StandinServer.Failure {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject audit : audits(call)) {
            if (audit.getIntValue("auditStatus") == AUDITED) {
                found.add(audit);
            }
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("opTime"))
                .thenComparing(a -> day(a, "op")).reversed());
        JSONObject list = new JSONObject();
        list.put("listType", 2);
        list.put("orderCount", found.size());
        list.put("hotelReserList", page(call, found));
        return list;
    }

    /**
     * auditOrder {auditType, actualLeaveDate ("yyyy-MM-dd", auditType 3), guestName,
     * hotelConfirmNo, hotelID, reserNo, roomNo, orderItemID, ebookingReserRoomID, guestID}: the
     * hotel's result for a waiting stay. Checked in: the stay waits for its departure audit when it
     * leaves by tomorrow, else it is audited; left on actualLeaveDate (from arrival to today) and
     * no-show: audited. A check-in or a departure needs the room number.
     */
    private Object audit(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject audit = null;
        for (JSONObject candidate : audits(call, call.req.getString("hotelID"))) {
            if (candidate.getString("reserNo").equals(call.req.getString("reserNo"))
                    && sameOrAbsent(candidate, call.req, "ebookingReserRoomID")) {
                audit = candidate;
            }
        }
        if (audit == null) {
            throw new StandinServer.Failure(NO_SUCH_AUDIT, "订单不存在", null);
        }
        int status = audit.getIntValue("auditStatus");
        if (status != WAIT_CHECK_IN && status != WAIT_LEAVE) {
            throw new StandinServer.Failure(ALREADY_AUDITED, "该订单已审核", null);
        }
        int type = call.req.getIntValue("auditType");
        if (type != CHECKED_IN && type != LEFT && type != NO_SHOW) {
            throw new StandinServer.Failure(NO_RESULT, "请选择审核结果", null);
        }
        String roomNo = call.req.getString("roomNo");
        if (type != NO_SHOW && (roomNo == null || roomNo.trim().isEmpty())) {
            throw new StandinServer.Failure(NO_ROOM_NO, "房号不能为空", null);
        }
        LocalDate now = LocalDate.now();
        LocalDate left = null;
        if (type == LEFT) {
            try {
                left = LocalDate.parse(String.valueOf(call.req.getString("actualLeaveDate")));
            } catch (DateTimeParseException e) {
                left = null;
            }
            if (left == null || left.isBefore(day(audit, "arrive")) || left.isAfter(now)) {
                throw new StandinServer.Failure(BAD_LEAVE_DATE, "离店日期不正确", null);
            }
        }
        for (String key : new String[] {"guestName", "hotelConfirmNo", "roomNo"}) {
            if (call.req.getString(key) != null) {
                audit.put(key, call.req.getString(key));
            }
        }
        audit.put("auditType", type);
        if (type == CHECKED_IN) {
            audit.put("roomStatus", ROOM_IN);
            audit.put("auditStatus", day(audit, "leave").isAfter(now.plusDays(1)) ? AUDITED : WAIT_LEAVE);
        } else {
            audit.put("roomStatus", type == LEFT ? ROOM_LEFT : ROOM_NOT_COME);
            audit.put("auditStatus", AUDITED);
            if (left != null) {
                audit.put("leaveDay", left.toString());
            }
        }
        JSONObject user = call.state.user(call.session.userName);
        audit.put("ebookingOperator", user == null ? call.session.userName : user.getString("staffName"));
        audit.put("opDay", now.toString());
        audit.put("opTime", System.currentTimeMillis());
        return true;
    }

    /** saveMessage {confirmNo, content, guestName, hotelID, reserNO, roomNo}: kept in "auditMessages". */
    private Object saveMessage(StandinServer.Call call) throws StandinServer.Failure {
        String content = call.req.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandinServer.Failure(EMPTY_MESSAGE, "留言内容不能为空", null);
        }
        String reserNo = call.req.getString("reserNO");
        boolean known = false;
        for (JSONObject audit : audits(call, call.req.getString("hotelID"))) {
            known |= audit.getString("reserNo").equals(reserNo);
        }
        if (!known) {
            throw new StandinServer.Failure(NO_SUCH_AUDIT, "订单不存在", null);
        }
        JSONObject message = new JSONObject();
        for (String key : new String[] {"confirmNo", "content", "guestName", "hotelID", "reserNO", "roomNo"}) {
            message.put(key, call.req.get(key));
        }
        message.put("userName", call.session.userName);
        message.put("time", System.currentTimeMillis());
        call.state.list("auditMessages").add(message);
        return true;
    }

    /**
     * The audits of the hotels a list asks for: those of hotelIDList, else all the account's own
     * for a group or supplier request, else the one of hotelID; only hotels of the session's account.
     */
    private static List<JSONObject> audits(StandinServer.Call call) throws StandinServer.Failure {
        JSONArray own = ownHotels(call);
        JSONArray asked = call.req.getJSONArray("hotelIDList");
        boolean account = notEmpty(call.req.getString("groupID")) || notEmpty(call.req.getString("supplierId"));
        List<JSONObject> found = new ArrayList<>();
        for (Object hotelId : own) {
            if (asked != null && !asked.isEmpty() ? asked.contains(hotelId)
                    : account || String.valueOf(hotelId).equals(call.req.getString("hotelID"))) {
                found.addAll(audits(call, String.valueOf(hotelId)));
            }
        }
        return found;
    }

    /** The audits of one of the account's hotels (none for another hotel). */
    private static List<JSONObject> audits(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        List<JSONObject> found = new ArrayList<>();
        if (hotelId == null || !ownHotels(call).contains(hotelId)) {
            return found;
        }
        for (Object item : call.state.list(AUDITS)) {
            JSONObject audit = (JSONObject) item;
            if (hotelId.equals(audit.getString("hotelID"))) {
                found.add(audit);
            }
        }
        return found;
    }

    private static JSONArray ownHotels(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject user = call.state.user(call.session.userName);
        if (user == null) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_ACCOUNT, "账号不存在", null);
        }
        JSONArray hotels = user.getJSONArray("hotels");
        return hotels == null ? new JSONArray() : hotels;
    }

    /** One page (pageIndex from 0) of the audits as OrderAudit records, dates in milliseconds. */
    private static JSONArray page(StandinServer.Call call, List<JSONObject> audits) {
        int size = Math.max(call.req.getIntValue("itemsPerPage"), 1);
        int from = Math.max(call.req.getIntValue("pageIndex"), 0) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, audits.size()); i++) {
            JSONObject audit = audits.get(i);
            JSONObject dto = new JSONObject();
            for (String key : new String[] {"hotelID", "hotelName", "reserNo", "orderItemID", "ebookingReserRoomID",
                    "guestID", "guestName", "roomTypeName", "confirmNo", "hotelConfirmNo", "roomNo", "payment",
                    "guaranteeQuotaType", "guaranteeBodyType", "canAwardLongCoin", "auditStatus", "auditType",
                    "roomStatus", "ebookingOperator"}) {
                if (audit.containsKey(key)) {
                    dto.put(key, audit.get(key));
                }
            }
            dto.put("arriveDate", millis(day(audit, "arrive")));
            dto.put("leaveDate", millis(day(audit, "leave")));
            if (audit.containsKey("opTime") || audit.containsKey("opDay") || audit.containsKey("opOffset")) {
                dto.put("ebookingOpDate", audit.containsKey("opTime") ? audit.getLongValue("opTime") : millis(day(audit, "op")));
            }
            page.add(dto);
        }
        return page;
    }

    /** The day of an audit ("arrive", "leave" or "op"), resolved from the seed's offset on first use. */
    private static LocalDate day(JSONObject audit, String name) {
        String day = audit.getString(name + "Day");
        if (day == null) {
            day = LocalDate.now().plusDays(audit.getIntValue(name + "Offset")).toString();
            audit.put(name + "Day", day);
            audit.remove(name + "Offset");
        }
        return LocalDate.parse(day);
    }

    /** Noon of the day in this machine's zone, as the app reads those dates back in its own. */
    private static long millis(LocalDate day) {
        return day.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean sameOrAbsent(JSONObject record, JSONObject req, String key) {
        String asked = req.getString(key);
        return asked == null || asked.isEmpty() || asked.equals(record.getString(key));
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty() && !"0".equals(text);
    }
}
