/*
 * Stand-in for the company server's promotion endpoints (PromotionApiManager, prefix ebkroom/):
 * the room types and products a tail-room or hour-room promotion can cover
 * (BMSSalesPromotionFirstActivity), the tail-room price calendar, save and inventory check
 * (BMSSalesPromotionThirdActivity), the hour-room price periods and save
 * (BMSSalesPromotionHourRoomSecondActivity, ...ThirdActivity) and the submitted history
 * (BMSSalesPromotionHistoryActivity). Room types, rate plans, prices and inventory are the shared
 * roomTypes, ratePlans, State.priceOn and State.inventoryOn; the area "promotions" holds one history
 * record a promoted product. Field names follow PromotionApiParams and funtion/promotion/model.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PromotionRoutes {

    static final String PREFIX = "ebkroom/";

    static final int NOT_YOUR_HOTEL = 1101;
    static final int NO_PRODUCT = 1102;
    static final int BAD_DATES = 1103;
    static final int BAD_RULE = 1104;

    /** promotionType of a history record: TailRoomPromotionHistory (0 hour room, 1 tail room). */
    static final int HOUR_ROOM = 0;
    static final int TAIL_ROOM = 1;
    /** promotionType of a tail-room request: 0 discount (折), 1 price cut (元). */
    static final int DISCOUNT = 0;
    /** Price model of every price the stand-in gives: 1 卖价 (sale price). */
    static final int SALE_PRICE = 1;
    /** Longest promotion the screens allow (BMSSalesPromotionRuleDatePickActivity, hour-room step). */
    static final int MAX_DAYS = 31;
    /** ProductInfoListBean.settlementType of a rate plan that names none: 1 现付 (pay at the hotel). */
    static final int CASH_PAY = 1;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandinServer server) {
        PromotionRoutes routes = new PromotionRoutes();
        server.route(PREFIX + "getTailRoomTypeList", true, routes::roomTypes);
        server.route(PREFIX + "getSetPromotionRoomTypeList", true, routes::roomTypes);
        server.route(PREFIX + "getTailProductList", true, routes::products);
        server.route(PREFIX + "getSetPromotionProductList", true, routes::products);
        server.route(PREFIX + "getTailPriceList", true, routes::tailPrices);
        server.route(PREFIX + "getTailRoomInventory", true, routes::tailInventory);
        server.route(PREFIX + "saveTailRoomPromotion", true, routes::saveTailRoom);
        server.route(PREFIX + "getSetPromotionPriceModel", true, routes::hourRoomPrices);
        server.route(PREFIX + "saveHourRoomPromotion", true, routes::saveHourRoom);
        server.route(PREFIX + "getPromotionHistory4Mapi", true, routes::history);
    }

    /**
     * getTailRoomTypeList / getSetPromotionRoomTypeList {hotelId} -> array of RoomTypeModel
     * {sroomId, sroomName, mroomId, mroomName, shotelId, mhotelId, suffixName}: the hotel's room
     * types that have a rate plan on sale (status 1).
     */
    private Object roomTypes(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        JSONObject hotel = checkHotel(call, hotelId);
        JSONArray rooms = new JSONArray();
        for (JSONObject roomType : records(call.state, "roomTypes", hotelId)) {
            if (onSale(call.state, hotelId, roomType.getString("roomTypeId")).isEmpty()) {
                continue;
            }
            JSONObject room = new JSONObject();
            room.put("sroomId", roomType.getString("roomTypeId"));
            room.put("sroomName", roomType.getString("roomTypeName"));
            room.put("mroomId", roomType.getString("roomTypeId"));
            room.put("mroomName", roomType.getString("roomTypeName"));
            room.put("shotelId", hotelId);
            room.put("mhotelId", hotel.getString("mHotelId"));
            room.put("suffixName", roomType.getString("bedType"));
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * getTailProductList / getSetPromotionProductList {hotelID, promotionType, roomTypeInfoList
     * [{sroomId, sroomName}]} -> array of ProductInfoModel {roomTypeID, roomTypeName,
     * productInfoList[{hotelID, roomTypeID, roomTypeName, ratePlanID, ratePlanName,
     * settlementType}]}: the rate plans on sale of each asked room type.
     */
    private Object products(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelID");
        checkHotel(call, hotelId);
        JSONArray groups = new JSONArray();
        for (JSONObject asked : objects(call.req.getJSONArray("roomTypeInfoList"))) {
            JSONObject roomType = roomType(call.state, hotelId, asked.getString("sroomId"));
            if (roomType == null) {
                continue;
            }
            JSONArray plans = new JSONArray();
            for (JSONObject ratePlan : onSale(call.state, hotelId, roomType.getString("roomTypeId"))) {
                JSONObject plan = new JSONObject();
                plan.put("hotelID", hotelId);
                plan.put("roomTypeID", roomType.getString("roomTypeId"));
                plan.put("roomTypeName", roomType.getString("roomTypeName"));
                plan.put("ratePlanID", ratePlan.getIntValue("ratePlanId"));
                plan.put("ratePlanName", ratePlan.getString("ratePlanName"));
                plan.put("settlementType", ratePlan.containsKey("settlementType")
                        ? ratePlan.getIntValue("settlementType") : CASH_PAY);
                plans.add(plan);
            }
            if (plans.isEmpty()) {
                continue;
            }
            JSONObject group = new JSONObject();
            group.put("roomTypeID", roomType.getString("roomTypeId"));
            group.put("roomTypeName", roomType.getString("roomTypeName"));
            group.put("productInfoList", plans);
            groups.add(group);
        }
        return groups;
    }

    /**
     * getTailPriceList {hotelId, beginDate, endDate, promotionType, value, productList[{hotelId,
     * roomTypeID, ratePlanID}]} -> array of GetTailPriceListResponse {roomTypeId, roomTypeName,
     * ratePlanId, ratePlanName, priceCalendarList[{priceDate, oldPrice, newPrice,
     * rateCalculationModelType}]}: each day's price and the price after the rule (a discount of
     * value 折, or value yuan off); a day without a price has 0 for both. Products not on sale are
     * left out.
     */
    private Object tailPrices(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkHotel(call, hotelId);
        List<LocalDate> days = days(call.req.getString("beginDate"), call.req.getString("endDate"));
        BigDecimal value = number(call.req.getString("value"));
        boolean discount = call.req.getIntValue("promotionType") == DISCOUNT;
        JSONArray products = new JSONArray();
        for (JSONObject asked : objects(call.req.getJSONArray("productList"))) {
            JSONObject ratePlan = ratePlan(call.state, hotelId, asked.getString("roomTypeID"), asked.getString("ratePlanID"));
            if (ratePlan == null || ratePlan.getIntValue("status") != 1) {
                continue;
            }
            JSONArray calendar = new JSONArray();
            for (LocalDate day : days) {
                BigDecimal old = price(call.state, hotelId, ratePlan, day);
                BigDecimal now = BigDecimal.ZERO;
                if (old.signum() > 0) {
                    now = discount ? old.multiply(value).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)
                            : old.subtract(value).max(BigDecimal.ZERO);
                }
                JSONObject entry = new JSONObject();
                entry.put("priceDate", day.toString());
                entry.put("oldPrice", old);
                entry.put("newPrice", now);
                entry.put("rateCalculationModelType", SALE_PRICE);
                calendar.add(entry);
            }
            JSONObject product = productNames(call.state, ratePlan);
            product.put("ratePlanId", ratePlan.getIntValue("ratePlanId"));
            product.put("priceCalendarList", calendar);
            products.add(product);
        }
        return products;
    }

    /**
     * getTailRoomInventory {hotelId, startDate, endDate, roomTypeInfoList[{sroomId, sroomName}]} ->
     * array of GetTailRoomInventoryResponse {roomTypeId, roomTypeName, inventoryStatus}: 0 when the
     * room type is open with rooms left on every day, 1 when it is closed on a day, 2 when a day has
     * no rooms left.
     */
    private Object tailInventory(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkHotel(call, hotelId);
        List<LocalDate> days = days(call.req.getString("startDate"), call.req.getString("endDate"));
        JSONArray rooms = new JSONArray();
        for (JSONObject asked : objects(call.req.getJSONArray("roomTypeInfoList"))) {
            JSONObject roomType = roomType(call.state, hotelId, asked.getString("sroomId"));
            if (roomType == null) {
                continue;
            }
            int status = 0;
            for (LocalDate day : days) {
                JSONObject inventory = call.state.inventoryOn(hotelId, roomType.getString("roomTypeId"), day.toString());
                if (!"open".equals(inventory.getString("status"))) {
                    status = 1;
                    break;
                }
                if (inventory.getIntValue("available") <= 0) {
                    status = 2;
                }
            }
            JSONObject room = new JSONObject();
            room.put("roomTypeId", roomType.getString("roomTypeId"));
            room.put("roomTypeName", roomType.getString("roomTypeName"));
            room.put("inventoryStatus", status);
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * saveTailRoomPromotion {hotelId, hotelName, country, province, city, cityId, startDate,
     * endDate, startSaleTime, promotionType, promotionValue, productInfoList[{roomTypeID,
     * roomTypeName, ratePlanID, ratePlanName, settlementType}]}: one history record a product. The
     * rule must be a discount of 1 to 8 折 or a cut of more than 0 yuan.
     */
    private Object saveTailRoom(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkHotel(call, hotelId);
        List<LocalDate> days = checkDates(call.req.getString("startDate"), call.req.getString("endDate"));
        int rule = call.req.getIntValue("promotionType");
        BigDecimal value = number(call.req.getString("promotionValue"));
        if (rule == DISCOUNT ? value.compareTo(BigDecimal.ONE) < 0 || value.compareTo(BigDecimal.valueOf(8)) > 0
                : value.signum() <= 0) {
            throw new StandinServer.Failure(BAD_RULE, rule == DISCOUNT ? "折扣须在1到8折之间" : "减价金额须大于0", null);
        }
        List<JSONObject> plans = checkProducts(call, hotelId);
        for (JSONObject ratePlan : plans) {
            JSONObject record = newRecord(call, TAIL_ROOM, ratePlan, days);
            record.put("promotionRule", rule);
            record.put("promotionValue", value);
            record.put("startSaleTime", call.req.getString("startSaleTime"));
            call.state.list("promotions").add(record);
        }
        return true;
    }

    /**
     * getSetPromotionPriceModel {beginDate, endDate, productList[{hotelID, roomTypeID, ratePlanID}]}
     * -> array of GetSetPromotionPriceModelResponse {roomTypeID, roomTypeName, ratePlanID,
     * ratePlanName, priceInfoList[{beginDate, endDate (epoch ms), rateCalculationModelType}]}: one
     * price period a run of days on which the rate plan has a price.
     */
    private Object hourRoomPrices(StandinServer.Call call) throws StandinServer.Failure {
        List<LocalDate> days = days(call.req.getString("beginDate"), call.req.getString("endDate"));
        JSONArray products = new JSONArray();
        for (JSONObject asked : objects(call.req.getJSONArray("productList"))) {
            String hotelId = asked.getString("hotelID");
            checkHotel(call, hotelId);
            JSONObject ratePlan = ratePlan(call.state, hotelId, asked.getString("roomTypeID"), asked.getString("ratePlanID"));
            if (ratePlan == null || ratePlan.getIntValue("status") != 1) {
                continue;
            }
            JSONArray periods = new JSONArray();
            JSONObject period = null;
            for (LocalDate day : days) {
                if (price(call.state, hotelId, ratePlan, day).signum() <= 0) {
                    period = null;
                    continue;
                }
                if (period == null) {
                    period = new JSONObject();
                    period.put("beginDate", millis(day));
                    period.put("rateCalculationModelType", SALE_PRICE);
                    periods.add(period);
                }
                period.put("endDate", millis(day));
            }
            if (periods.isEmpty()) {
                continue;
            }
            JSONObject product = productNames(call.state, ratePlan);
            product.put("roomTypeID", product.remove("roomTypeId"));
            product.put("ratePlanID", ratePlan.getIntValue("ratePlanId"));
            product.put("priceInfoList", periods);
            products.add(product);
        }
        return products;
    }

    /**
     * saveHourRoomPromotion {hotelId, hotelName, country, province, city, startDate, endDate,
     * startSaleTime, endSaleTime, continueTime, productInfoList[{roomTypeID, roomTypeName,
     * ratePlanID, ratePlanName, settlementType, priceInfoList[{beginDate, endDate,
     * rateCalculationModelType, price}]}]}: one history record a product. Guests arrive between
     * startSaleTime and endSaleTime and stay 1 to 12 hours; every period needs a price above 0.
     */
    private Object saveHourRoom(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkHotel(call, hotelId);
        List<LocalDate> days = checkDates(call.req.getString("startDate"), call.req.getString("endDate"));
        String from = call.req.getString("startSaleTime");
        String to = call.req.getString("endSaleTime");
        int hours = number(call.req.getString("continueTime")).intValue();
        if (from == null || to == null || from.compareTo(to) >= 0 || hours < 1 || hours > 12) {
            throw new StandinServer.Failure(BAD_RULE, "到店时间或持续时长不正确", null);
        }
        List<JSONObject> plans = checkProducts(call, hotelId);
        List<JSONObject> asked = objects(call.req.getJSONArray("productInfoList"));
        for (int i = 0; i < plans.size(); i++) {
            JSONArray prices = new JSONArray();
            for (JSONObject period : objects(asked.get(i).getJSONArray("priceInfoList"))) {
                BigDecimal price = number(period.getString("price"));
                if (price.signum() <= 0) {
                    throw new StandinServer.Failure(BAD_RULE, "请填写正确的产品价格", null);
                }
                JSONObject item = new JSONObject();
                item.put("price", price);
                item.put("priceModel", period.getIntValue("rateCalculationModelType"));
                prices.add(item);
            }
            if (prices.isEmpty()) {
                throw new StandinServer.Failure(BAD_RULE, "请填写正确的产品价格", null);
            }
            JSONObject record = newRecord(call, HOUR_ROOM, plans.get(i), days);
            record.put("startSaleTime", from);
            record.put("endSaleTime", to);
            record.put("continueTime", String.valueOf(hours));
            record.put("prices", prices);
            call.state.list("promotions").add(record);
        }
        return true;
    }

    /**
     * getPromotionHistory4Mapi {submitBeginTime, submitEndTime ("yyyy-MM-dd HH:mm:ss"),
     * promotionType ("", "0", "1"), beginDate, endDate ("yyyy-MM-dd"), searchCond, hotelId,
     * pageSize, pageNo (from 0)} -> array of TailRoomPromotionHistory, newest first: the hotel's
     * records submitted in the time range, of the type, on sale on a day of the date range and
     * whose product name ("room type-rate plan") holds searchCond; empty filters match all.
     */
    private Object history(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelId");
        checkHotel(call, hotelId);
        String submitFrom = call.req.getString("submitBeginTime");
        String submitTo = call.req.getString("submitEndTime");
        String type = call.req.getString("promotionType");
        String from = call.req.getString("beginDate");
        String to = call.req.getString("endDate");
        String text = call.req.getString("searchCond");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject stored : records(call.state, "promotions", hotelId)) {
            JSONObject item = historyItem(call.state, stored);
            String created = item.getString("createTime");
            if ((empty(submitFrom) || created.compareTo(submitFrom) >= 0)
                    && (empty(submitTo) || created.compareTo(submitTo) <= 0)
                    && (empty(type) || type.equals(item.getString("promotionType")))
                    && (empty(from) || item.getString("endDate").compareTo(from) >= 0)
                    && (empty(to) || item.getString("beginDate").compareTo(to) <= 0)
                    && (empty(text) || (item.getString("roomTypeName") + "-" + item.getString("rateplanName")).contains(text))) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JSONObject h) -> h.getString("createTime"))
                .thenComparing(h -> h.getIntValue("id")).reversed());
        int size = Math.max(call.req.getIntValue("pageSize"), 1);
        int start = Math.max(call.req.getIntValue("pageNo"), 0) * size;
        return new JSONArray(new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))));
    }

    /** A new history record of a product: who submitted it and when, and whether it went on sale. */
    private static JSONObject newRecord(StandinServer.Call call, int type, JSONObject ratePlan, List<LocalDate> days) {
        JSONObject user = call.state.user(call.session.userName);
        JSONObject record = productNames(call.state, ratePlan);
        record.put("id", call.state.list("promotions").size() + 1);
        record.put("hotelId", ratePlan.getString("hotelId"));
        record.put("ratePlanId", ratePlan.getString("ratePlanId"));
        record.put("promotionType", type);
        record.put("beginDate", days.get(0).toString());
        record.put("endDate", days.get(days.size() - 1).toString());
        record.put("createTime", LocalDateTime.now().format(TIME));
        record.put("operator", user != null && user.getString("staffName") != null ? user.getString("staffName") : call.session.userName);
        record.put("onlineResult", 1);
        return record;
    }

    /**
     * The answer form of a stored record. Seed records give their dates as days from today
     * (beginDay, endDay, createDay with createClock), so that they never go stale.
     */
    private static JSONObject historyItem(State state, JSONObject stored) {
        LocalDate today = LocalDate.now();
        JSONObject item = new JSONObject();
        item.put("id", stored.getIntValue("id"));
        JSONObject ratePlan = state.find("ratePlans", "ratePlanId", stored.getString("ratePlanId"));
        JSONObject names = ratePlan != null ? productNames(state, ratePlan) : stored;
        item.put("roomTypeName", names.getString("roomTypeName"));
        item.put("rateplanName", names.getString("ratePlanName"));
        item.put("promotionType", stored.getIntValue("promotionType"));
        item.put("promotionRule", stored.getIntValue("promotionRule"));
        item.put("promotionValue", stored.getBigDecimal("promotionValue"));
        item.put("continueTime", stored.getString("continueTime"));
        item.put("promotionPriceInfoList", stored.getJSONArray("prices"));
        item.put("beginDate", stored.containsKey("beginDay")
                ? today.plusDays(stored.getIntValue("beginDay")).toString() : stored.getString("beginDate"));
        item.put("endDate", stored.containsKey("endDay")
                ? today.plusDays(stored.getIntValue("endDay")).toString() : stored.getString("endDate"));
        item.put("createTime", stored.containsKey("createDay")
                ? today.plusDays(stored.getIntValue("createDay")) + " " + stored.getString("createClock")
                : stored.getString("createTime"));
        item.put("startSaleTime", stored.getString("startSaleTime"));
        item.put("operator", stored.getString("operator"));
        item.put("onlineResult", stored.getIntValue("onlineResult"));
        item.put("failReason", stored.getString("failReason"));
        return item;
    }

    /** The rate plans of the request's productInfoList, each one on sale at the hotel. */
    private static List<JSONObject> checkProducts(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject asked : objects(call.req.getJSONArray("productInfoList"))) {
            JSONObject ratePlan = ratePlan(call.state, hotelId, asked.getString("roomTypeID"), asked.getString("ratePlanID"));
            if (ratePlan == null || ratePlan.getIntValue("status") != 1) {
                throw new StandinServer.Failure(NO_PRODUCT, "产品不存在或已停售: " + asked.getString("ratePlanName"), null);
            }
            plans.add(ratePlan);
        }
        if (plans.isEmpty()) {
            throw new StandinServer.Failure(NO_PRODUCT, "请先选择产品", null);
        }
        return plans;
    }

    /** The days of a promotion: from today on, at most MAX_DAYS of them. */
    private static List<LocalDate> checkDates(String begin, String end) throws StandinServer.Failure {
        List<LocalDate> days = days(begin, end);
        if (days.isEmpty() || days.size() > MAX_DAYS || days.get(0).isBefore(LocalDate.now())) {
            throw new StandinServer.Failure(BAD_DATES, "活动日期不正确", null);
        }
        return days;
    }

    /** The days from begin to end ("yyyy-MM-dd"), both included; none when they don't read. */
    private static List<LocalDate> days(String begin, String end) {
        List<LocalDate> days = new ArrayList<>();
        try {
            LocalDate last = LocalDate.parse(end);
            for (LocalDate day = LocalDate.parse(begin); !day.isAfter(last) && days.size() <= MAX_DAYS; day = day.plusDays(1)) {
                days.add(day);
            }
        } catch (DateTimeParseException | NullPointerException e) {
            days.clear();
        }
        return days;
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The price of a rate plan on a day (0 when none is set). */
    private static BigDecimal price(State state, String hotelId, JSONObject ratePlan, LocalDate day) {
        BigDecimal price = state.priceOn(hotelId, ratePlan.getString("ratePlanId"), day.toString()).getBigDecimal("price");
        return price == null ? BigDecimal.ZERO : price;
    }

    /** {roomTypeId, roomTypeName, ratePlanName} of a rate plan. */
    private static JSONObject productNames(State state, JSONObject ratePlan) {
        JSONObject roomType = roomType(state, ratePlan.getString("hotelId"), ratePlan.getString("roomTypeId"));
        JSONObject names = new JSONObject();
        names.put("roomTypeId", ratePlan.getString("roomTypeId"));
        names.put("roomTypeName", roomType == null ? null : roomType.getString("roomTypeName"));
        names.put("ratePlanName", ratePlan.getString("ratePlanName"));
        return names;
    }

    /** The rate plans on sale (status 1) of a room type. */
    private static List<JSONObject> onSale(State state, String hotelId, String roomTypeId) {
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject ratePlan : records(state, "ratePlans", hotelId)) {
            if (ratePlan.getString("roomTypeId").equals(roomTypeId) && ratePlan.getIntValue("status") == 1) {
                plans.add(ratePlan);
            }
        }
        return plans;
    }

    private static JSONObject roomType(State state, String hotelId, String roomTypeId) {
        for (JSONObject roomType : records(state, "roomTypes", hotelId)) {
            if (roomType.getString("roomTypeId").equals(roomTypeId)) {
                return roomType;
            }
        }
        return null;
    }

    private static JSONObject ratePlan(State state, String hotelId, String roomTypeId, String ratePlanId) {
        for (JSONObject ratePlan : records(state, "ratePlans", hotelId)) {
            if (ratePlan.getString("ratePlanId").equals(ratePlanId) && ratePlan.getString("roomTypeId").equals(roomTypeId)) {
                return ratePlan;
            }
        }
        return null;
    }

    /** The records of an area that belong to one hotel (their hotelId). */
    private static List<JSONObject> records(State state, String area, String hotelId) {
        List<JSONObject> records = new ArrayList<>();
        for (Object item : state.list(area)) {
            JSONObject record = (JSONObject) item;
            if (hotelId != null && hotelId.equals(record.getString("hotelId"))) {
                records.add(record);
            }
        }
        return records;
    }

    /** The hotel, which must be one of the session account's. */
    private static JSONObject checkHotel(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        JSONObject user = call.state.user(call.session.userName);
        JSONArray hotels = user == null ? null : user.getJSONArray("hotels");
        JSONObject hotel = call.state.hotel(hotelId);
        if (hotels == null || hotel == null || !hotels.contains(hotelId)) {
            throw new StandinServer.Failure(NOT_YOUR_HOTEL, "无权操作该酒店", null);
        }
        return hotel;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static BigDecimal number(String text) {
        try {
            return empty(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
