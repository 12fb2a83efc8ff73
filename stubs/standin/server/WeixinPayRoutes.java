/*
 * Stand-in for the company server's guest payment collection endpoints (weixinPay4Mapi/, the
 * screens of funtion/weixin_pay and BMSWeixinPayResultService). A pay order (area
 * "weixinPayOrders") holds its guest, room and payments {paymentId, type 1 payment / 2 refund,
 * status 0 open / 1 paying / 2 done / 3 failed, amount, checkout}; its tab is worked out from
 * them: departed once checked out (or once a checkout payment is done), arrived once a payment is
 * done, else not paid. Seeded dates are "checkInDaysAgo" / "daysAgo" from today. A hotel may
 * collect when its record in "weixinPayAccounts" has status 5 or 7. The guest's payment itself is
 * WeChat's part: a payment becomes done when its status is set to 2 in the state, as WeChat's
 * payment notice does. Field names follow PayApiParams and the weixin_pay models.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Binds ten handlers under the PAY prefix and answers each call from, or by changing, the shared
 * order list in call.state. Every handler first checks through ownHotel that the hotel belongs to
 * the session account, and those that take an order also find it through order(). An order's tab
 * and paid total are never stored. They are worked out again from its payments on each call, so
 * checkOut, qrCode and addPayment change an order's tab by adding payments, setting their status
 * or setting checkedOut. New order and payment ids are one above the largest already in use.
 */
final class WeixinPayRoutes {

    static final String PAY = "weixinPay4Mapi/";

    static final int NOT_YOUR_HOTEL = 2101;
    static final int NO_ORDER = 2102;
    static final int BAD_AMOUNT = 2103;
    static final int NO_GUEST = 2104;
    static final int WRONG_STATE = 2105;

    static final int TAB_NOT_PAID = 0;
    static final int TAB_ARRIVED = 1;
    static final int TAB_DEPARTED = 2;

    static final int TYPE_PAYMENT = 1;
    static final int TYPE_REFUND = 2;
    static final int STATUS_OPEN = 0;
    static final int STATUS_PAYING = 1;
    static final int STATUS_DONE = 2;
    static final int STATUS_FAILED = 3;

    private static final long DAY = 24L * 3600 * 1000;

    static void register(StandinServer server) {
        WeixinPayRoutes routes = new WeixinPayRoutes();
        server.route(PAY + "getWeixinPayQuanAuditInfo", true, routes::auditInfo);
        server.route(PAY + "getWeixinPayOrderList", true, routes::orderList);
        server.route(PAY + "createWeixinOrder", true, routes::createOrder);
        server.route(PAY + "wexinPayQRCode", true, routes::qrCode);
        server.route(PAY + "getWeixinPayNoticeForPayment", true, routes::notice);
        server.route(PAY + "weixinAddPayment", true, routes::addPayment);
        server.route(PAY + "weixinCheckOut", true, routes::checkOut);
        server.route(PAY + "getUnpaidDetail", true, routes::unpaidDetail);
        server.route(PAY + "weixinUpdateRoomNo", true, routes::updateRoomNo);
        server.route(PAY + "getPayOrderDetail", true, routes::orderDetail);
    }

    /** getWeixinPayQuanAuditInfo {shotelId} -> {status}: the hotel's collection account (0 for none). */
    private Object auditInfo(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call, call.req.getString("shotelId"));
        JSONObject account = call.state.find("weixinPayAccounts", "hotelId", hotelId);
        JSONObject answer = new JSONObject();
        answer.put("status", account == null ? 0 : account.getIntValue("status"));
        return answer;
    }

    /**
     * getWeixinPayOrderList {hotelId, [orderId], guestName, roomNo, pageIndex (from 0), pageSize,
     * orderType (the tab), [checkInStartTime], [checkInEndTime]} -> {total, weixinPayOrders}: the
     * hotel's orders in that tab that match the filters, latest check-in first, one page of them.
     */
    private Object orderList(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call, call.req.getString("hotelId"));
        int tab = call.req.getIntValue("orderType");
        Long orderId = call.req.getLong("orderId");
        String guestName = call.req.getString("guestName");
        String roomNo = call.req.getString("roomNo");
        Long from = call.req.getLong("checkInStartTime");
        Long to = call.req.getLong("checkInEndTime");
        List<JSONObject> found = new ArrayList<>();
        for (Object item : call.state.list("weixinPayOrders")) {
            JSONObject order = (JSONObject) item;
            long checkIn = checkInDate(order);
            if (hotelId.equals(order.getString("hotelId")) && tab(order) == tab
                    && (orderId == null || orderId == order.getLongValue("orderId"))
                    && (empty(guestName) || order.getString("guestName").contains(guestName))
                    && (empty(roomNo) || (order.getString("roomNo") != null && order.getString("roomNo").contains(roomNo)))
                    && (from == null || checkIn >= from) && (to == null || checkIn <= to)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> checkInDate(b) != checkInDate(a) ? Long.compare(checkInDate(b), checkInDate(a))
                : Long.compare(b.getLongValue("orderId"), a.getLongValue("orderId")));
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int start = Math.max(call.req.getIntValue("pageIndex"), 0) * size;
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(start + size, found.size()); i++) {
            JSONObject order = found.get(i);
            JSONObject row = new JSONObject();
            for (String key : new String[] {"orderId", "guestName", "guestMobile", "roomNo"}) {
                row.put(key, order.get(key));
            }
            row.put("checkInDate", checkInDate(order));
            row.put("paidAmount", paid(order));
            page.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("total", found.size());
        answer.put("weixinPayOrders", page);
        return answer;
    }

    /**
     * createWeixinOrder {payAmount, guestName, guestMobile, hotelId} -> {orderId, paymentId}: a new
     * order, not paid yet, checking in today, with an open payment of that amount.
     */
    private Object createOrder(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call, call.req.getString("hotelId"));
        BigDecimal amount = positive(call.req.getBigDecimal("payAmount"));
        String guestName = call.req.getString("guestName");
        if (empty(guestName) || guestName.trim().isEmpty()) {
            throw new StandinServer.Failure(NO_GUEST, "请输入客人姓名", null);
        }
        JSONObject order = new JSONObject();
        order.put("orderId", nextId(call.state, "orderId"));
        order.put("hotelId", hotelId);
        order.put("guestName", guestName.trim());
        order.put("guestMobile", call.req.getString("guestMobile"));
        order.put("roomNo", "");
        order.put("checkInDate", System.currentTimeMillis());
        order.put("payments", new JSONArray());
        call.state.list("weixinPayOrders").add(order);
        JSONObject payment = newPayment(call, order, TYPE_PAYMENT, amount);
        return ids(order, payment);
    }

    /**
     * wexinPayQRCode {orderId, paymentId, hotelId} -> {qrCodeUrl}: the WeChat code the guest scans
     * to pay that payment, which is paying from then on.
     */
    private Object qrCode(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        JSONObject payment = payment(order, call.req.getLongValue("paymentId"));
        if (payment.getIntValue("type") != TYPE_PAYMENT || payment.getIntValue("status") >= STATUS_DONE) {
            throw new StandinServer.Failure(WRONG_STATE, "该笔款项无需支付", null);
        }
        payment.put("status", STATUS_PAYING);
        JSONObject answer = new JSONObject();
        answer.put("qrCodeUrl", "weixin://wxpay/bizpayurl?pr=" + payment.getLongValue("paymentId"));
        return answer;
    }

    /**
     * getWeixinPayNoticeForPayment {orderId, paymentId, hotelId} -> {hasNotice, weixinPayNotice
     * {orderId, guestName, amount, noticeType 1 payment / 2 refund, payStatus 0 done / 1 failed}}:
     * a notice once the payment is done or failed.
     */
    private Object notice(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        JSONObject payment = payment(order, call.req.getLongValue("paymentId"));
        int status = payment.getIntValue("status");
        JSONObject answer = new JSONObject();
        answer.put("hasNotice", status == STATUS_DONE || status == STATUS_FAILED);
        if (status == STATUS_DONE || status == STATUS_FAILED) {
            JSONObject notice = new JSONObject();
            notice.put("orderId", order.getLongValue("orderId"));
            notice.put("guestName", order.getString("guestName"));
            notice.put("amount", payment.getBigDecimal("amount"));
            notice.put("noticeType", payment.getIntValue("type") == TYPE_PAYMENT ? 1 : 2);
            notice.put("payStatus", status == STATUS_DONE ? 0 : 1);
            answer.put("weixinPayNotice", notice);
        }
        return answer;
    }

    /** weixinAddPayment {hotelId, orderId, payAmount} -> {orderId, paymentId}: a further payment of an arrived guest. */
    private Object addPayment(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        BigDecimal amount = positive(call.req.getBigDecimal("payAmount"));
        if (tab(order) != TAB_ARRIVED) {
            throw new StandinServer.Failure(WRONG_STATE, "客人未入住或已离店", null);
        }
        return ids(order, newPayment(call, order, TYPE_PAYMENT, amount));
    }

    /**
     * weixinCheckOut {hotelId, orderId, payAmount (what the stay costs in all)} -> {orderId,
     * paymentId, paymentAmount, paidAmount, paymentType}: the difference to what the guest has
     * paid. None: the guest departs (paymentType 0). More to pay: a checkout payment (type 1, a QR
     * code follows; the guest departs when it is done), an open one of the same amount reused.
     * Too much paid: the difference is refunded and the guest departs (type 2). An order that has
     * departed already has nothing left (type 0).
     */
    private Object checkOut(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        BigDecimal total = call.req.getBigDecimal("payAmount");
        if (total == null || total.signum() < 0) {
            throw new StandinServer.Failure(BAD_AMOUNT, "金额有误", null);
        }
        JSONObject answer = new JSONObject();
        answer.put("orderId", order.getLongValue("orderId"));
        answer.put("paidAmount", paid(order));
        answer.put("paymentAmount", 0);
        answer.put("paymentType", 0);
        int tab = tab(order);
        if (tab == TAB_DEPARTED) {
            return answer;
        }
        if (tab != TAB_ARRIVED) {
            throw new StandinServer.Failure(WRONG_STATE, "客人尚未入住", null);
        }
        BigDecimal difference = total.subtract(paid(order));
        JSONArray payments = order.getJSONArray("payments");
        JSONObject open = null;
        for (int i = payments.size() - 1; i >= 0; i--) {
            JSONObject payment = payments.getJSONObject(i);
            if (payment.getBooleanValue("checkout") && payment.getIntValue("status") < STATUS_DONE) {
                if (open == null && payment.getBigDecimal("amount").compareTo(difference) == 0) {
                    open = payment;
                } else {
                    payments.remove(i);
                }
            }
        }
        if (difference.signum() == 0) {
            order.put("checkedOut", true);
            return answer;
        }
        JSONObject payment = open;
        if (payment == null) {
            payment = newPayment(call, order, difference.signum() > 0 ? TYPE_PAYMENT : TYPE_REFUND, difference.abs());
            payment.put("checkout", true);
        }
        if (difference.signum() < 0) {
            payment.put("status", STATUS_DONE);
            order.put("checkedOut", true);
        }
        answer.put("paymentId", payment.getLongValue("paymentId"));
        answer.put("paymentAmount", difference.abs());
        answer.put("paymentType", difference.signum() > 0 ? 1 : 2);
        return answer;
    }

    /**
     * getUnpaidDetail {orderId, hotelId} -> {orderId, paymentId, paidAmount, paymentAmount,
     * paymentType}: the open payment of an order that is not paid yet, paidAmount being what it asks.
     */
    private Object unpaidDetail(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        for (Object item : order.getJSONArray("payments")) {
            JSONObject payment = (JSONObject) item;
            if (payment.getIntValue("type") == TYPE_PAYMENT && payment.getIntValue("status") < STATUS_DONE) {
                JSONObject answer = ids(order, payment);
                answer.put("paidAmount", payment.getBigDecimal("amount"));
                answer.put("paymentAmount", payment.getBigDecimal("amount"));
                answer.put("paymentType", 1);
                return answer;
            }
        }
        throw new StandinServer.Failure(WRONG_STATE, "该订单没有待支付的款项", null);
    }

    /** weixinUpdateRoomNo {hotelId, orderId, roomNo}: the guest's room. */
    private Object updateRoomNo(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        String roomNo = call.req.getString("roomNo");
        if (empty(roomNo) || roomNo.trim().isEmpty()) {
            throw new StandinServer.Failure(WRONG_STATE, "请输入房间号", null);
        }
        order.put("roomNo", roomNo.trim());
        return true;
    }

    /**
     * getPayOrderDetail {hotelId, orderId} -> {orderId, guestName, guestMobile, roomNo, paidAmount,
     * payments [{paymentTime, status, type, operatorName, amount}]}.
     */
    private Object orderDetail(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = order(call, call.req.getString("hotelId"));
        JSONObject answer = new JSONObject();
        for (String key : new String[] {"orderId", "guestName", "guestMobile", "roomNo"}) {
            answer.put(key, order.get(key));
        }
        answer.put("paidAmount", paid(order));
        JSONArray payments = new JSONArray();
        for (Object item : order.getJSONArray("payments")) {
            JSONObject payment = (JSONObject) item;
            JSONObject row = new JSONObject();
            row.put("paymentTime", payment.containsKey("paymentTime") ? payment.getLongValue("paymentTime")
                    : today() - payment.getIntValue("daysAgo") * DAY);
            for (String key : new String[] {"status", "type", "operatorName", "amount"}) {
                row.put(key, payment.get(key));
            }
            payments.add(row);
        }
        answer.put("payments", payments);
        return answer;
    }

    /** The tab an order is in, from its payments (see the top of this file). */
    static int tab(JSONObject order) {
        boolean paid = false;
        for (Object item : order.getJSONArray("payments")) {
            JSONObject payment = (JSONObject) item;
            if (payment.getIntValue("type") == TYPE_PAYMENT && payment.getIntValue("status") == STATUS_DONE) {
                if (payment.getBooleanValue("checkout")) {
                    return TAB_DEPARTED;
                }
                paid = true;
            }
        }
        return order.getBooleanValue("checkedOut") ? TAB_DEPARTED : paid ? TAB_ARRIVED : TAB_NOT_PAID;
    }

    /** Done payments less done refunds. */
    private static BigDecimal paid(JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object item : order.getJSONArray("payments")) {
            JSONObject payment = (JSONObject) item;
            if (payment.getIntValue("status") == STATUS_DONE) {
                BigDecimal amount = payment.getBigDecimal("amount");
                sum = payment.getIntValue("type") == TYPE_PAYMENT ? sum.add(amount) : sum.subtract(amount);
            }
        }
        return sum;
    }

    private static JSONObject newPayment(StandinServer.Call call, JSONObject order, int type, BigDecimal amount) {
        JSONObject payment = new JSONObject();
        payment.put("paymentId", nextId(call.state, "paymentId"));
        payment.put("type", type);
        payment.put("status", STATUS_OPEN);
        payment.put("amount", amount);
        payment.put("paymentTime", System.currentTimeMillis());
        JSONObject user = call.state.user(call.session.userName);
        payment.put("operatorName", user == null ? call.session.userName : user.getString("staffName"));
        order.getJSONArray("payments").add(payment);
        return payment;
    }

    /** One more than the largest orderId or paymentId in use. */
    private static long nextId(State state, String key) {
        long max = 0;
        for (Object item : state.list("weixinPayOrders")) {
            JSONObject order = (JSONObject) item;
            if ("orderId".equals(key)) {
                max = Math.max(max, order.getLongValue(key));
            } else {
                for (Object payment : order.getJSONArray("payments")) {
                    max = Math.max(max, ((JSONObject) payment).getLongValue(key));
                }
            }
        }
        return max + 1;
    }

    private static JSONObject ids(JSONObject order, JSONObject payment) {
        JSONObject answer = new JSONObject();
        answer.put("orderId", order.getLongValue("orderId"));
        answer.put("paymentId", payment.getLongValue("paymentId"));
        return answer;
    }

    /** The hotel of the request, which must be one of the session account's. */
    private static String ownHotel(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        JSONObject user = call.state.user(call.session.userName);
        JSONArray hotels = user == null ? null : user.getJSONArray("hotels");
        if (hotelId == null || hotels == null || !hotels.contains(hotelId)) {
            throw new StandinServer.Failure(NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return hotelId;
    }

    /** The request's order (orderId, sent as a whole or a decimal number) of the account's hotel. */
    private static JSONObject order(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        ownHotel(call, hotelId);
        long orderId = call.req.getLongValue("orderId");
        for (Object item : call.state.list("weixinPayOrders")) {
            JSONObject order = (JSONObject) item;
            if (order.getLongValue("orderId") == orderId && hotelId.equals(order.getString("hotelId"))) {
                return order;
            }
        }
        throw new StandinServer.Failure(NO_ORDER, "订单不存在", null);
    }

    private static JSONObject payment(JSONObject order, long paymentId) throws StandinServer.Failure {
        for (Object item : order.getJSONArray("payments")) {
            if (((JSONObject) item).getLongValue("paymentId") == paymentId) {
                return (JSONObject) item;
            }
        }
        throw new StandinServer.Failure(NO_ORDER, "款项不存在", null);
    }

    private static BigDecimal positive(BigDecimal amount) throws StandinServer.Failure {
        if (amount == null || amount.signum() <= 0) {
            throw new StandinServer.Failure(BAD_AMOUNT, "金额须大于零", null);
        }
        return amount;
    }

    private static long checkInDate(JSONObject order) {
        return order.containsKey("checkInDate") ? order.getLongValue("checkInDate")
                : today() - order.getIntValue("checkInDaysAgo") * DAY;
    }

    /** Today 00:00 here. */
    private static long today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
