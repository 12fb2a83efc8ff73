/*
 * Stand-in for the company server's order endpoints (OrderApiManager, prefix confirmOrder4Mapi/):
 * the order list getOrder (BMSOrderManagerActivity's tabs and quick search,
 * BMSOrderSearchResultActivity), the detail getOrderInfo, confirmOrder and orderRefuse
 * (BMSOrderDetailActivity, BMSOrderDetailRefushActivity, BMSOrderLockscreenConfirmActivity) and the
 * guest's virtual number getDidCode. queryIndexCount, the home's count of orders to confirm, is in
 * HomeRoutes and reads the same records. Field names follow OrderApiParams for the requests and
 * OrderList.ConfirmReser, OrderDetail and DidCodeResponse for the data.
 *
 * An order record ("orders") keeps its dates relative to today: arriveOffset (days from today),
 * nights, bookedOffset (days) and bookedAt ("HH:mm"), resolved on every read in China time, in
 * which the app shows them. reserveStatusInteger: 0 new, 1 to confirm, 2 confirmed, 3 refused,
 * 4 cancelled. Room type and rate plan names come from the shared roomTypes and ratePlans.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OrderRoutes {

    static final String PREFIX = HomeRoutes.ORDER;
    static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    static final int NO_ORDER = 3001;
    static final int ORDER_HANDLED = 3002;
    static final int NO_REFUSE_REASON = 3003;
    static final int NO_VIRTUAL_NUMBER = 3004;

    private static final int STATUS_NEW = 0;
    private static final int STATUS_TO_CONFIRM = 1;
    private static final int STATUS_CONFIRMED = 2;
    private static final int STATUS_REFUSED = 3;
    private static final int STATUS_CANCELED = 4;

    /** getOrder's type: BMSOrderManagerActivity's tabs, and 3 for a search over all orders. */
    private static final int TYPE_UNTREATED = 0;
    private static final int TYPE_TODAY = 1;
    private static final int TYPE_CANCELED = 4;

    /** OrderDetail.isDid: 0 no virtual number, 1 the number can't be used, else usable. */
    private static final int DID_UNUSABLE = 1;

    private static final String[] LIST_KEYS = {"hotelID", "hotelName", "proxyID", "proxyAbbr", "reserveNo",
            "reserveStatus", "roomCount", "ratePlanName", "arriveDate", "leaveDate", "roomTypeName", "guestName",
            "sumPrice", "currency", "isDCReserve", "hasDragonCoin", "paymentInteger", "inventoryTypeInteger",
            "isFreeConfirm", "isOneSettlement", "reserveStatusInteger", "guaranteeQuotaTypeInteger",
            "reserTypeInteger", "isTimely", "isUrgency", "isFollowingUp", "createTimeOfEbooking", "timeLate"};

    private final SecureRandom random = new SecureRandom();

    static void register(StandinServer server) {
        OrderRoutes routes = new OrderRoutes();
        server.route(PREFIX + "getOrder", true, routes::orders);
        server.route(PREFIX + "getOrderInfo", true, routes::orderInfo);
        server.route(PREFIX + "confirmOrder", true, routes::confirm);
        server.route(PREFIX + "orderRefuse", true, routes::refuse);
        server.route(PREFIX + "getDidCode", true, routes::didCode);
    }

    /**
     * getOrder {groupID or supplierId [, hotelIDList] | hotelIDList, pageIndex (from 0), itemsPerPage,
     * type, arriveDate, leaveDate ("yyyy-MM-dd"), guestName, reserveNum, confirmNum, ...} -> OrderList
     * {totalCount, reserList}: the orders of the asked hotels (else all the account's) in the type's
     * tab that match every condition given, newest booking first, one page of them.
     */
    Object orders(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject user = HomeRoutes.sessionUser(call);
        String groupId = call.req.getString("groupID");
        if (groupId != null && !groupId.equals(user.getString("groupID"))) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_ACCOUNT, "账号与登录信息不符", null);
        }
        HomeRoutes.checkAccount(call, user);
        JSONArray hotels = call.req.getJSONArray("hotelIDList");
        if (hotels == null || hotels.isEmpty()) {
            hotels = HomeRoutes.userHotels(user);
        }
        for (Object hotelId : hotels) {
            HomeRoutes.checkHotel(call, user, String.valueOf(hotelId));
        }
        int type = call.req.getIntValue("type");
        LocalDate today = LocalDate.now(CHINA);
        List<JSONObject> found = new ArrayList<>();
        for (Object item : call.state.list("orders")) {
            JSONObject order = (JSONObject) item;
            int status = order.getIntValue("reserveStatusInteger");
            boolean inTab;
            if (type == TYPE_UNTREATED) {
                inTab = status == STATUS_NEW || status == STATUS_TO_CONFIRM;
            } else if (type == TYPE_TODAY) {
                inTab = arrival(order).equals(today) && status != STATUS_REFUSED && status != STATUS_CANCELED;
            } else if (type == TYPE_CANCELED) {
                inTab = status == STATUS_CANCELED;
            } else {
                inTab = true;
            }
            if (inTab && hotels.contains(order.getString("hotelID"))
                    && matches(call.req.getString("arriveDate"), arrival(order).toString(), true)
                    && matches(call.req.getString("leaveDate"), arrival(order).plusDays(order.getIntValue("nights")).toString(), true)
                    && matches(call.req.getString("guestName"), order.getString("guestName"), false)
                    && matches(call.req.getString("reserveNum"), order.getString("reserveNo"), false)
                    && matches(call.req.getString("confirmNum"), order.getString("confirmNo"), true)) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing(OrderRoutes::booked).reversed()
                .thenComparing(o -> o.getString("reserveNo")));
        int size = Math.max(call.req.getIntValue("itemsPerPage"), 1);
        int from = Math.max(call.req.getIntValue("pageIndex"), 0) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            JSONObject resolved = resolve(call.state, found.get(i));
            JSONObject row = new JSONObject();
            for (String key : LIST_KEYS) {
                row.put(key, resolved.get(key));
            }
            page.add(row);
        }
        JSONObject list = new JSONObject();
        list.put("totalCount", found.size());
        list.put("reserList", page);
        return list;
    }

    /**
     * getOrderInfo {reserveNo, isSingleSettlement, isTelssure} -> OrderDetail of an order of the
     * account's hotels, with one price a night.
     */
    Object orderInfo(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = accountOrder(call, call.req.getString("reserveNo"));
        JSONObject resolved = resolve(call.state, order);
        JSONObject detail = new JSONObject();
        for (String key : new String[] {"hotelName", "ratePlanName", "roomTypeName", "roomTypeId", "roomCount",
                "reserveNo", "confirmNo", "guestName", "reserveStatusInteger", "hasDragonCoin", "isOneSettlement",
                "notesToHotel", "isDid", "vouchTypeInteger", "orderChangeItem"}) {
            detail.put(key, resolved.get(key));
        }
        int nights = order.getIntValue("nights");
        long checkIn = resolved.getLongValue("arriveDate");
        LocalDate arrival = arrival(order);
        detail.put("checkInDate", checkIn);
        detail.put("checkOutDate", resolved.getLongValue("leaveDate"));
        detail.put("earlyCheckInTime", millis(arrival.atTime(LocalTime.parse(resolved.getString("timeEarly")))));
        detail.put("lateCheckInTime", millis(arrival.atTime(LocalTime.parse(resolved.getString("timeLate")))));
        detail.put("nightNum", String.valueOf(nights));
        detail.put("orderStatus", order.getString("reserveStatus"));
        detail.put("currencyCode", resolved.getString("currency"));
        detail.put("exchangedSumPrice", resolved.getBigDecimal("sumPrice").toPlainString());
        // paymentInteger 0 is a prepaid order (the list's "yufu" flag); settlementType 1 is prepaid
        detail.put("settlementType", order.getIntValue("paymentInteger") == 0 ? 1 : 0);
        detail.put("reserveTypeInteger", order.getIntValue("reserTypeInteger"));
        detail.put("roomInventoryType", order.getIntValue("inventoryTypeInteger"));
        detail.put("isFreeOrder", order.getBooleanValue("isFreeConfirm"));
        detail.put("orderType", order.getBooleanValue("handled") ? -1 : 0);
        JSONArray prices = new JSONArray();
        BigDecimal perNight = resolved.getBigDecimal("sumPrice")
                .divide(BigDecimal.valueOf(Math.max(nights, 1)), 2, RoundingMode.HALF_UP);
        for (int night = 0; night < nights; night++) {
            JSONObject price = new JSONObject();
            price.put("AvailableDate", String.valueOf(millis(arrival.plusDays(night).atStartOfDay())));
            price.put("ExchangePrice4Day", perNight.stripTrailingZeros().toPlainString());
            prices.add(price);
        }
        detail.put("priceList", prices);
        return detail;
    }

    /**
     * confirmOrder {reserveNo, reserStatusForPageInteger, confirmer, confirmNo, comments,
     * createTimeOfEbooking, confirmDate, confirmerIP, confirmerID}: an order that waits for the hotel
     * is confirmed (a free-confirm order acknowledged) with the hotel's confirmation number.
     */
    private Object confirm(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = waitingOrder(call);
        order.put("reserveStatusInteger", STATUS_CONFIRMED);
        String confirmNo = call.req.getString("confirmNo");
        if (confirmNo != null && !confirmNo.trim().isEmpty()) {
            order.put("confirmNo", confirmNo.trim());
        }
        handledBy(call, order);
        return true;
    }

    /**
     * orderRefuse {reserveNo, confirmer, currentReserStatus, currentCheckInDate, currentCheckOutDate,
     * refuseConfirmType (0, 1: a preset reason, 2: the hotel's own), notes, fullRoomTypeID,
     * createTimeOfEbooking, confirmDate, confirmerIP}: an order that waits for the hotel is refused
     * with its reason, which must be given.
     */
    private Object refuse(StandinServer.Call call) throws StandinServer.Failure {
        int reasonType = call.req.getIntValue("refuseConfirmType");
        String notes = call.req.getString("notes");
        if (reasonType < 0 || reasonType > 2 || notes == null || notes.trim().isEmpty()) {
            throw new StandinServer.Failure(NO_REFUSE_REASON, "请选择拒单原因", null);
        }
        JSONObject order = waitingOrder(call);
        order.put("reserveStatusInteger", STATUS_REFUSED);
        order.put("refuseConfirmType", reasonType);
        order.put("refuseNotes", notes);
        handledBy(call, order);
        return true;
    }

    /**
     * getDidCode {didMapping {mhotelId, hotelName, opName, availBeginTime, orderId, shotelId,
     * guestName}} -> DidCodeResponse {verificationCode, hotlineNumber, availEndTime}: a code that puts
     * the hotel through to the guest on the platform's order line until noon of the departure day;
     * the same code while it lasts (area "didCodes").
     */
    private Object didCode(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject mapping = call.req.getJSONObject("didMapping");
        String orderId = mapping == null ? null : mapping.getString("orderId");
        JSONObject order = accountOrder(call, orderId);
        int isDid = order.getIntValue("isDid");
        if (isDid == 0 || isDid == DID_UNUSABLE) {
            throw new StandinServer.Failure(NO_VIRTUAL_NUMBER, "该订单暂不支持虚拟号码", null);
        }
        long now = System.currentTimeMillis();
        JSONObject code = call.state.find("didCodes", "orderId", orderId);
        if (code == null || code.getLongValue("availEndTime") <= now) {
            if (code != null) {
                call.state.list("didCodes").remove(code);
            }
            code = new JSONObject();
            code.put("orderId", orderId);
            code.put("verificationCode", String.format("%04d", random.nextInt(10000)));
            code.put("availEndTime", millis(arrival(order).plusDays(order.getIntValue("nights")).atTime(12, 0)));
            call.state.list("didCodes").add(code);
        }
        code.put("opName", mapping.getString("opName"));
        String hotline = "";
        for (Object item : call.state.list("contacts")) {
            JSONObject contact = (JSONObject) item;
            if (!contact.containsKey("hotelId") && contact.getString("hotelOrder") != null) {
                hotline = contact.getString("hotelOrder");
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("verificationCode", code.getString("verificationCode"));
        answer.put("hotlineNumber", hotline);
        answer.put("availEndTime", code.getLongValue("availEndTime"));
        return answer;
    }

    /** The order with this number when it belongs to one of the session account's hotels. */
    private static JSONObject accountOrder(StandinServer.Call call, String reserveNo) throws StandinServer.Failure {
        JSONObject order = call.state.find("orders", "reserveNo", reserveNo);
        if (order == null) {
            throw new StandinServer.Failure(NO_ORDER, "订单不存在", null);
        }
        HomeRoutes.checkHotel(call, HomeRoutes.sessionUser(call), order.getString("hotelID"));
        return order;
    }

    /** The request's order (reserveNo), which must still wait for the hotel's answer. */
    private static JSONObject waitingOrder(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = accountOrder(call, call.req.getString("reserveNo"));
        int status = order.getIntValue("reserveStatusInteger");
        if (status != STATUS_NEW && status != STATUS_TO_CONFIRM) {
            throw new StandinServer.Failure(ORDER_HANDLED, "订单已处理，请刷新后查看", null);
        }
        return order;
    }

    private static void handledBy(StandinServer.Call call, JSONObject order) {
        order.put("handled", true);
        order.put("confirmer", call.req.getString("confirmer"));
        order.put("confirmDate", call.req.getString("confirmDate"));
    }

    /**
     * The order with its names and dates resolved: hotelName, roomTypeName, ratePlanName,
     * arriveDate and leaveDate (midnight, China time, in ms), createTimeOfEbooking, isUrgency and
     * the defaults of the keys a record leaves out.
     */
    private static JSONObject resolve(State state, JSONObject order) {
        JSONObject resolved = new JSONObject();
        resolved.put("currency", "RMB");
        resolved.put("timeEarly", "14:00");
        resolved.put("timeLate", "18:00");
        for (String flag : new String[] {"isDCReserve", "hasDragonCoin", "isFreeConfirm", "isOneSettlement",
                "isTimely", "isFollowingUp"}) {
            resolved.put(flag, false);
        }
        resolved.putAll(order);
        JSONObject hotel = state.hotel(order.getString("hotelID"));
        resolved.put("hotelName", hotel == null ? "" : hotel.getString("hotelName"));
        JSONObject roomType = state.find("roomTypes", "roomTypeId", order.getString("roomTypeId"));
        resolved.put("roomTypeName", roomType == null ? "" : roomType.getString("roomTypeName"));
        JSONObject ratePlan = state.find("ratePlans", "ratePlanId", order.getString("ratePlanId"));
        resolved.put("ratePlanName", ratePlan == null ? "" : ratePlan.getString("ratePlanName"));
        resolved.put("roomCount", order.getString("roomCount"));
        LocalDate arrival = arrival(order);
        resolved.put("arriveDate", millis(arrival.atStartOfDay()));
        resolved.put("leaveDate", millis(arrival.plusDays(order.getIntValue("nights")).atStartOfDay()));
        resolved.put("createTimeOfEbooking", booked(order).toString().replace('T', ' ') + ":00");
        int status = order.getIntValue("reserveStatusInteger");
        LocalDateTime now = LocalDateTime.now(CHINA);
        LocalDateTime late = arrival.atTime(LocalTime.parse(resolved.getString("timeLate")));
        resolved.put("isUrgency", (status == STATUS_NEW || status == STATUS_TO_CONFIRM)
                && !now.isAfter(late) && now.plusHours(1).isAfter(late));
        return resolved;
    }

    private static LocalDate arrival(JSONObject order) {
        return LocalDate.now(CHINA).plusDays(order.getIntValue("arriveOffset"));
    }

    private static LocalDateTime booked(JSONObject order) {
        String at = order.getString("bookedAt");
        return LocalDate.now(CHINA).plusDays(order.getIntValue("bookedOffset"))
                .atTime(LocalTime.parse(at == null ? "00:00" : at));
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(CHINA).toInstant().toEpochMilli();
    }

    /** An empty condition matches anything; else the value equals it (exact) or holds it. */
    private static boolean matches(String condition, String value, boolean exact) {
        if (condition == null || condition.trim().isEmpty()) {
            return true;
        }
        return value != null && (exact ? value.equals(condition.trim()) : value.contains(condition.trim()));
    }
}
