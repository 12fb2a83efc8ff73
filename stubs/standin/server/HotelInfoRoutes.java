/*
 * Stand-in for the company server's hotel basic-info endpoints (CommonApiManager, prefix
 * hotelInfomationMainten/): getHotelInfo and modifyHotelInfo, which BMSHotelBasicInfoActivity
 * calls. Field names follow CommonApiParams for the requests and BasicHotelInfo for the data; the
 * hotel records of the seed hold them (hotelAddress, telephone, mobile, latitude, longitude).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HotelInfoRoutes {

    static final int NOT_DIRECT_SIGN = 2101;

    private static final String[] INFO_KEYS = {"hotelName", "hotelAddress", "telephone", "mobile", "latitude", "longitude"};

    static void register(StandinServer server) {
        HotelInfoRoutes routes = new HotelInfoRoutes();
        server.route(HomeRoutes.HOTEL + "getHotelInfo", true, routes::getHotelInfo);
        server.route(HomeRoutes.HOTEL + "modifyHotelInfo", true, routes::modifyHotelInfo);
    }

    /** getHotelInfo {mhotelId} -> BasicHotelInfo of one of the account's hotels. */
    private Object getHotelInfo(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject hotel = ownHotel(call, call.req.getString("mhotelId"));
        JSONObject info = new JSONObject();
        for (String key : INFO_KEYS) {
            info.put(key, hotel.get(key));
        }
        info.put("cityId", hotel.get("cityId"));
        return info;
    }

    /**
     * modifyHotelInfo {hotelID (the M hotel id), hotelName, hotelAddress, mobile, telephone,
     * latitude, longitude} -> {isSuccess}: only a direct-sign hotel keeps its own basic info.
     */
    private Object modifyHotelInfo(StandinServer.Call call) throws StandinServer.Failure {
        JSONObject hotel = ownHotel(call, call.req.getString("hotelID"));
        if (!hotel.getBooleanValue("isDirectSign")) {
            throw new StandinServer.Failure(NOT_DIRECT_SIGN, "非直签酒店不能修改基础信息", null);
        }
        for (String key : INFO_KEYS) {
            hotel.put(key, call.req.get(key));
        }
        JSONObject answer = new JSONObject();
        answer.put("isSuccess", true);
        return answer;
    }

    /** The hotel with this M hotel id, which must be one of the session account's hotels. */
    static JSONObject ownHotel(StandinServer.Call call, String mHotelId) throws StandinServer.Failure {
        JSONObject hotel = call.state.find("hotels", "mHotelId", mHotelId);
        JSONObject user = call.state.user(call.session.userName);
        JSONArray hotels = user == null ? null : user.getJSONArray("hotels");
        if (hotel == null || hotels == null || !hotels.contains(hotel.getString("hotelId"))) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return hotel;
    }
}
