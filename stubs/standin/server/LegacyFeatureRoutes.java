/*
 * Stand-in for the company's old API, the commands of the old feature screens (statistics, competing
 * hotels, long coin, signing, group-buy coupons, eBooking binding). LegacyRoutes hands its command
 * table here; protocol and sessions are LegacyRoutes'. Answers come from State: the areas
 * grouponProducts and groupons (seed: product dates as day offsets from today), dragonCoins
 * (balance per user), covenants (a user's signed business lines), ebookingBindings, and the hotels
 * and orders of the other areas. Coupon verifications are kept on the coupon (usedDate, usedHotelId).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

final class LegacyFeatureRoutes {

    private LegacyFeatureRoutes() {
    }

    static void register(Map<String, LegacyRoutes.Entry> commands) {
        commands.put("statisticsproductstatistics", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::productStatistics));
        commands.put("statisticsproductstatisticsdetail", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::productDetail));
        commands.put("statisticshotelstatistics", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::hotelStatistics));
        commands.put("statisticshotelstatisticsdetail", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::hotelDetail));
        commands.put("querygrouponinfo", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::queryGroupon));
        commands.put("verifygroupon", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::verifyGroupon));
        commands.put("querygrouponhistory", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::grouponHistory));
        commands.put("getdragoncoininfo", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::dragonCoinInfo));
        commands.put("consumedgagoncoin", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::consumeDragonCoin));
        commands.put("getsupplierinfodetail", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::supplierInfoDetail));
        commands.put("getqualifications", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::qualifications));
        commands.put("getcovenatparties", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::covenantParties));
        commands.put("gethotelinfo", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::hotelInfo));
        commands.put("getcovenantsignlist", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::covenantSignList));
        commands.put("createcovenant", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::createCovenant));
        commands.put("bindebookingaccount", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::bindEbooking));
        commands.put("queryhotelcompetenum", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::competeNum));
        commands.put("gethotelsreservationcount", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::reservationCount));
        commands.put("searchlocalhotelbyname", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::searchLocalHotel));
        commands.put("notouchrate", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::notouchRate));
        commands.put("uploadqualification", new LegacyRoutes.Entry(true, LegacyFeatureRoutes::uploadQualification));
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** A yyyy-MM-dd day as epoch ms (start of the day here), the form some old fields take. */
    private static long millis(String day) {
        return LocalDate.parse(day).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The products on sale in the session's hotel; sold = its coupons, used = those verified. */
    private static Object productStatistics(JSONObject req, State.Session session, State state) {
        JSONArray products = new JSONArray();
        for (Object o : state.list("grouponProducts")) {
            JSONObject product = (JSONObject) o;
            if (!product.getJSONArray("hotelIds").contains(session.hotelId)) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("prodId", product.getString("prodId"));
            row.put("prodName", product.getString("prodName"));
            row.put("salePrice", product.getIntValue("salePrice"));
            row.put("startDate", day(product.getIntValue("startOffset")));
            row.put("endDate", day(product.getIntValue("endOffset")));
            row.put("status", product.getIntValue("endOffset") >= 0 ? 1 : 0);
            row.put("saleNum", String.valueOf(coupons(state, product.getString("prodId"), null, false).size()));
            row.put("usedNum", String.valueOf(coupons(state, product.getString("prodId"), null, true).size()));
            products.add(row);
        }
        return products;
    }

    /** A product's totals and its daily curves (sales by sale day, uses by verification day) over its sale period. */
    private static Object productDetail(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject product = state.find("grouponProducts", "prodId", req.getString("id"));
        if (product == null) {
            throw new StandinServer.Failure(3001, "商品不存在", null);
        }
        JSONObject detail = new JSONObject();
        detail.put("price", product.getIntValue("salePrice"));
        detail.put("startDate", day(product.getIntValue("startOffset")));
        detail.put("endDate", day(product.getIntValue("endOffset")));
        detail.put("saleNum", String.valueOf(coupons(state, product.getString("prodId"), null, false).size()));
        detail.put("usedNum", String.valueOf(coupons(state, product.getString("prodId"), null, true).size()));
        detail.put("listSalesNum", curve(state, product, null, false));
        detail.put("listUsedNum", curve(state, product, null, true));
        return detail;
    }

    /** The hotels of the session's user with the coupons verified there and their products' price range. */
    private static Object hotelStatistics(JSONObject req, State.Session session, State state) {
        JSONArray hotels = new JSONArray();
        for (Object id : state.user(session.userName).getJSONArray("hotels")) {
            JSONObject hotel = state.hotel((String) id);
            JSONObject row = new JSONObject();
            row.put("storeId", hotel.getString("hotelId"));
            row.put("storeName", hotel.getString("hotelName"));
            row.put("statiDate", day(0));
            row.put("usedNum", String.valueOf(coupons(state, null, hotel.getString("hotelId"), true).size()));
            int[] range = priceRange(state, hotel.getString("hotelId"));
            row.put("minPrice", range[0]);
            row.put("maxPrice", range[1]);
            hotels.add(row);
        }
        return hotels;
    }

    private static Object hotelDetail(JSONObject req, State.Session session, State state) {
        String hotelId = req.getString("id");
        JSONObject detail = new JSONObject();
        int[] range = priceRange(state, hotelId);
        detail.put("minPrice", range[0]);
        detail.put("maxPrice", range[1]);
        detail.put("saleNum", String.valueOf(coupons(state, null, hotelId, false).size()));
        detail.put("usedNum", String.valueOf(coupons(state, null, hotelId, true).size()));
        JSONObject span = new JSONObject();
        span.put("startOffset", -29);
        span.put("endOffset", 0);
        detail.put("listOrderNum", curve(state, span, hotelId, true));
        return detail;
    }

    private static int[] priceRange(State state, String hotelId) {
        int min = 0;
        int max = 0;
        for (Object o : state.list("grouponProducts")) {
            JSONObject product = (JSONObject) o;
            if (product.getJSONArray("hotelIds").contains(hotelId)) {
                int price = product.getIntValue("salePrice");
                min = min == 0 ? price : Math.min(min, price);
                max = Math.max(max, price);
            }
        }
        return new int[] {min, max};
    }

    /** The day a coupon was verified (a seed coupon gives it as usedOffset, days from today), or null. */
    private static String usedDate(JSONObject coupon) {
        return coupon.containsKey("usedOffset") ? day(coupon.getIntValue("usedOffset")) : coupon.getString("usedDate");
    }

    /** Coupons of a product (or any) usable at a hotel (or any); used: only verified ones (at that hotel). */
    private static JSONArray coupons(State state, String prodId, String hotelId, boolean used) {
        JSONArray found = new JSONArray();
        for (Object o : state.list("groupons")) {
            JSONObject coupon = (JSONObject) o;
            JSONObject product = state.find("grouponProducts", "prodId", coupon.getString("prodId"));
            boolean hotelMatches = hotelId == null || (used ? hotelId.equals(coupon.getString("usedHotelId"))
                    : product.getJSONArray("hotelIds").contains(hotelId));
            if ((prodId == null || prodId.equals(coupon.getString("prodId"))) && hotelMatches
                    && (!used || usedDate(coupon) != null)) {
                found.add(coupon);
            }
        }
        return found;
    }

    /** One {currentDate, orderNum} a day over the span's offsets: coupons sold that day, or verified that day. */
    private static JSONArray curve(State state, JSONObject span, String hotelId, boolean used) {
        JSONArray days = new JSONArray();
        String prodId = span.getString("prodId");
        JSONArray coupons = coupons(state, prodId, hotelId, used);
        for (int d = span.getIntValue("startOffset"); d <= Math.min(0, span.getIntValue("endOffset")); d++) {
            String date = day(d);
            int n = 0;
            for (Object o : coupons) {
                JSONObject coupon = (JSONObject) o;
                if (date.equals(used ? usedDate(coupon) : day(coupon.getIntValue("soldOffset")))) {
                    n++;
                }
            }
            JSONObject point = new JSONObject();
            point.put("currentDate", date);
            point.put("orderNum", n);
            days.add(point);
        }
        return days;
    }

    /**
     * queryGrouponInfo {validateCode, checkInDate}: isExist, status (0 usable, 1 used, 2 expired,
     * 6 not yet valid), quanType (1 when the coupon has a password) and the stores it can be used in.
     */
    private static Object queryGroupon(JSONObject req, State.Session session, State state) {
        JSONObject coupon = state.find("groupons", "quanCode", req.getString("validateCode"));
        JSONObject result = new JSONObject();
        result.put("validateCode", req.getString("validateCode"));
        result.put("checkInDate", req.getString("checkInDate"));
        if (coupon == null) {
            result.put("isExist", 0);
            return result;
        }
        JSONObject product = state.find("grouponProducts", "prodId", coupon.getString("prodId"));
        result.put("isExist", 1);
        result.put("status", status(coupon, product, req.getString("checkInDate")));
        result.put("quanType", coupon.getString("password") == null ? 0 : 1);
        result.put("quanId", coupon.getIntValue("quanId"));
        result.put("prodId", product.getIntValue("prodId"));
        result.put("productName", product.getString("prodName"));
        result.put("salePrice", product.getString("salePrice"));
        result.put("startSaleDate", String.valueOf(millis(day(product.getIntValue("startOffset")))));
        result.put("endEffectiveDate", day(product.getIntValue("endOffset")));
        JSONArray stores = new JSONArray();
        for (Object id : product.getJSONArray("hotelIds")) {
            JSONObject hotel = state.hotel((String) id);
            JSONObject store = new JSONObject();
            store.put("hotelId", hotel.getString("hotelId"));
            store.put("hotelName", hotel.getString("hotelName"));
            store.put("prodId", product.getIntValue("prodId"));
            stores.add(store);
        }
        result.put("storesInfoList", stores);
        return result;
    }

    private static int status(JSONObject coupon, JSONObject product, String checkInDate) {
        if (usedDate(coupon) != null) {
            return 1;
        }
        String date = checkInDate == null || checkInDate.isEmpty() ? day(0) : checkInDate;
        if (date.compareTo(day(product.getIntValue("endOffset"))) > 0) {
            return 2;
        }
        return date.compareTo(day(product.getIntValue("startOffset"))) < 0 ? 6 : 0;
    }

    /**
     * verifyGroupon {validateCode, passWord, checkInDate, bookingHotelId, prodId}: flag 4 verified
     * (the coupon is marked used at that hotel), 2 wrong password, 7 not usable at that hotel, 0 no
     * longer usable (used, expired or not yet valid on that date).
     */
    private static Object verifyGroupon(JSONObject req, State.Session session, State state) {
        JSONObject coupon = state.find("groupons", "quanCode", req.getString("validateCode"));
        JSONObject result = new JSONObject();
        result.put("validateCode", req.getString("validateCode"));
        if (coupon == null) {
            result.put("isExist", false);
            return result;
        }
        JSONObject product = state.find("grouponProducts", "prodId", coupon.getString("prodId"));
        result.put("isExist", true);
        result.put("productName", product.getString("prodName"));
        result.put("prodId", product.getIntValue("prodId"));
        result.put("preBookingDateString", req.getString("checkInDate"));
        result.put("preBookingDate", String.valueOf(millis(req.getString("checkInDate"))));
        int status = status(coupon, product, req.getString("checkInDate"));
        String password = coupon.getString("password");
        if (status != 0) {
            result.put("flag", 0);
        } else if (password != null && !password.equals(req.getString("passWord"))) {
            result.put("flag", 2);
        } else if (!product.getJSONArray("hotelIds").contains(req.getString("bookingHotelId"))) {
            result.put("flag", 7);
        } else {
            coupon.put("usedDate", day(0));
            coupon.put("usedHotelId", req.getString("bookingHotelId"));
            coupon.put("usedBy", session.userName);
            coupon.put("checkInDate", req.getString("checkInDate"));
            result.put("flag", 4);
            result.put("hotelName", state.hotel(req.getString("bookingHotelId")).getString("hotelName"));
        }
        return result;
    }

    /** queryGrouponHistory: the coupons verified at the user's hotels, newest first. */
    private static Object grouponHistory(JSONObject req, State.Session session, State state) {
        JSONArray history = new JSONArray();
        JSONArray hotelIds = state.user(session.userName).getJSONArray("hotels");
        for (Object o : coupons(state, null, null, true)) {
            JSONObject coupon = (JSONObject) o;
            if (hotelIds.contains(coupon.getString("usedHotelId"))) {
                JSONObject row = new JSONObject();
                row.put("quanCode", coupon.getString("quanCode"));
                row.put("prodName", state.find("grouponProducts", "prodId", coupon.getString("prodId")).getString("prodName"));
                row.put("relStoreName", state.hotel(coupon.getString("usedHotelId")).getString("hotelName"));
                row.put("preBookingDate", coupon.containsKey("checkInDate") ? coupon.getString("checkInDate") : usedDate(coupon));
                history.add(0, row);
            }
        }
        return history;
    }

    private static JSONObject coins(State state, String userName) {
        JSONObject coins = state.find("dragonCoins", "userName", userName);
        if (coins == null) {
            coins = new JSONObject();
            coins.put("userName", userName);
            state.list("dragonCoins").add(coins);
        }
        return coins;
    }

    /** getDragonCoinInfo: the user's long coins by kind, available and total. */
    private static Object dragonCoinInfo(JSONObject req, State.Session session, State state) {
        JSONObject coins = coins(state, session.userName);
        JSONObject info = new JSONObject();
        for (String kind : new String[] {"big", "exp", "small"}) {
            info.put(kind + "Available", coins.getIntValue(kind + "Available"));
            info.put(kind + "Total", coins.getIntValue(kind + "Total"));
        }
        return info;
    }

    /**
     * consumeDragonCoin {point, pointType, productId, userName (receiver), telephone}: lowers the
     * balance; pointType 1 spends the (small) long coins that the screens show and check.
     */
    private static Object consumeDragonCoin(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        if (req.getIntValue("pointType") != 1) {
            throw new StandinServer.Failure(4002, "不支持的龙币类型", null);
        }
        String kind = "small";
        JSONObject coins = coins(state, session.userName);
        int point = req.getIntValue("point");
        if (point <= 0 || point > coins.getIntValue(kind + "Available")) {
            throw new StandinServer.Failure(4001, "龙币余额不足", null);
        }
        coins.put(kind + "Available", coins.getIntValue(kind + "Available") - point);
        JSONObject exchange = new JSONObject();
        exchange.put("userName", session.userName);
        exchange.put("productId", req.getString("productId"));
        exchange.put("point", point);
        exchange.put("receiver", req.getString("userName"));
        exchange.put("telephone", req.getString("telephone"));
        state.list("dragonCoinExchanges").add(exchange);
        return true;
    }

    /**
     * getCovenantSignList: per business line what the user's hotel has in place (its room types
     * count as uploaded when the hotel has any) and whether the line is signed.
     */
    private static Object covenantSignList(JSONObject req, State.Session session, State state) {
        boolean complete = state.hotel(session.hotelId) != null;
        JSONArray signed = signedLines(state, session.userName);
        JSONObject list = new JSONObject();
        String[][] lines = {{"covenantSignXianfuInfo", "Xianfu", "XianFu", "3"}, {"covenantSignYufuInfo", "Yufu", "YuFu", "2"},
                {"covenantSignTuanInfo", "Tuan", null, "1"}};
        for (String[] line : lines) {
            JSONObject info = new JSONObject();
            info.put("isContainsBaseInfo", complete);
            info.put("isContainsShotelInfos", complete);
            info.put("isContains" + line[1] + "SettlementInfo", complete);
            info.put("isQualification", state.find("qualifications", "userName", session.userName) != null);
            if (line[2] != null) {
                info.put("is" + line[2] + "RoomTypeUp", state.find("roomTypes", "hotelId", session.hotelId) != null);
            }
            info.put("is" + line[1] + "Sign", signed.contains(Integer.valueOf(line[3])));
            list.put(line[0], info);
        }
        return list;
    }

    private static JSONArray signedLines(State state, String userName) {
        JSONArray lines = new JSONArray();
        for (Object o : state.list("covenants")) {
            JSONObject covenant = (JSONObject) o;
            if (userName.equals(covenant.getString("userName"))) {
                lines.add(covenant.getInteger("settlementLine"));
            }
        }
        return lines;
    }

    /** createCovenant {settlementLine, roomPriceInfo}: the line is signed for the user (once). */
    private static Object createCovenant(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        int line = req.getIntValue("settlementLine");
        if (line < 1 || line > 3) {
            throw new StandinServer.Failure(5001, "请选择签约产品", null);
        }
        if (signedLines(state, session.userName).contains(line)) {
            throw new StandinServer.Failure(5002, "该产品已签约", null);
        }
        JSONObject covenant = new JSONObject();
        covenant.put("userName", session.userName);
        covenant.put("hotelId", session.hotelId);
        covenant.put("settlementLine", line);
        covenant.put("roomPriceInfo", req.get("roomPriceInfo"));
        state.list("covenants").add(covenant);
        return true;
    }

    /**
     * bindEbookingAccount {portalUser (the app's user), userName (the eBooking account), passWord}:
     * binds the eBooking account whose password matches to the session's user; answers the
     * account's user info and white-list flag.
     */
    private static Object bindEbooking(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String name = req.getString("userName");
        JSONObject account = name == null ? null : state.user(name);
        if (account == null || !account.getString("password").equals(req.getString("passWord"))) {
            throw new StandinServer.Failure(1001, "eBooking账号或密码错误", null);
        }
        JSONObject binding = state.find("ebookingBindings", "userName", session.userName);
        if (binding == null) {
            binding = new JSONObject();
            binding.put("userName", session.userName);
            state.list("ebookingBindings").add(binding);
        }
        binding.put("ebookingUser", account.getString("userName"));
        JSONArray hotelIds = account.getJSONArray("hotels");
        JSONObject hotel = hotelIds == null || hotelIds.isEmpty() ? null : state.hotel(hotelIds.getString(0));
        JSONObject user = new JSONObject();
        user.put("userName", account.getString("userName"));
        user.put("userID", account.getString("staffID"));
        user.put("supplierId", account.getString("supplierId"));
        user.put("groupID", account.getString("groupID"));
        user.put("hotelGroupAccount", hotelIds != null && hotelIds.size() > 1);
        if (hotel != null) {
            user.put("hotelID", hotel.getString("hotelId"));
            user.put("mhotelId", hotel.getString("mHotelId"));
            user.put("hotelName", hotel.getString("hotelName"));
        }
        JSONObject data = new JSONObject();
        data.put("inWhiteList", account.getJSONObject("privileges").getBooleanValue("inWhiteList"));
        data.put("userInfo", user.toJSONString());
        return data;
    }

    /** queryHotelCompeteNum {hotelId (mHotelId)}: the other hotels of its city. */
    private static Object competeNum(JSONObject req, State.Session session, State state) {
        JSONObject data = new JSONObject();
        data.put("competeNum", sameCity(state, req.getString("hotelId"), "").size());
        return data;
    }

    private static JSONArray sameCity(State state, String mHotelId, String name) {
        JSONObject own = state.find("hotels", "mHotelId", mHotelId);
        JSONArray found = new JSONArray();
        for (Object o : state.list("hotels")) {
            JSONObject hotel = (JSONObject) o;
            if (own != null && own.getString("cityId").equals(hotel.getString("cityId")) && hotel != own
                    && hotel.getString("hotelName").contains(name == null ? "" : name)) {
                found.add(hotel);
            }
        }
        return found;
    }

    /**
     * notouchRate {hotelId (mHotelId)}: of the hotel's orders, the share (percent) confirmed
     * (notouch_eb) and confirmed by someone through the app (notouch_app, a confirmer kept);
     * isTop3W: among the three hotels of its city with most orders; isPass: the user may use
     * competing hotels (privilege hotelCompeteEnable).
     */
    private static Object notouchRate(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject hotel = state.find("hotels", "mHotelId", req.getString("hotelId"));
        if (hotel == null) {
            throw new StandinServer.Failure(3002, "酒店不存在", null);
        }
        int all = 0;
        int confirmed = 0;
        int byApp = 0;
        for (Object o : state.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (hotel.getString("hotelId").equals(LegacyDailyRoutes.hotelOf(order))) {
                all++;
                if (order.getIntValue("reserveStatusInteger") == LegacyDailyRoutes.STATUS_CONFIRMED) {
                    confirmed++;
                    byApp += order.getString("confirmer") == null ? 0 : 1;
                }
            }
        }
        int ahead = 0;
        for (Object o : sameCity(state, hotel.getString("mHotelId"), "")) {
            ahead += orderCount(state, ((JSONObject) o).getString("hotelId")) > all ? 1 : 0;
        }
        JSONObject rights = state.user(session.userName).getJSONObject("privileges");
        JSONObject data = new JSONObject();
        data.put("notouch_eb", all == 0 ? 0 : confirmed * 100 / all);
        data.put("notouch_app", all == 0 ? 0 : byApp * 100 / all);
        data.put("isTop3W", ahead < 3);
        data.put("isPass", rights != null && rights.getBooleanValue("hotelCompeteEnable"));
        return data;
    }

    private static int orderCount(State state, String hotelId) {
        int n = 0;
        for (Object o : state.list("orders")) {
            n += hotelId.equals(LegacyDailyRoutes.hotelOf((JSONObject) o)) ? 1 : 0;
        }
        return n;
    }

    /** getHotelsReservationCount {hotelIds, hotelNames, loginHotelId}: each hotel's orders in the state. */
    private static Object reservationCount(JSONObject req, State.Session session, State state) {
        String[] ids = req.getString("hotelIds").split(",");
        String[] names = req.getString("hotelNames").split(",");
        JSONArray counts = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            JSONObject hotel = state.find("hotels", "mHotelId", ids[i]);
            int n = hotel == null ? 0 : orderCount(state, hotel.getString("hotelId"));
            JSONObject row = new JSONObject();
            row.put("hotelId", ids[i]);
            row.put("hotelName", i < names.length ? names[i] : "");
            row.put("reservationCount", n);
            counts.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("reservationCount", counts.toJSONString());
        return data;
    }

    /** searchLocalHotelByName {cityId, hotelName, pageNo, pageSize}: hotels of the city whose name holds the text. */
    private static Object searchLocalHotel(JSONObject req, State.Session session, State state) {
        JSONArray hotels = new JSONArray();
        for (Object o : state.list("hotels")) {
            JSONObject hotel = (JSONObject) o;
            if (hotel.getString("cityId").equals(req.getString("cityId"))
                    && hotel.getString("hotelName").contains(req.getString("hotelName"))) {
                JSONObject row = new JSONObject();
                row.put("hotelId", hotel.getString("mHotelId"));
                row.put("hotelName", hotel.getString("hotelName"));
                hotels.add(row);
            }
        }
        int size = Math.max(1, req.getIntValue("pageSize"));
        int from = Math.max(0, req.getIntValue("pageNo") - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(hotels.size(), from + size); i++) {
            page.add(hotels.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("hotelInfoList", page.toJSONString());
        data.put("totalCount", hotels.size());
        return data;
    }

    /**
     * getSupplierInfoDetail {settlementLine}: the supplier (the user), its hotel and the line's
     * settlement as BMSBillingInfoActivity reads it: the hotel's bank card ("bankCards"), monthly,
     * commission invoices mailed to the hotel, the user as settlement contact.
     */
    private static Object supplierInfoDetail(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject user = state.user(session.userName);
        JSONObject hotel = state.hotel(session.hotelId);
        if (hotel == null) {
            throw new StandinServer.Failure(5003, "账号未关联酒店", null);
        }
        JSONObject supplier = new JSONObject();
        supplier.put("supplierName", hotel.getString("hotelName"));
        supplier.put("contactPerson", user.getString("staffName"));
        supplier.put("contactPhone", user.getString("mobile"));
        supplier.put("subSupplierType", req.getIntValue("settlementLine"));
        JSONObject shotel = new JSONObject();
        shotel.put("hotelId", hotel.getString("hotelId"));
        shotel.put("hotelName", hotel.getString("hotelName"));
        shotel.put("address", hotel.getString("province") + hotel.getString("city"));
        JSONObject settlement = new JSONObject();
        JSONArray infos = new JSONArray();
        // pay at hotel (line 3) settles commission and guarantee apart; group-buy and prepaid once
        String[] kinds = req.getIntValue("settlementLine") == 3 ? new String[] {"佣金结算信息", "担保结算信息"}
                : new String[] {req.getIntValue("settlementLine") == 1 ? "团购结算信息" : "预付结算信息"};
        JSONObject card = state.find("bankCards", "hotelId", hotel.getString("hotelId"));
        for (String kind : kinds) {
            JSONObject info = new JSONObject();
            info.put("settlementType", req.getIntValue("settlementLine"));
            info.put("settlementTypeName", kind);
            info.put("accountType", 1);
            info.put("accountTypeName", "境内银行账户");
            JSONObject account = new JSONObject();
            if (card != null) {
                account.put("accountName", card.getString("accountPayeeName"));
                account.put("accountNumber", card.getString("accountPayeeNumber"));
                account.put("accountTypeName", "对公账户");
                account.put("bankName", card.getString("bankName"));
                account.put("subbranch", card.getString("subBranch"));
                account.put("provinceName", card.getString("bankProvinceName"));
                account.put("cityName", card.getString("bankCityName"));
            }
            info.put("bankAccountInfo", account);
            info.put("settlementCycle", 4);
            info.put("invoceMode", 1);
            info.put("isWhetherInvoce", 1);
            JSONObject invoice = new JSONObject();
            invoice.put("invoceTitle", card == null ? hotel.getString("hotelName") : card.getString("accountPayeeName"));
            invoice.put("mailingAddress", hotel.getString("hotelAddress"));
            info.put("invoceInfo", invoice);
            JSONObject contact = new JSONObject();
            contact.put("settlementContact", user.getString("staffName"));
            contact.put("settlementContactMobile", user.getString("mobile"));
            contact.put("settlementContactEmail", user.getString("email"));
            contact.put("settlementContactPhone", hotel.getString("telephone"));
            contact.put("noticeMobilePhone", user.getString("mobile"));
            info.put("settlementContactInfos", new JSONArray(java.util.List.of(contact)));
            infos.add(info);
        }
        settlement.put("settlementInfos", infos);
        JSONObject detail = new JSONObject();
        detail.put("supplierInfo", supplier);
        detail.put("shotels", new JSONArray(java.util.List.of(shotel)));
        detail.put("settlements", new JSONArray(java.util.List.of(settlement)));
        return detail;
    }

    /**
     * uploadQualification {type (0 a company, 1 a person), name, code} with the photo (multipart
     * part "file", its size as fileSize): the user's qualifications are filed, replacing earlier
     * ones -> 0.
     */
    private static Object uploadQualification(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        String name = req.getString("name");
        String code = req.getString("code");
        if (name == null || name.trim().isEmpty() || code == null || code.trim().isEmpty() || req.getIntValue("fileSize") <= 0) {
            throw new StandinServer.Failure(5005, "请填写资质信息并上传照片", null);
        }
        boolean company = req.getIntValue("type") == 0;
        JSONObject filed = new JSONObject();
        filed.put("userName", session.userName);
        filed.put("qualificationType", company ? "Enterprise" : "Personal");
        filed.put("companyName", company ? name : "");
        filed.put("licenseCode", company ? code : "");
        filed.put("name", company ? "" : name);
        filed.put("idCardCode", company ? "" : code);
        filed.put("picUrl", "");
        state.list("qualifications").removeIf(o -> session.userName.equals(((JSONObject) o).getString("userName")));
        state.list("qualifications").add(filed);
        return 0;
    }

    /** getQualifications: what the user filed (area qualifications). */
    private static Object qualifications(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject filed = state.find("qualifications", "userName", session.userName);
        if (filed == null) {
            throw new StandinServer.Failure(5004, "尚未上传资质", null);
        }
        return filed;
    }

    /** getCovenatParties {settlementLine}: the platform side of the agreement (the platform's contact lines). */
    private static Object covenantParties(JSONObject req, State.Session session, State state) {
        JSONArray parties = new JSONArray();
        for (Object o : state.list("contacts")) {
            JSONObject contact = (JSONObject) o;
            if (contact.getString("hotelId") == null) {
                JSONObject party = new JSONObject();
                party.put("name", "平台");
                party.put("phone", contact.getString("ebookingUseConsult"));
                party.put("address", contact.getString("buyOutGroupEmail"));
                parties.add(party);
            }
        }
        JSONObject data = new JSONObject();
        data.put("firstParties", parties);
        return data;
    }

    /** getHotelInfo {hotelID (the hotel's id or mHotelId)}: its basic information (the competing-hotel search reads its city). */
    private static Object hotelInfo(JSONObject req, State.Session session, State state) throws StandinServer.Failure {
        JSONObject hotel = state.hotel(req.getString("hotelID"));
        if (hotel == null) {
            hotel = state.find("hotels", "mHotelId", req.getString("hotelID"));
        }
        if (hotel == null) {
            throw new StandinServer.Failure(3002, "酒店不存在", null);
        }
        JSONObject info = new JSONObject();
        info.put("hotelName", hotel.getString("hotelName"));
        info.put("cityId", hotel.getString("cityId"));
        info.put("latitude", hotel.getDoubleValue("latitude"));
        info.put("longitude", hotel.getDoubleValue("longitude"));
        return info;
    }
}
