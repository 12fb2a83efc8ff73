/*
 * Stand-in for the company server's room price endpoints (PriceApiManager, prefix
 * bms-ebooking-api/roomPrice4Mapi/), which BMSRoomPriceManagerActivity, BMSPriceCalendarActivity and
 * BMSRoomPriceDetailActivity call. Field names follow PriceApiParams for the requests and
 * funtion/price/model for the data. Room types and rate plans are the shared seed records; a date's
 * price is State.priceOn's record, to which a save adds cost, computingMethod, allowAddBed,
 * addBedPrice and isPriceSet, and the valid/invalid switch adds isEffective (a date without it
 * follows its rate plan's status). "commissionRules" hold the commission rules of rate plans (or of
 * a whole hotel, without ratePlanId); "priceSettings" the weekend days and currency of a hotel.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class PriceRoutes {

    static final String PREFIX = "bms-ebooking-api/roomPrice4Mapi/";
    static final int NOT_YOUR_HOTEL = 3001;
    static final int NO_SUCH_RATE_PLAN = 3002;

    /** RoomPriceDetailInfo.ebPriceType: the price of this rate plan alone, saved without asking. */
    private static final int OWN_PRICE = 2;
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    static void register(StandinServer server) {
        server.route(PREFIX + "getRoomTypeAndRpList", true, PriceRoutes::roomTypesAndRatePlans);
        server.route(PREFIX + "getRatePlanPrice", true, PriceRoutes::monthPrices);
        server.route(PREFIX + "getRuleDetail", true, PriceRoutes::ruleDetail);
        server.route(PREFIX + "calculatePrice", true, PriceRoutes::calculate);
        server.route(PREFIX + "batchSavePrice", true, PriceRoutes::batchSave);
        server.route(PREFIX + "setPriceUnEffective", true, PriceRoutes::setUneffective);
        server.route(PREFIX + "setPriceEffective", true, PriceRoutes::setEffective);
    }

    /**
     * getRoomTypeAndRpList {sHotelId} -> RoomTypeAndRPList {hotelInfo {weekEndStart, weekEndEnd},
     * supplierInfo, productsList [{roomTypeId, roomTypeName, isDc, rpList [{ratePlanId,
     * ratePlanName}]}], ruleCommissionInfo {ruleType, ruleId, ruleAmount} of the hotel-wide rule}.
     */
    private static Object roomTypesAndRatePlans(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        JSONObject hotel = checkHotel(call, hotelId);
        JSONObject settings = call.state.find("priceSettings", "hotelId", hotelId);
        if (settings == null) {
            settings = new JSONObject();
        }
        JSONObject hotelInfo = new JSONObject();
        hotelInfo.put("weekEndStart", settings.get("weekEndStart"));
        hotelInfo.put("weekEndEnd", settings.get("weekEndEnd"));

        JSONObject supplier = new JSONObject();
        supplier.put("mHotelID", hotel.getString("mHotelId"));
        supplier.put("sHotelName", hotel.getString("hotelName"));
        supplier.put("cityID", hotel.getString("cityId"));
        supplier.put("supplierAbbr", hotel.getString("supplierAbbr"));
        for (String key : new String[] {"currencyId", "currencyName", "currencyNameEN"}) {
            supplier.put(key, settings.getString(key));
        }

        JSONArray products = new JSONArray();
        for (JSONObject roomType : records(call.state, "roomTypes", hotelId, null)) {
            JSONArray ratePlans = new JSONArray();
            for (JSONObject ratePlan : records(call.state, "ratePlans", hotelId, roomType.getString("roomTypeId"))) {
                JSONObject rp = new JSONObject();
                rp.put("ratePlanId", ratePlan.getString("ratePlanId"));
                rp.put("ratePlanName", ratePlan.getString("ratePlanName"));
                ratePlans.add(rp);
            }
            JSONObject product = new JSONObject();
            product.put("roomTypeId", roomType.getString("roomTypeId"));
            product.put("roomTypeName", roomType.getString("roomTypeName"));
            product.put("isDc", 0);
            product.put("rpList", ratePlans);
            products.add(product);
        }

        JSONObject answer = new JSONObject();
        answer.put("hotelInfo", hotelInfo);
        answer.put("supplierInfo", supplier);
        answer.put("productsList", products);
        JSONObject hotelRule = rule(call.state, hotelId, null);
        if (hotelRule != null) {
            JSONObject ruleInfo = new JSONObject();
            for (String key : new String[] {"ruleType", "ruleId", "ruleAmount"}) {
                ruleInfo.put(key, hotelRule.get(key));
            }
            answer.put("ruleCommissionInfo", ruleInfo);
        }
        return answer;
    }

    /**
     * getRatePlanPrice {sHotelId, mHotelId, roomTypeId, ratePlanId, currentDay "yyyy-M-01 ..."} ->
     * one RoomPriceDetailInfo a day of that month: the date's price (sale and cost, the same on
     * weekdays and weekends), whether it is valid, and how it was last set.
     */
    private static Object monthPrices(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        checkHotel(call, hotelId);
        JSONObject ratePlan = ratePlan(call, hotelId, call.req.getString("roomTypeId"), call.req.getString("ratePlanId"));
        boolean hasRules = rule(call.state, hotelId, ratePlan.getString("ratePlanId")) != null;
        LocalDate first = day(call.req.getString("currentDay")).withDayOfMonth(1);
        JSONArray month = new JSONArray();
        for (LocalDate date = first; date.getMonth() == first.getMonth(); date = date.plusDays(1)) {
            JSONObject price = price(call.state, ratePlan, date);
            JSONObject info = new JSONObject();
            info.put("currentDate", date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            info.put("weekDay", date.getDayOfWeek().getValue() % 7 + 1);
            info.put("hotelID", hotelId);
            info.put("roomTypeID", ratePlan.getString("roomTypeId"));
            info.put("ratePlanID", ratePlan.getString("ratePlanId"));
            info.put("ratePlanCode", ratePlan.getString("ratePlanId"));
            for (String sale : new String[] {"genSalePrice", "weekendSalePrice"}) {
                info.put(sale, price.getBigDecimal("price"));
            }
            for (String cost : new String[] {"genSaleCost", "weekendSaleCost", "weekdayNetRate", "weekendNetRate"}) {
                info.put(cost, price.getBigDecimal("cost"));
            }
            info.put("addBedPrice", price.getBigDecimal("addBedPrice"));
            info.put("allowAddBed", price.getIntValue("allowAddBed"));
            info.put("isEffective", effective(price, ratePlan));
            info.put("isPriceSet", price.getIntValue("isPriceSet"));
            info.put("isNullPrice", 0);
            info.put("hasRules", hasRules);
            info.put("ebPriceType", OWN_PRICE);
            info.put("rateCalculationModelTypeLocal", price.getIntValue("computingMethod"));
            info.put("operator", price.getString("operator"));
            month.add(info);
        }
        return month;
    }

    /**
     * getRuleDetail {sHotelId, roomTypeId, ratePlanId, oneDay} -> RoomPriceCommissionInfo: the
     * commission rule of the rate plan (or of the hotel) with hasRules true, else hasRules false
     * and the rate plan's own commission rate as a percentage.
     */
    private static Object ruleDetail(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        checkHotel(call, hotelId);
        JSONObject ratePlan = ratePlan(call, hotelId, call.req.getString("roomTypeId"), call.req.getString("ratePlanId"));
        JSONObject rule = rule(call.state, hotelId, ratePlan.getString("ratePlanId"));
        JSONObject info = new JSONObject();
        if (rule == null) {
            info.put("hasRules", false);
            info.put("commissionType", 1);
            info.put("commissionValue", percent(ratePlan.getBigDecimal("commissionRate")));
            return info;
        }
        info.putAll(rule);
        info.remove("hotelId");
        info.remove("ratePlanId");
        info.put("hasRules", true);
        return info;
    }

    /**
     * calculatePrice {commissionTypeLocal, computingMethodLocal, commissionValue, maxProfit,
     * minProfit, netValue, salePrice, saleCost, addValue, productID {...}, sHotelId, ...} ->
     * RoomPriceCalDetailInfo: sale price, cost (net), commission and its rate, for weekdays and
     * weekends alike, by the commission rule of the product if it has one, else by the request's.
     */
    private static Object calculate(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        checkHotel(call, hotelId);
        JSONObject product = call.req.getJSONObject("productID");
        JSONObject ratePlan = ratePlan(call, hotelId, product.getString("roomTypeID"), product.getString("ratePlanID"));
        BigDecimal[] priced = priced(call.req, rule(call.state, hotelId, ratePlan.getString("ratePlanId")));
        JSONObject answer = new JSONObject();
        for (String side : new String[] {"gen", "weekend"}) {
            answer.put(side + "SalePrice", priced[0]);
            answer.put(side + "SaleCost", priced[1]);
            answer.put(side + "NetValue", priced[1]);
            answer.put(side + "CommissionValue", priced[2]);
            answer.put(side + "CommissionRate", priced[3]);
            answer.put(side + "AddValue", priced[2]);
            answer.put(side + "AddRate", priced[3]);
        }
        return answer;
    }

    /**
     * batchSavePrice {priceInfoList [RoomPriceDetailRequest {staDTime, endDTime, productID,
     * salePrice, saleCost, netValue, addValue, commission..., allowAddBed, addBedPrice}], sHotelId,
     * currencyCode} -> the date zones it refused [{beginDate, endDate} as "yyyy-MM-dd"], [] when
     * every date was written. Past dates and dates whose price is set invalid are refused.
     */
    private static Object batchSave(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        checkHotel(call, hotelId);
        JSONArray list = call.req.getJSONArray("priceInfoList");
        TreeSet<LocalDate> refused = new TreeSet<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject product = item.getJSONObject("productID");
            JSONObject ratePlan = ratePlan(call, hotelId, product.getString("roomTypeID"), product.getString("ratePlanID"));
            BigDecimal[] priced = priced(item, rule(call.state, hotelId, ratePlan.getString("ratePlanId")));
            LocalDate end = day(item.getString("endDTime"));
            for (LocalDate date = day(item.getString("staDTime")); !date.isAfter(end); date = date.plusDays(1)) {
                JSONObject price = price(call.state, ratePlan, date);
                if (date.isBefore(LocalDate.now()) || effective(price, ratePlan) == 0) {
                    refused.add(date);
                    continue;
                }
                price.put("price", priced[0]);
                price.put("cost", priced[1]);
                price.put("computingMethod", item.getIntValue("computingMethodLocal"));
                price.put("allowAddBed", item.getIntValue("allowAddBed"));
                price.put("addBedPrice", item.getBigDecimal("addBedPrice"));
                price.put("isPriceSet", 1);
                price.put("operator", call.session.userName);
            }
        }
        JSONArray zones = new JSONArray();
        LocalDate begin = null;
        LocalDate last = null;
        for (LocalDate date : refused) {
            if (last == null || !date.equals(last.plusDays(1))) {
                addZone(zones, begin, last);
                begin = date;
            }
            last = date;
        }
        addZone(zones, begin, last);
        return zones;
    }

    /** setPriceUnEffective {sHotelId, roomTypeId, ratePlanId, dates [...], operatorInfo}: the dates turn invalid. */
    private static Object setUneffective(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject ratePlan = switchedRatePlan(call);
        JSONArray dates = call.req.getJSONArray("dates");
        for (int i = 0; dates != null && i < dates.size(); i++) {
            price(call.state, ratePlan, day(dates.getString(i))).put("isEffective", 0);
        }
        return true;
    }

    /** setPriceEffective {sHotelId, roomTypeId, ratePlanId, date, currencyCode, isWeekend, operatorInfo}: the date turns valid. */
    private static Object setEffective(StandinServer.Call call) throws StandinServer.Failure {
        price(call.state, switchedRatePlan(call), day(call.req.getString("date"))).put("isEffective", 1);
        return true;
    }

    private static JSONObject switchedRatePlan(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("sHotelId");
        checkHotel(call, hotelId);
        return ratePlan(call, hotelId, call.req.getString("roomTypeId"), call.req.getString("ratePlanId"));
    }

    /**
     * {sale, cost, commission, commission rate %} of a price request by its computing method (0 sale
     * and cost, 1 sale, 2 net, 3 cost plus addValue) and commission (type 0 an amount, 1 a percentage
     * of the sale price in the sale methods, of the cost or net otherwise), a percentage
     * commission kept within minProfit..maxProfit when both are set. The rule, if given, sets the
     * commission in place of the request.
     */
    private static BigDecimal[] priced(JSONObject req, JSONObject rule) {
        JSONObject terms = rule != null ? rule : req;
        int method = req.getIntValue("computingMethodLocal");
        boolean percentage = terms.getIntValue(rule != null ? "commissionType" : "commissionTypeLocal") == 1;
        BigDecimal value = number(method == 3 && rule == null ? req.getBigDecimal("addValue") : terms.getBigDecimal("commissionValue"));
        BigDecimal base = number(req.getBigDecimal(method == 0 || method == 1 ? "salePrice" : method == 2 ? "netValue" : "saleCost"));
        BigDecimal commission = method == 0 ? base.subtract(number(req.getBigDecimal("saleCost")))
                : percentage ? base.multiply(value).divide(HUNDRED, 2, RoundingMode.HALF_UP) : value;
        BigDecimal min = number(terms.getBigDecimal("minProfit"));
        BigDecimal max = number(terms.getBigDecimal("maxProfit"));
        if (method != 0 && percentage && min.signum() != 0 && max.signum() != 0) {
            commission = commission.max(min).min(max);
        }
        boolean fromSale = method == 0 || method == 1;
        BigDecimal sale = fromSale ? base : base.add(commission);
        BigDecimal cost = fromSale ? base.subtract(commission) : base;
        BigDecimal of = fromSale ? sale : cost;
        BigDecimal rate = of.signum() == 0 ? BigDecimal.ZERO : commission.multiply(HUNDRED).divide(of, 2, RoundingMode.HALF_UP);
        return new BigDecimal[] {money(sale), money(cost), money(commission), rate};
    }

    /** The date's price record, with the cost that the rate plan's commission rate leaves if none was saved. */
    private static JSONObject price(State state, JSONObject ratePlan, LocalDate date) {
        JSONObject price = state.priceOn(ratePlan.getString("hotelId"), ratePlan.getString("ratePlanId"), date.toString());
        if (price.get("cost") == null) {
            BigDecimal sale = number(price.getBigDecimal("price"));
            price.put("cost", money(sale.subtract(sale.multiply(number(ratePlan.getBigDecimal("commissionRate"))))));
        }
        return price;
    }

    /** 1 when the date's price is valid: its own switch, else its rate plan's status. */
    private static int effective(JSONObject price, JSONObject ratePlan) {
        return price.containsKey("isEffective") ? price.getIntValue("isEffective") : ratePlan.getIntValue("status");
    }

    /** The commission rule of a rate plan, else the hotel-wide one (ratePlanId null: only that). */
    private static JSONObject rule(State state, String hotelId, String ratePlanId) {
        JSONObject hotelWide = null;
        for (Object item : state.list("commissionRules")) {
            JSONObject rule = (JSONObject) item;
            if (hotelId.equals(rule.getString("hotelId"))) {
                if (rule.getString("ratePlanId") == null) {
                    hotelWide = rule;
                } else if (rule.getString("ratePlanId").equals(ratePlanId)) {
                    return rule;
                }
            }
        }
        return hotelWide;
    }

    private static JSONObject ratePlan(StandinServer.Call call, String hotelId, String roomTypeId, String ratePlanId)
            throws StandinServer.Failure {
        JSONObject ratePlan = call.state.find("ratePlans", "ratePlanId", ratePlanId);
        if (ratePlan == null || !hotelId.equals(ratePlan.getString("hotelId"))
                || (roomTypeId != null && !roomTypeId.equals(ratePlan.getString("roomTypeId")))) {
            throw new StandinServer.Failure(NO_SUCH_RATE_PLAN, "产品不存在", null);
        }
        return ratePlan;
    }

    /** The hotel, which must be one of the session account's. */
    private static JSONObject checkHotel(StandinServer.Call call, String hotelId) throws StandinServer.Failure {
        JSONObject user = call.state.user(call.session.userName);
        JSONArray hotels = user == null ? null : user.getJSONArray("hotels");
        JSONObject hotel = call.state.hotel(hotelId);
        if (hotel == null || hotels == null || !hotels.contains(hotelId)) {
            throw new StandinServer.Failure(NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return hotel;
    }

    /** The records of an area of one hotel (and room type, if given). */
    private static List<JSONObject> records(State state, String area, String hotelId, String roomTypeId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : state.list(area)) {
            JSONObject record = (JSONObject) item;
            if (hotelId.equals(record.getString("hotelId"))
                    && (roomTypeId == null || roomTypeId.equals(record.getString("roomTypeId")))) {
                found.add(record);
            }
        }
        return found;
    }

    private static void addZone(JSONArray zones, LocalDate begin, LocalDate end) {
        if (begin != null) {
            JSONObject zone = new JSONObject();
            zone.put("beginDate", begin.toString());
            zone.put("endDate", end.toString());
            zones.add(zone);
        }
    }

    /** The day of "yyyy-M-d", "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" (months and days with or without a zero). */
    private static LocalDate day(String text) {
        String[] parts = text.trim().split("[ T]")[0].split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static BigDecimal percent(BigDecimal fraction) {
        return number(fraction).multiply(HUNDRED).stripTrailingZeros();
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal number(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
