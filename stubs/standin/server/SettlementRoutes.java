/*
 * Stand-in for the company server's settlement endpoints (SettlementApiManager, prefix
 * ebk-commission-api/): the pay-at-hotel commission bills and their payment orders
 * (cashPayBill4Mapi/*, BMSSettlementManagerActivity) and the prepaid balance, income and
 * withdrawal records, bank card and withdrawal (prepaidBill4Mapi/*, BMSWithdrawDetailActivity,
 * BMSWithdrawalBankCardActivity). Field names follow SettlementApiParams for the requests and
 * funtion/settlement/model for the data.
 * A bill (area "settlement") is one month of one hotel; its state is toConfirm, toPay, paying (a
 * payment order is open), inElong or paid. A payment order (area "payments") is paid through the
 * payment service (PaymentRoutes), which calls paid() here.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class SettlementRoutes {

    static final String PREFIX = "ebk-commission-api/";
    static final String CASH = PREFIX + "cashPayBill4Mapi/";
    static final String PREPAID = PREFIX + "prepaidBill4Mapi/";
    /** Where the payment service reports a paid order of this business (CashPayResultInfo.notifyUrl). */
    static final String NOTIFY_URL = CASH + "payNotify";

    static final int NOT_YOUR_HOTEL = 3001;
    static final int NO_SUCH_BILL = 3002;
    static final int WRONG_AMOUNT = 3003;
    static final int NO_SUCH_ORDER = 3004;

    /** Tabs of queryCommissionBill (BMSSettlementManagerActivity.TYPE_*), in the order type 0 picks them. */
    private static final int TAB_DEFAULT = 0;
    private static final int TAB_TO_CONFIRM = 3;
    private static final int TAB_IN_ELONG = 4;
    private static final int TAB_PAID = 5;
    private static final int TAB_TO_PAY = 6;
    private static final int[] TAB_ORDER = {TAB_TO_CONFIRM, TAB_TO_PAY, TAB_IN_ELONG, TAB_PAID};

    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StandinServer server) {
        SettlementRoutes routes = new SettlementRoutes();
        server.route(CASH + "queryCommissionBill", true, routes::queryCommissionBill);
        server.route(CASH + "mobileConfirmOrder", true, routes::confirmBill);
        server.route(CASH + "mobilePayOrder", true, routes::payOrder);
        server.route(CASH + "mobileContinuePayOrder", true, routes::continuePayOrder);
        server.route(CASH + "mobileCancelPayOrder", true, routes::cancelPayOrder);
        server.route(PREPAID + "getBillAmountInfo", true, routes::billAmountInfo);
        server.route(PREPAID + "getIncomeRecordList", true, routes::incomeRecords);
        server.route(PREPAID + "getWithDrawCashList", true, routes::withdrawRecords);
        server.route(PREPAID + "getSupplierBankInfo", true, routes::bankInfo);
        server.route(PREPAID + "withDrawCash", true, routes::withdraw);
    }

    /**
     * queryCommissionBill {hotelId, type, isNew} -> CashPayBillInfo {tab, billEntityList}: the
     * hotel's bills of that tab, newest month first; type 0 picks the first tab that has bills.
     */
    private Object queryCommissionBill(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        int tab = call.req.getIntValue("type");
        if (tab == TAB_DEFAULT) {
            for (int candidate : TAB_ORDER) {
                if (!bills(call.state, hotelId, candidate).isEmpty()) {
                    tab = candidate;
                    break;
                }
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject bill : bills(call.state, hotelId, tab)) {
            list.add(billEntity(bill));
        }
        JSONObject info = new JSONObject();
        info.put("tab", tab);
        info.put("billEntityList", list);
        return info;
    }

    /** mobileConfirmOrder {hotelId, opName, billCycle}: the hotel agrees to the bill of that month, which is then to pay. */
    private Object confirmBill(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        Date cycle = call.req.getDate("billCycle");
        JSONObject bill = cycle == null ? null : bill(call.state, hotelId, monthsAgo(cycle));
        if (bill == null || !"toConfirm".equals(bill.getString("state"))) {
            throw new StandinServer.Failure(NO_SUCH_BILL, "账单不存在或已确认", null);
        }
        bill.put("state", "toPay");
        bill.put("confirmedBy", call.req.getString("opName"));
        return true;
    }

    /**
     * mobilePayOrder {hotelId, operatorId, operatorName, operateIp, amountTotal,
     * paymentorderDetailRequestList [{yearMonth, amount}], opSource} -> CashPayResultInfo: a payment
     * order for those bills to pay, whose amounts must be what they owe; the bills are then paying.
     */
    private Object payOrder(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        JSONArray items = call.req.getJSONArray("paymentorderDetailRequestList");
        List<JSONObject> paying = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject bill = bill(call.state, hotelId, monthsAgo(parse(item.getString("yearMonth"))));
            if (bill == null || !"toPay".equals(bill.getString("state"))) {
                throw new StandinServer.Failure(NO_SUCH_BILL, "账单不存在或无需支付", null);
            }
            if (item.getBigDecimal("amount").compareTo(bill.getBigDecimal("commisAmount")) != 0) {
                throw new StandinServer.Failure(WRONG_AMOUNT, "支付金额与账单不符", null);
            }
            paying.add(bill);
            total = total.add(bill.getBigDecimal("commisAmount"));
        }
        if (paying.isEmpty() || total.compareTo(call.req.getBigDecimal("amountTotal")) != 0) {
            throw new StandinServer.Failure(WRONG_AMOUNT, "支付金额与账单不符", null);
        }
        JSONArray payments = call.state.list("payments");
        JSONObject order = new JSONObject();
        order.put("paymentOrderId", 70000001L + payments.size());
        order.put("paymentTradeNo", 90000001L + payments.size());
        order.put("hotelId", hotelId);
        order.put("amountTotal", total);
        order.put("operatorName", call.req.getString("operatorName"));
        order.put("opSource", call.req.getString("opSource"));
        order.put("status", "created");
        order.put("createTime", new SimpleDateFormat(DAY_TIME, Locale.US).format(new Date()));
        payments.add(order);
        for (JSONObject bill : paying) {
            bill.put("state", "paying");
            bill.put("payOrderId", order.getString("paymentOrderId"));
            bill.put("payCreateTime", order.getString("createTime"));
        }
        return payResult(order);
    }

    /** mobileContinuePayOrder {hotelId, paymentOrderId, amountTotal, ...} -> CashPayResultInfo of that open order. */
    private Object continuePayOrder(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = openOrder(call);
        if (order.getBigDecimal("amountTotal").compareTo(call.req.getBigDecimal("amountTotal")) != 0) {
            throw new StandinServer.Failure(WRONG_AMOUNT, "支付金额与账单不符", null);
        }
        return payResult(order);
    }

    /** mobileCancelPayOrder {hotelId, paymentOrderId, ...} -> true: the order is cancelled, its bills are to pay again. */
    private Object cancelPayOrder(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject order = openOrder(call);
        order.put("status", "cancelled");
        for (JSONObject bill : orderBills(call.state, order)) {
            bill.put("state", "toPay");
            bill.remove("payOrderId");
        }
        return true;
    }

    /** The payment service has taken the money of a payment order: it and its bills are paid. */
    static void paid(State state, JSONObject order) {
        String now = new SimpleDateFormat(DAY_TIME, Locale.US).format(new Date());
        order.put("status", "paid");
        order.put("payTime", now);
        for (JSONObject bill : orderBills(state, order)) {
            bill.put("state", "paid");
            bill.put("paySuccessTime", now);
        }
    }

    /**
     * getBillAmountInfo {hotelId} -> WithDrawDetailList {deductState, list}: the hotel's prepaid
     * balance in each currency; a balance of 0 cannot be withdrawn (remittanceState 0).
     */
    private Object billAmountInfo(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        JSONArray list = new JSONArray();
        for (JSONObject account : records(call.state, "prepaidAccounts", hotelId)) {
            JSONObject detail = new JSONObject();
            detail.putAll(account);
            detail.remove("hotelId");
            detail.put("remittanceState", account.getBigDecimal("canRemittanceAmount").signum() > 0 ? 1 : 0);
            list.add(detail);
        }
        JSONObject info = new JSONObject();
        info.put("deductState", 0);
        info.put("list", list.isEmpty() ? null : list);
        return info;
    }

    /** getIncomeRecordList {hotelId, pageIndex (from 1), pageSize} -> VIncomeResultList {resultList}, newest first. */
    private Object incomeRecords(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        JSONArray page = new JSONArray();
        for (JSONObject income : page(call, records(call.state, "incomes", hotelId))) {
            JSONObject result = new JSONObject();
            result.put("dealId", income.getString("dealId"));
            result.put("incomeAmount", income.getBigDecimal("incomeAmount").toPlainString());
            result.put("currencyCode", income.getString("currencyCode"));
            result.put("dealDate", dayOf(income));
            result.put("accountPeriod", dayOf(income).substring(0, 7));
            page.add(result);
        }
        JSONObject list = new JSONObject();
        list.put("resultList", page);
        return list;
    }

    /** getWithDrawCashList {hotelId, pageIndex (from 1), pageSize} -> array of VPaymentResult, newest first. */
    private Object withdrawRecords(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        JSONArray page = new JSONArray();
        for (JSONObject withdrawal : page(call, records(call.state, "withdrawals", hotelId))) {
            JSONObject result = new JSONObject();
            result.put("payAmount", withdrawal.getBigDecimal("payAmount").toPlainString());
            result.put("currencyCode", withdrawal.getString("currencyCode"));
            result.put("dealDate", dayOf(withdrawal));
            result.put("dealType", withdrawal.getString("dealType"));
            result.put("status", withdrawal.getString("status"));
            page.add(result);
        }
        return page;
    }

    /** getSupplierBankInfo {hotelId} -> WithDrawBankInfo of the hotel's bank card, empty when it has none. */
    private Object bankInfo(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject card = call.state.find("bankCards", "hotelId", ownHotel(call));
        JSONObject info = new JSONObject();
        if (card != null) {
            info.putAll(card);
            info.remove("hotelId");
        }
        return info;
    }

    /**
     * withDrawCash {hotelId, operator} -> Boolean: the whole balance of each currency goes to the
     * hotel's bank card as a new withdrawal record; false when there is no balance or no card.
     */
    private Object withdraw(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        if (call.state.find("bankCards", "hotelId", hotelId) == null) {
            return false;
        }
        boolean any = false;
        for (JSONObject account : records(call.state, "prepaidAccounts", hotelId)) {
            BigDecimal amount = account.getBigDecimal("canRemittanceAmount");
            if (amount.signum() <= 0) {
                continue;
            }
            JSONObject withdrawal = new JSONObject();
            withdrawal.put("hotelId", hotelId);
            withdrawal.put("date", new SimpleDateFormat(DAY_TIME, Locale.US).format(new Date()));
            withdrawal.put("payAmount", amount);
            withdrawal.put("currencyCode", account.getString("currencyCode"));
            withdrawal.put("dealType", "提现");
            withdrawal.put("status", "处理中");
            withdrawal.put("operator", call.req.getString("operator"));
            call.state.list("withdrawals").add(withdrawal);
            account.put("canRemittanceAmount", BigDecimal.ZERO);
            any = true;
        }
        return any;
    }

    /** The request's hotelId, which must be the session's hotel. */
    private static String ownHotel(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        if (hotelId == null || !hotelId.equals(call.session.hotelId)) {
            throw new StandinServer.Failure(NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return hotelId;
    }

    private static JSONObject openOrder(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = ownHotel(call);
        JSONObject order = call.state.find("payments", "paymentOrderId", call.req.getString("paymentOrderId"));
        if (order == null || !hotelId.equals(order.getString("hotelId")) || !"created".equals(order.getString("status"))) {
            throw new StandinServer.Failure(NO_SUCH_ORDER, "支付单不存在或已结束", null);
        }
        return order;
    }

    private static JSONObject payResult(JSONObject order) {
        JSONObject result = new JSONObject();
        result.put("paymentOrderId", order.getLongValue("paymentOrderId"));
        result.put("paymentTradeNo", order.getLongValue("paymentTradeNo"));
        result.put("notifyUrl", NOTIFY_URL);
        return result;
    }

    private static List<JSONObject> orderBills(State state, JSONObject order) {
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject bill : records(state, "settlement", order.getString("hotelId"))) {
            if (order.getString("paymentOrderId").equals(bill.getString("payOrderId"))) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** The hotel's bills that a tab shows, newest month first. */
    private static List<JSONObject> bills(State state, String hotelId, int tab) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : records(state, "settlement", hotelId)) {
            if (tabOf(bill.getString("state")) == tab) {
                found.add(bill);
            }
        }
        found.sort(Comparator.comparingInt(b -> b.getIntValue("monthsAgo")));
        return found;
    }

    private static JSONObject bill(State state, String hotelId, int monthsAgo) {
        for (JSONObject bill : records(state, "settlement", hotelId)) {
            if (bill.getIntValue("monthsAgo") == monthsAgo) {
                return bill;
            }
        }
        return null;
    }

    private static int tabOf(String state) {
        switch (state) {
            case "toConfirm":
                return TAB_TO_CONFIRM;
            case "toPay":
            case "paying":
                return TAB_TO_PAY;
            case "inElong":
                return TAB_IN_ELONG;
            default:
                return TAB_PAID;
        }
    }

    /** CashPayBillEntity of a bill; payStatus "4" is to pay and "2" has an open payment order. */
    private static JSONObject billEntity(JSONObject bill) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -bill.getIntValue("monthsAgo"));
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        String state = bill.getString("state");
        boolean paid = "paid".equals(state);
        BigDecimal amount = bill.getBigDecimal("commisAmount");
        JSONObject entity = new JSONObject();
        entity.put("hotelId", bill.getString("hotelId"));
        entity.put("yearMonth", month.getTimeInMillis());
        entity.put("yearMonthStr", new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime()));
        entity.put("billStatus", tabOf(state));
        entity.put("commisAmount", amount);
        entity.put("payAmount", paid ? amount : BigDecimal.ZERO);
        entity.put("noPayAmount", paid ? BigDecimal.ZERO : amount);
        entity.put("payStatus", "paying".equals(state) ? "2" : "toPay".equals(state) ? "4" : "");
        entity.put("payOrderId", bill.getString("payOrderId") == null ? "" : bill.getString("payOrderId"));
        entity.put("canCheck", "toPay".equals(state));
        entity.put("currencyId", bill.getString("currencyId"));
        entity.put("payCreateTime", bill.getString("payCreateTime") == null ? "" : bill.getString("payCreateTime"));
        String paidAt = bill.getString("paySuccessTime");
        if (paid && paidAt == null) {
            // a seeded paid bill: paid on the 10th of the month after its own
            month.add(Calendar.MONTH, 1);
            month.set(Calendar.DAY_OF_MONTH, 10);
            month.set(Calendar.HOUR_OF_DAY, 10);
            paidAt = new SimpleDateFormat(DAY_TIME, Locale.US).format(month.getTime());
        }
        entity.put("paySuccessTime", paidAt == null ? "" : paidAt);
        return entity;
    }

    /** How many months before this month a date's month is. */
    private static int monthsAgo(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
    }

    private static Date parse(String dayTime) throws StandinServer.Failure {
        try {
            return new SimpleDateFormat(DAY_TIME, Locale.US).parse(dayTime);
        } catch (ParseException | NullPointerException e) {
            throw new StandinServer.Failure(NO_SUCH_BILL, "账期格式错误", null);
        }
    }

    /** "yyyy-MM-dd" of a record: its date, or today less its seeded daysAgo. */
    private static String dayOf(JSONObject record) {
        if (record.getString("date") != null) {
            return record.getString("date").substring(0, 10);
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -record.getIntValue("daysAgo"));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** One page (pageIndex from 1) of records, newest first. */
    private static List<JSONObject> page(StandinServer.Call call, List<JSONObject> records) {
        records.sort(Comparator.comparing(SettlementRoutes::dayOf).reversed());
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int from = (Math.max(call.req.getIntValue("pageIndex"), 1) - 1) * size;
        return from >= records.size() ? new ArrayList<>() : records.subList(from, Math.min(from + size, records.size()));
    }

    static List<JSONObject> records(State state, String area, String hotelId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : state.list(area)) {
            JSONObject record = (JSONObject) item;
            if (hotelId != null && hotelId.equals(record.getString("hotelId"))) {
                found.add(record);
            }
        }
        return found;
    }
}
