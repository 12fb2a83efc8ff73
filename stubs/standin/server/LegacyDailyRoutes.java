/*
 * Stand-in for the company's old API: the commands of the old version's daily-work screens (main
 * tab, index, settings, order confirm) and of its new-order poller, in LegacyRoutes' protocol
 * (LegacyRoutes hands its command table to register). Answers come from the same State as the new
 * API: the account's rights from the user's "privileges", the index counts and the confirm from
 * "orders" (reserveNo, hotelID, reserveStatusInteger 0 new, 1 to confirm, 2 confirmed; createTime
 * in epoch ms) and "audits" (auditStatus 1 waiting), the comment figures from "comments" (mHotelId,
 * good: true a good comment, false a bad one). The message times a user sets are kept in
 * "receiveTimes", push bindings in "hotelBindings", the index's login records in "loginRecords".
 * The contact tab reads "contacts" (the platform's lines, and a hotel's managers), the message tab
 * "messages" (to one mHotelId, or to every hotel). The area "legacyAccounts" holds the old
 * launcher's development account (demo.user), which joins "users" on the first old login.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LegacyDailyRoutes {

    static final int STATUS_NEW = 0;
    static final int STATUS_TO_CONFIRM = 1;
    static final int STATUS_CONFIRMED = 2;
    static final int AUDIT_WAITING = 1;
    static final int NO_SUCH_ORDER = 3001;
    static final int NO_NEW_ORDER = 3002;

    private LegacyDailyRoutes() {
    }

    static void register(Map<String, LegacyRoutes.Entry> commands) {
        LegacyRoutes.Entry login = commands.get("login");
        commands.put("login", new LegacyRoutes.Entry(false, (req, session, state) -> {
            addAccounts(state);
            return login.command.handle(req, session, state);
        }));
        commands.put("queryebookingaccountextra", new LegacyRoutes.Entry(true, LegacyDailyRoutes::accountExtra));
        commands.put("queryindexcount", new LegacyRoutes.Entry(true, LegacyDailyRoutes::indexCount));
        commands.put("gethotelcomments", new LegacyRoutes.Entry(true, LegacyDailyRoutes::hotelComments));
        commands.put("getlisthotelcomments", new LegacyRoutes.Entry(true, LegacyDailyRoutes::listHotelComments));
        commands.put("setreceivetime", new LegacyRoutes.Entry(true, LegacyDailyRoutes::receiveTime));
        commands.put("bindhoteluser", new LegacyRoutes.Entry(true, LegacyDailyRoutes::bind));
        commands.put("unbindhoteluser", new LegacyRoutes.Entry(true, LegacyDailyRoutes::unbind));
        commands.put("confirmorder", new LegacyRoutes.Entry(true, LegacyDailyRoutes::confirm));
        commands.put("confirmordernew", new LegacyRoutes.Entry(true, LegacyDailyRoutes::confirm));
        commands.put("gettodoordercount", new LegacyRoutes.Entry(true, LegacyDailyRoutes::todoCount));
        commands.put("hasneworder", new LegacyRoutes.Entry(true, LegacyDailyRoutes::newOrders));
        commands.put("login4weixin", new LegacyRoutes.Entry(true, LegacyDailyRoutes::loginRecord));
        commands.put("getcontact", new LegacyRoutes.Entry(true, LegacyDailyRoutes::contacts));
        commands.put("gethotelmessage", new LegacyRoutes.Entry(true, LegacyDailyRoutes::hotelMessages));
        commands.put("listmsgbypushtype", new LegacyRoutes.Entry(true, LegacyDailyRoutes::bulletins));
        commands.put("queryebookingaccountbase", new LegacyRoutes.Entry(true, LegacyDailyRoutes::accountBase));
        commands.put("getinventorydetails", new LegacyRoutes.Entry(true, LegacyDailyRoutes::inventoryDetails));
        commands.put("withdrawalamountofaccount", new LegacyRoutes.Entry(true, LegacyDailyRoutes::withdrawalAmount));
        commands.put("pwdreset", new LegacyRoutes.Entry(true, LegacyDailyRoutes::passwordReset));
        commands.put("getallhotelsbygroupid", new LegacyRoutes.Entry(true, LegacyDailyRoutes::groupHotels));
        commands.put("submitreset", new LegacyRoutes.Entry(false, LegacyDailyRoutes::submitReset));
        commands.put("getorderlist", new LegacyRoutes.Entry(true, LegacyDailyRoutes::orderList));
        commands.put("getordernew", new LegacyRoutes.Entry(true, (req, session, state) ->
                new OrderRoutes().orders(new StandinServer.Call(null, req, null, session, state))));
        commands.put("getorderinfo", new LegacyRoutes.Entry(true, LegacyDailyRoutes::orderInfo));
        commands.put("getorderinfonew", new LegacyRoutes.Entry(true, LegacyDailyRoutes::orderInfo));
        commands.put("publishcomment", new LegacyRoutes.Entry(true, (req, session, state) ->
                new CommentRoutes().publishReply(new StandinServer.Call(null, req, null, session, state))));
        commands.put("showcommentbypage", new LegacyRoutes.Entry(true, LegacyDailyRoutes::commentPage));
        commands.put("gethoteluserbyusername", new LegacyRoutes.Entry(true, LegacyDailyRoutes::hotelUser));
        commands.put("gethoteluserbyusernamenew", new LegacyRoutes.Entry(true, LegacyDailyRoutes::hotelUser));
        commands.put("setinventoryavailabilitynew", new LegacyRoutes.Entry(true, (req, session, state) ->
                new RoomRoutes().setAvailability(roomCall(req, session, state))));
        commands.put("modifyinventorynew", new LegacyRoutes.Entry(true, (req, session, state) ->
                new RoomRoutes().modify(roomCall(req, session, state))));
    }

    /**
     * showCommentBypage {hotelId (mHotelId), type, pageIndex, pageSize} -> CommentSummary (as a
     * JSON string) of CommentRoutes' page of the hotel's comments.
     */
    private static Object commentPage(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject page = new JSONObject(req);
        page.put("mhotelId", req.getString("hotelId"));
        JSONObject model = (JSONObject) new CommentRoutes().commentsByPage(new StandinServer.Call(null, page, null, session, state));
        JSONArray items = new JSONArray();
        for (Object o : model.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("id", comment.getString("commentId"));
            item.put("appId", comment.getString("appId"));
            item.put("content", comment.getString("content"));
            item.put("createdBy", comment.getJSONObject("commentUser").getString("nickName"));
            item.put("createdTime", LocalDateTime.parse(comment.getString("createTime").replace(' ', 'T'))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            items.add(item);
        }
        JSONObject summary = new JSONObject();
        summary.put("hotelId", model.getString("hotelId"));
        summary.put("pageNo", model.getIntValue("pageNo"));
        summary.put("totalCommentCount", model.getIntValue("totalNumber"));
        summary.put("goodCommentCount", model.getIntValue("goodCount"));
        summary.put("badCommentCount", model.getIntValue("badCount"));
        summary.put("uiCommentType", model.getIntValue("uiCommentType"));
        summary.put("commentItemList", items);
        return summary.toJSONString();
    }

    /** getHotelUserByUsername {userName (the session's user)} -> the account as queryEbookingAccountBase answers it. */
    private static Object hotelUser(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        if (!session.userName.equals(req.getString("userName"))) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_ACCOUNT, "账号与登录信息不符", null);
        }
        return accountBase(req, session, state);
    }

    /**
     * submitreset {userName, phone, uuid, newPwd, confirmPwd}: the forgotten password of a reset
     * verified by SMS (PasswordRoutes' "passwordResets") is set; both entries must agree.
     */
    private static Object submitReset(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        if (!String.valueOf(req.getString("newPwd")).equals(req.getString("confirmPwd"))) {
            throw new StandinServer.Failure(PasswordRoutes.BAD_PASSWORD, "两次输入的密码不一致", null);
        }
        JSONObject reset = new JSONObject();
        reset.put("uuid", req.getString("uuid"));
        reset.put("passWord", req.getString("newPwd"));
        return new PasswordRoutes().submitReset(new StandinServer.Call(null, reset, null, session, state));
    }

    /** getorderlist {groupID, pageIndex (from 0), itemsPerPage} -> OrderRoutes' getOrder of the orders to confirm. */
    private static Object orderList(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject list = new JSONObject(req);
        list.put("type", 0);
        return new OrderRoutes().orders(new StandinServer.Call(null, list, null, session, state));
    }

    /** getorderinfo {orderNo} / getorderinfoNew {reserveNo} -> OrderRoutes' getOrderInfo of that order. */
    private static Object orderInfo(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject info = new JSONObject(req);
        info.put("reserveNo", req.containsKey("reserveNo") ? req.getString("reserveNo") : req.getString("orderNo"));
        return new OrderRoutes().orderInfo(new StandinServer.Call(null, info, null, session, state));
    }

    /**
     * queryEbookingAccountBase {portalUser} -> the account and the session's hotel as
     * DetailHotelUserBase: {userName, userID, supplierId, groupID, isHotelGroupAccount, hotelID,
     * mhotelId, hotelName, isDirectSign}.
     */
    private static Object accountBase(JSONObject req, State.Session session, State state) {
        JSONObject base = LegacyRoutes.hotelUser(session, state);
        base.put("supplierId", state.user(session.userName).getString("supplierId"));
        return base;
    }

    /**
     * getInventoryDetails {beginDate, endDate (epoch ms), hotelID} -> the days of RoomRoutes'
     * getInventoryDetails over the same "inventory" (what the room screens change).
     */
    private static Object inventoryDetails(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        return new RoomRoutes().inventoryDetails(roomCall(req, session, state));
    }

    /** An old room request as RoomRoutes takes it: beginDate and endDate (epoch ms) as days. */
    private static StandinServer.Call roomCall(JSONObject req, State.Session session, State state) {
        JSONObject days = new JSONObject(req);
        for (String key : new String[] {"beginDate", "endDate"}) {
            days.put(key, Instant.ofEpochMilli(req.getLongValue(key)).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        }
        return new StandinServer.Call(null, days, null, session, state);
    }

    /**
     * withdrawalAmountofaccount {supplierId} -> {amountArr (a JSON string of [{amount,
     * currencyType}]), checkResult "2" (may withdraw)}: the prepaid balances ("prepaidAccounts") of
     * the session's hotel, which the withdrawal (withDrawCash) empties; another supplier's are refused.
     */
    private static Object withdrawalAmount(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        if (!String.valueOf(req.getString("supplierId")).equals(state.user(session.userName).getString("supplierId"))) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_HOTEL, "无权查看该账户", null);
        }
        JSONArray amounts = new JSONArray();
        for (Object item : state.list("prepaidAccounts")) {
            JSONObject account = (JSONObject) item;
            if (String.valueOf(session.hotelId).equals(account.getString("hotelId"))) {
                JSONObject amount = new JSONObject();
                amount.put("amount", account.getBigDecimal("canRemittanceAmount").toPlainString());
                amount.put("currencyType", account.getString("currencyCode"));
                amounts.add(amount);
            }
        }
        JSONObject data = new JSONObject();
        data.put("amountArr", amounts.toJSONString());
        data.put("checkResult", "2");
        return data;
    }

    /** pwdreset {password}: the session user's new password (at least 6 characters). */
    private static Object passwordReset(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String password = req.getString("password");
        if (password == null || password.length() < 6) {
            throw new StandinServer.Failure(PasswordRoutes.BAD_PASSWORD, "新密码不符合要求", null);
        }
        state.user(session.userName).put("password", password);
        return null;
    }

    /** getAllHotelsByGroupId {groupId} -> the hotels of the user (of that group) as StoreInfo {hotelId, hotelName, missHotelId}. */
    private static Object groupHotels(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        if (!String.valueOf(req.getString("groupId")).equals(state.user(session.userName).getString("groupID"))) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_HOTEL, "无权查看该集团", null);
        }
        JSONArray stores = new JSONArray();
        for (String hotelId : userHotels(state, session)) {
            JSONObject hotel = state.hotel(hotelId);
            JSONObject store = new JSONObject();
            store.put("hotelId", hotelId);
            store.put("hotelName", hotel.getString("hotelName"));
            store.put("missHotelId", hotel.getString("mHotelId"));
            stores.add(store);
        }
        return stores;
    }

    /** login4weixin {userName, ip, platform, version}: the login is kept in "loginRecords". */
    private static Object loginRecord(JSONObject req, State.Session session, State state) {
        JSONObject record = new JSONObject();
        record.put("userName", session.userName);
        record.put("ip", req.getString("ip"));
        record.put("platform", req.getString("platform"));
        record.put("version", req.getString("version"));
        record.put("time", System.currentTimeMillis());
        state.list("loginRecords").add(record);
        return null;
    }

    /** The accounts of "legacyAccounts" that "users" doesn't hold yet join it. */
    private static void addAccounts(State state) {
        for (Object item : state.list("legacyAccounts")) {
            JSONObject account = (JSONObject) item;
            if (state.user(account.getString("userName")) == null) {
                state.list("users").add(account);
            }
        }
    }

    /**
     * queryEbookingAccountExtra {portalUser} -> the account's rights as the old screens name them
     * (isOrderPrivilege, isProductPrivilege, ..., inWhiteList, isWhiteHotel), and the city of the
     * session's hotel.
     */
    private static Object accountExtra(JSONObject req, State.Session session, State state) {
        JSONObject privileges = state.user(session.userName).getJSONObject("privileges");
        if (privileges == null) {
            privileges = new JSONObject();
        }
        JSONObject extra = new JSONObject();
        extra.put("inWhiteList", privileges.getBooleanValue("inWhiteList"));
        extra.put("isWhiteHotel", privileges.getBooleanValue("whiteHotel"));
        extra.put("hotelCompeteEnable", privileges.getBooleanValue("hotelCompeteEnable"));
        extra.put("isOrderPrivilege", privileges.getBooleanValue("orderPrivilege"));
        extra.put("isProductPrivilege", privileges.getBooleanValue("productPrivilege"));
        extra.put("isPicUploadPrivilege", privileges.getBooleanValue("picUploadPrivilege"));
        extra.put("isPerpayPrivilege", privileges.getBooleanValue("perpayPrivilege"));
        extra.put("isCashPayPrivilege", privileges.getBooleanValue("cashPayPrivilege"));
        extra.put("isOneSettlement", privileges.getBooleanValue("oneSettlement"));
        extra.put("isVerifyInshopPrivilege", privileges.getBooleanValue("verifyInshopPrivilege"));
        extra.put("scanCodeLoginEnable", privileges.getBooleanValue("scanCodeLoginEnable"));
        JSONObject hotel = state.hotel(session.hotelId);
        if (hotel != null) {
            extra.put("cityId", hotel.getString("cityId"));
        }
        return extra;
    }

    /** queryIndexCount {hotelId} -> {confirmCount, auditCount}: orders to confirm, audits waiting. */
    private static Object indexCount(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String hotelId = ownHotel(req.getString("hotelId"), session, state);
        int confirm = 0;
        for (JSONObject order : records(state, "orders", hotelId)) {
            int status = order.getIntValue("reserveStatusInteger");
            if (status == STATUS_NEW || status == STATUS_TO_CONFIRM) {
                confirm++;
            }
        }
        int audit = 0;
        for (JSONObject item : records(state, "audits", hotelId)) {
            if (item.getIntValue("auditStatus") == AUDIT_WAITING) {
                audit++;
            }
        }
        JSONObject counts = new JSONObject();
        counts.put("confirmCount", confirm);
        counts.put("auditCount", audit);
        return counts;
    }

    /** getHotelComments {hotelId (the hotel's mHotelId or hotelId)} -> the hotel's comment figures. */
    private static Object hotelComments(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String id = req.getString("hotelId");
        JSONObject hotel = state.find("hotels", "mHotelId", id);
        if (hotel == null) {
            hotel = state.hotel(ownHotel(id, session, state));
        }
        return commentFigures(state, ownHotel(hotel.getString("hotelId"), session, state));
    }

    /** getListHotelComments -> the comment figures of each hotel of the user. */
    private static Object listHotelComments(JSONObject req, State.Session session, State state) {
        JSONArray list = new JSONArray();
        JSONArray hotels = state.user(session.userName).getJSONArray("hotels");
        for (int i = 0; hotels != null && i < hotels.size(); i++) {
            if (state.hotel(hotels.getString(i)) != null) {
                list.add(commentFigures(state, hotels.getString(i)));
            }
        }
        return list;
    }

    /**
     * {hotelId (the hotel's mHotelId, as the old comment screens name a hotel), hotelName,
     * totalComment, goodComment, badComment} as text, from "comments" (mHotelId, good).
     */
    private static JSONObject commentFigures(State state, String hotelId) {
        String mHotelId = state.hotel(hotelId).getString("mHotelId");
        int good = 0;
        int bad = 0;
        for (Object item : state.list("comments")) {
            JSONObject comment = (JSONObject) item;
            if (!mHotelId.equals(comment.getString("mHotelId"))) {
                continue;
            }
            if (comment.getBooleanValue("good")) {
                good++;
            } else {
                bad++;
            }
        }
        JSONObject figures = new JSONObject();
        figures.put("hotelId", mHotelId);
        figures.put("hotelName", state.hotel(hotelId).getString("hotelName"));
        figures.put("totalComment", String.valueOf(good + bad));
        figures.put("goodComment", String.valueOf(good));
        figures.put("badComment", String.valueOf(bad));
        return figures;
    }

    /**
     * setReceiveTime {startHour, endHour, isOpen, deviceToken, userName}: the hours in which this
     * device of the session's user takes pushed messages (isOpen 0: none) -> the kept setting.
     */
    private static Object receiveTime(JSONObject req, State.Session session, State state) {
        JSONObject setting = null;
        for (Object item : state.list("receiveTimes")) {
            JSONObject record = (JSONObject) item;
            if (session.userName.equals(record.getString("userName"))
                    && String.valueOf(req.getString("deviceToken")).equals(record.getString("deviceToken"))) {
                setting = record;
            }
        }
        if (setting == null) {
            setting = new JSONObject();
            setting.put("userName", session.userName);
            setting.put("deviceToken", String.valueOf(req.getString("deviceToken")));
            state.list("receiveTimes").add(setting);
        }
        setting.put("isOpen", req.getIntValue("isOpen"));
        setting.put("startHour", req.getDoubleValue("startHour"));
        setting.put("endHour", req.getDoubleValue("endHour"));
        return setting;
    }

    /** bindHotelUser {groupId, hotelId, hotelName, userName, deviceToken, platform}: pushes for the hotel reach the device. */
    private static Object bind(JSONObject req, State.Session session, State state) {
        unbind(req, session, state);
        JSONObject binding = new JSONObject();
        binding.put("userName", session.userName);
        binding.put("hotelId", req.getString("hotelId"));
        binding.put("deviceToken", req.getString("deviceToken"));
        state.list("hotelBindings").add(binding);
        return null;
    }

    private static Object unbind(JSONObject req, State.Session session, State state) {
        state.list("hotelBindings").removeIf(item -> ((JSONObject) item).getString("userName").equals(session.userName)
                && String.valueOf(((JSONObject) item).getString("hotelId")).equals(req.getString("hotelId"))
                && String.valueOf(((JSONObject) item).getString("deviceToken")).equals(req.getString("deviceToken")));
        return null;
    }

    /**
     * confirmOrder {orderNo, userName, confirmNo, remark} / confirmOrderNew {reserveNo, confirmer,
     * confirmNo, remark}: an order of the user's hotels that waits is confirmed ->
     * {responseStatus, hasDragonCoin, responseMessage}; one that doesn't wait is answered with
     * responseStatus false.
     */
    private static Object confirm(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String reserveNo = req.containsKey("reserveNo") ? req.getString("reserveNo") : req.getString("orderNo");
        JSONObject order = state.find("orders", "reserveNo", reserveNo);
        if (order == null || !userHotels(state, session).contains(hotelOf(order))) {
            throw new StandinServer.Failure(NO_SUCH_ORDER, "订单不存在", null);
        }
        JSONObject operation = new JSONObject();
        operation.put("hasDragonCoin", false);
        int status = order.getIntValue("reserveStatusInteger");
        if (status != STATUS_NEW && status != STATUS_TO_CONFIRM) {
            operation.put("responseStatus", false);
            operation.put("responseMessage", "订单已处理");
            return operation;
        }
        order.put("reserveStatusInteger", STATUS_CONFIRMED);
        order.put("confirmNo", req.getString("confirmNo"));
        order.put("confirmer", req.containsKey("confirmer") ? req.getString("confirmer") : req.getString("userName"));
        order.put("remark", req.getString("remark"));
        operation.put("responseStatus", true);
        operation.put("responseMessage", "");
        return operation;
    }

    /** getTodoOrderCount {groupID} -> the number of orders of the user's hotels that wait. */
    private static Object todoCount(JSONObject req, State.Session session, State state) {
        int count = 0;
        for (String hotelId : userHotels(state, session)) {
            for (JSONObject order : records(state, "orders", hotelId)) {
                int status = order.getIntValue("reserveStatusInteger");
                if (status == STATUS_NEW || status == STATUS_TO_CONFIRM) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * hasNewOrder {groupID, searchTime (epoch ms, or none)} -> the number of new orders of the
     * user's hotels made since then; without one it fails (NO_NEW_ORDER), so that the poller
     * raises no notice.
     */
    private static Object newOrders(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String since = req.getString("searchTime");
        long from = since == null || since.isEmpty() ? 0 : Long.parseLong(since);
        int count = 0;
        for (String hotelId : userHotels(state, session)) {
            for (JSONObject order : records(state, "orders", hotelId)) {
                if (order.getIntValue("reserveStatusInteger") == STATUS_NEW && order.getLongValue("createTime") >= from) {
                    count++;
                }
            }
        }
        if (count == 0) {
            throw new StandinServer.Failure(NO_NEW_ORDER, "没有新订单", null);
        }
        return count;
    }

    /** The hotel asked for (the session's when none), or NOT_YOUR_HOTEL for one not the user's. */
    private static String ownHotel(String hotelId, State.Session session, State state) throws StandinServer.Failure {
        String id = hotelId == null || hotelId.isEmpty() ? session.hotelId : hotelId;
        if (!userHotels(state, session).contains(id)) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return id;
    }

    private static List<String> userHotels(State state, State.Session session) {
        List<String> ids = new ArrayList<>();
        JSONArray hotels = state.user(session.userName).getJSONArray("hotels");
        for (int i = 0; hotels != null && i < hotels.size(); i++) {
            ids.add(hotels.getString(i));
        }
        return ids;
    }

    /** A record's hotel: hotelID, as the state's orders and audits hold it (hotelId in older records). */
    static String hotelOf(JSONObject record) {
        return record.containsKey("hotelID") ? record.getString("hotelID") : record.getString("hotelId");
    }

    private static List<JSONObject> records(State state, String area, String hotelId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : state.list(area)) {
            JSONObject record = (JSONObject) item;
            if (hotelId != null && hotelId.equals(hotelOf(record))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * getContact {storeId (a hotelId of the user)} -> {contactList: [{actorName, name,
     * misUserMobile, misUserEmail, fixContact}]}: the platform's lines first (fixContact), then the
     * hotel's managers.
     */
    private static Object contacts(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String hotelId = ownHotel(req.getString("storeId"), session, state);
        JSONArray list = new JSONArray();
        for (Object item : state.list("contacts")) {
            JSONObject record = (JSONObject) item;
            if (record.getString("hotelId") == null) {
                list.add(contact("预订咨询", null, record.getString("ebookingUseConsult"), null, true));
                list.add(contact("订单服务", null, record.getString("hotelOrder"), null, true));
                list.add(contact("房态服务", null, record.getString("hotelRoomStatus"), null, true));
                list.add(contact("审核服务", null, record.getString("auditOrder"), record.getString("buyOutGroupEmail"), true));
            } else if (hotelId.equals(record.getString("hotelId"))) {
                list.add(contact("酒店经理", record.getString("mManger"), record.getString("mMPhone"), null, false));
                if (record.getString("MAssistant") != null) {
                    list.add(contact("经理助理", record.getString("MAssistant"), record.getString("MAPhone"), null, false));
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("contactList", list);
        return data;
    }

    private static JSONObject contact(String actor, String name, String mobile, String email, boolean fix) {
        JSONObject contact = new JSONObject();
        contact.put("actorName", actor);
        contact.put("name", name);
        contact.put("misUserMobile", mobile);
        contact.put("misUserEmail", email);
        contact.put("fixContact", fix);
        return contact;
    }

    /**
     * getHotelMessage {msgType, pageIndex (from 1), pageSize} -> one page of the session hotel's
     * messages, newest first, as the old message center stores them (msgType 1: every message).
     */
    private static Object hotelMessages(JSONObject req, State.Session session, State state) {
        JSONArray page = new JSONArray();
        if (req.getIntValue("msgType") != 1) {
            return page;
        }
        List<Integer> found = messagesTo(state, state.hotel(session.hotelId));
        for (int i : pageOf(found, req.getIntValue("pageIndex"), req.getIntValue("pageSize"))) {
            JSONObject message = state.list("messages").getJSONObject(i);
            JSONObject model = new JSONObject();
            model.put("msgId", i + 1);
            model.put("msgType", 1);
            model.put("title", message.getString("title"));
            model.put("content", message.getString("content"));
            model.put("createDate", message.getString("time"));
            page.add(model);
        }
        return page;
    }

    /** listMsgByPushType {hotelId, pageNo (from 1), pageSize} -> one page of bulletins to that hotel. */
    private static Object bulletins(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject hotel = state.find("hotels", "mHotelId", req.getString("hotelId"));
        if (hotel == null) {
            hotel = state.hotel(ownHotel(req.getString("hotelId"), session, state));
        }
        ownHotel(hotel.getString("hotelId"), session, state);
        JSONArray page = new JSONArray();
        for (int i : pageOf(messagesTo(state, hotel), req.getIntValue("pageNo"), req.getIntValue("pageSize"))) {
            JSONObject message = state.list("messages").getJSONObject(i);
            JSONObject dto = new JSONObject();
            for (String key : new String[] {"title", "content", "time", "action", "btnName"}) {
                dto.put(key, message.getString(key));
            }
            page.add(dto);
        }
        return page;
    }

    /** Positions in "messages" of those to the hotel or to every hotel, newest first. */
    private static List<Integer> messagesTo(State state, JSONObject hotel) {
        String mHotelId = hotel == null ? null : hotel.getString("mHotelId");
        List<Integer> found = new ArrayList<>();
        JSONArray messages = state.list("messages");
        for (int i = 0; i < messages.size(); i++) {
            String to = messages.getJSONObject(i).getString("mHotelId");
            if (to == null || to.equals(mHotelId)) {
                found.add(i);
            }
        }
        found.sort((a, b) -> messages.getJSONObject(b).getString("time").compareTo(messages.getJSONObject(a).getString("time")));
        return found;
    }

    private static List<Integer> pageOf(List<Integer> all, int pageIndex, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        int from = Math.max(pageIndex, 1) * size - size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
