/*
 * Stand-in for the company server's room status endpoints (RoomApiManager, prefix ebkroom/) behind
 * BMSRoomDayActivity, BMSRoomTypeActivity and BMSBatchManagerActivity: getInventoryDetails,
 * getRoomInventoryInfoForMapi, setInventoryAvailability and modifyInventory. Field names follow
 * RoomApiParams for the requests and InventoryDetailsResponse / RoomTypeDetail for the data.
 *
 * A room type's inventory on a date is State.inventoryOn's record {hotelId, roomTypeId, date,
 * available (contract rooms), sold, status "open" or "closed"}, which this area extends with the
 * switches of the three inventory kinds (EnumHotelInventoryType: 0 over-sell, 1 added rooms,
 * 2 contract rooms) as contractRoomStatus, addStatus and overbookingStatus (1 never set, 2 closed,
 * 3 open) and the added rooms addCount. A record without a switch reads it from status (contract
 * rooms) or as never set (the others); the room type is open while any kind is open. Seeded
 * records may give dateOffset (days from today) for date; it is resolved when the server starts.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

final class RoomRoutes {

    static final String PREFIX = "ebkroom/";

    static final int BAD_DATES = 4001;
    static final int NO_ROOM_TYPE = 4002;
    static final int NO_KIND = 4003;

    /** modifyInventory's responseCode when a change would take the rooms below zero. */
    static final int NOT_ENOUGH_ROOMS = 1001;

    static final int NEVER_SET = 1;
    static final int CLOSED = 2;
    static final int OPEN = 3;
    /** The switch of each inventory kind (EnumHotelInventoryType's int values), by kind. */
    static final String[] SWITCHES = {"overbookingStatus", "addStatus", "contractRoomStatus"};
    /** The room count of each kind that has one. */
    static final String[] COUNTS = {null, "addCount", "available"};
    /** RoomTypeDetail.roomTypeStatus (BMSRoomTypeListAdapter): plenty, few left, sold out or closed. */
    static final int PLENTY = 1;
    static final int FEW_LEFT = 2;
    static final int NONE_LEFT = 3;
    static final int FEW = 2;

    static void register(StandinServer server) {
        LocalDate today = LocalDate.now();
        for (Object item : server.getState().list("inventory")) {
            JSONObject record = (JSONObject) item;
            if (record.containsKey("dateOffset")) {
                record.put("date", today.plusDays(record.getIntValue("dateOffset")).toString());
                record.remove("dateOffset");
            }
        }
        RoomRoutes routes = new RoomRoutes();
        server.route(PREFIX + "getInventoryDetails", true, routes::inventoryDetails);
        server.route(PREFIX + "getRoomInventoryInfoForMapi", true, routes::inventoryInfo);
        server.route(PREFIX + "setInventoryAvailability", true, routes::setAvailability);
        server.route(PREFIX + "modifyInventory", true, routes::modify);
    }

    /**
     * getInventoryDetails {beginDate, endDate, hotelID} -> array of InventoryDetailsResponse, one a
     * date: {dateTime, weekInteger (1 Monday .. 7 Sunday), hotelId, roomTypeStatus, totalAmout
     * (rooms left), roomTypeDetail[RoomTypeDetail]} over the hotel's room types.
     */
    Object inventoryDetails(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = hotel(call);
        JSONArray days = new JSONArray();
        for (LocalDate date : dates(call)) {
            JSONArray details = new JSONArray();
            int left = 0;
            int worst = PLENTY;
            int best = NONE_LEFT;
            for (JSONObject roomType : roomTypes(call.state, hotelId)) {
                JSONObject record = call.state.inventoryOn(hotelId, roomType.getString("roomTypeId"), date.toString());
                JSONObject detail = new JSONObject();
                detail.put("hotelId", hotelId);
                detail.put("roomTypeId", roomType.getString("roomTypeId"));
                detail.put("roomTypeName", roomType.getString("roomTypeName"));
                detail.put("contractRoomStatus", kindStatus(record, 2));
                detail.put("contractRoomCount", record.getIntValue("available"));
                detail.put("overbookingStatus", kindStatus(record, 0));
                detail.put("addStatus", kindStatus(record, 1));
                detail.put("addCount", record.getIntValue("addCount"));
                detail.put("sellCount", record.getIntValue("sold"));
                int roomsLeft = roomsLeft(record);
                int status = !"open".equals(record.getString("status"))
                        || roomsLeft <= 0 && kindStatus(record, 0) != OPEN ? NONE_LEFT
                        : roomsLeft <= FEW ? FEW_LEFT : PLENTY;
                detail.put("roomTypeStatus", status);
                details.add(detail);
                left += Math.max(roomsLeft, 0);
                worst = Math.max(worst, status);
                best = Math.min(best, status);
            }
            JSONObject day = new JSONObject();
            day.put("dateTime", date.toString());
            day.put("weekInteger", date.getDayOfWeek().getValue());
            day.put("hotelId", hotelId);
            day.put("roomTypeStatus", best == NONE_LEFT ? NONE_LEFT : worst == PLENTY ? PLENTY : FEW_LEFT);
            day.put("totalAmout", left);
            day.put("roomTypeDetail", details);
            days.add(day);
        }
        return days;
    }

    /**
     * getRoomInventoryInfoForMapi {beginDate, endDate, hotelID, roomTypeIds[]} ->
     * RoomInventoryInfoResponse {inventoryRevisabilityConfigList}: the room types and dates whose
     * contract rooms the hotel may open and close (those that have contract rooms).
     */
    private Object inventoryInfo(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = hotel(call);
        JSONArray configs = new JSONArray();
        for (LocalDate date : dates(call)) {
            for (JSONObject record : records(call, hotelId, date, "roomTypeIds")) {
                if (record.getIntValue("available") > 0) {
                    JSONObject config = new JSONObject();
                    config.put("roomTypeId", record.getString("roomTypeId"));
                    config.put("date", date.toString());
                    config.put("inventoryType", 2);
                    config.put("contractRoomStatus", kindStatus(record, 2));
                    configs.add(config);
                }
            }
        }
        JSONObject info = new JSONObject();
        info.put("inventoryRevisabilityConfigList", configs);
        return info;
    }

    /**
     * setInventoryAvailability {beginDate, endDate, hotelID, inventoryTypeIntegerList, isAvailable,
     * roomTypeIDList}: opens or closes those kinds of those room types on every date of the range.
     */
    Object setAvailability(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = hotel(call);
        int[] kinds = kinds(call);
        int value = call.req.getBooleanValue("isAvailable") ? OPEN : CLOSED;
        List<JSONObject> records = new ArrayList<>();
        for (LocalDate date : dates(call)) {
            records.addAll(records(call, hotelId, date, "roomTypeIDList"));
        }
        for (JSONObject record : records) {
            for (int kind = 0; kind < SWITCHES.length; kind++) {
                record.put(SWITCHES[kind], kindStatus(record, kind));
            }
            for (int kind : kinds) {
                record.put(SWITCHES[kind], value);
            }
            boolean open = false;
            for (String key : SWITCHES) {
                open |= record.getIntValue(key) == OPEN;
            }
            record.put("status", open ? "open" : "closed");
        }
        return true;
    }

    /**
     * modifyInventory {beginDate, endDate, hotelID, inventoryTypeIntegerList, roomTypeIDList,
     * changeAmount} -> {responseCode}: adds changeAmount rooms (or takes them away) of those kinds
     * (1 added rooms, 2 contract rooms) on every date of the range; 1001 and no change at all when
     * a date would go below zero.
     */
    Object modify(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = hotel(call);
        int[] kinds = kinds(call);
        int change = call.req.getIntValue("changeAmount");
        List<JSONObject> records = new ArrayList<>();
        for (LocalDate date : dates(call)) {
            records.addAll(records(call, hotelId, date, "roomTypeIDList"));
        }
        JSONObject answer = new JSONObject();
        for (JSONObject record : records) {
            for (int kind : kinds) {
                if (COUNTS[kind] != null && record.getIntValue(COUNTS[kind]) + change < 0) {
                    answer.put("responseCode", NOT_ENOUGH_ROOMS);
                    return answer;
                }
            }
        }
        for (JSONObject record : records) {
            for (int kind : kinds) {
                if (COUNTS[kind] != null) {
                    record.put(COUNTS[kind], record.getIntValue(COUNTS[kind]) + change);
                }
            }
        }
        answer.put("responseCode", 0);
        return answer;
    }

    /** A kind's switch on a record: as set, else from the record's status (contract rooms) or never set. */
    private static int kindStatus(JSONObject record, int kind) {
        Integer value = record.getInteger(SWITCHES[kind]);
        if (value == null) {
            value = kind == 2 ? OPEN : NEVER_SET;
        }
        return value == OPEN && !"open".equals(record.getString("status")) ? CLOSED : value;
    }

    /** The rooms still for sale: those of the open kinds less the sold ones. */
    private static int roomsLeft(JSONObject record) {
        int rooms = 0;
        for (int kind = 0; kind < COUNTS.length; kind++) {
            if (COUNTS[kind] != null && kindStatus(record, kind) == OPEN) {
                rooms += record.getIntValue(COUNTS[kind]);
            }
        }
        return rooms - record.getIntValue("sold");
    }

    /** The hotelID of the request, which must be one of the session account's hotels. */
    private static String hotel(StandinServer.Call call) throws StandinServer.Failure {
        String hotelId = call.req.getString("hotelID");
        JSONObject user = call.state.user(call.session.userName);
        JSONArray own = user == null ? null : user.getJSONArray("hotels");
        if (hotelId == null || own == null || !own.contains(hotelId)) {
            throw new StandinServer.Failure(HomeRoutes.NOT_YOUR_HOTEL, "无权查看该酒店", null);
        }
        return hotelId;
    }

    /** The dates from beginDate to endDate ("yyyy-MM-dd", a time after the day is left out). */
    private static List<LocalDate> dates(StandinServer.Call call) throws StandinServer.Failure {
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(String.valueOf(call.req.getString("beginDate")).split(" ")[0]);
            end = LocalDate.parse(String.valueOf(call.req.getString("endDate")).split(" ")[0]);
        } catch (DateTimeParseException e) {
            throw new StandinServer.Failure(BAD_DATES, "日期格式不正确", null);
        }
        if (end.isBefore(begin)) {
            throw new StandinServer.Failure(BAD_DATES, "结束日期不能早于开始日期", null);
        }
        List<LocalDate> dates = new ArrayList<>();
        for (LocalDate date = begin; !date.isAfter(end); date = date.plusDays(1)) {
            dates.add(date);
        }
        return dates;
    }

    /** inventoryTypeIntegerList: the kinds 0, 1 and 2 it names; at least one. */
    private static int[] kinds(StandinServer.Call call) throws StandinServer.Failure {
        JSONArray list = call.req.getJSONArray("inventoryTypeIntegerList");
        if (list == null || list.isEmpty()) {
            throw new StandinServer.Failure(NO_KIND, "请选择房间类型", null);
        }
        int[] kinds = new int[list.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = list.getIntValue(i);
            if (kinds[i] < 0 || kinds[i] >= SWITCHES.length) {
                throw new StandinServer.Failure(NO_KIND, "房间类型不正确", null);
            }
        }
        return kinds;
    }

    /** The inventory records of the room types a request names (key) on a date; each must be the hotel's. */
    private static List<JSONObject> records(StandinServer.Call call, String hotelId, LocalDate date, String key)
            throws StandinServer.Failure {
        JSONArray ids = call.req.getJSONArray(key);
        if (ids == null || ids.isEmpty()) {
            throw new StandinServer.Failure(NO_ROOM_TYPE, "请选择房型", null);
        }
        List<JSONObject> records = new ArrayList<>();
        for (Object id : ids) {
            JSONObject record = call.state.inventoryOn(hotelId, String.valueOf(id), date.toString());
            if (record == null) {
                throw new StandinServer.Failure(NO_ROOM_TYPE, "房型不存在", null);
            }
            records.add(record);
        }
        return records;
    }

    private static List<JSONObject> roomTypes(State state, String hotelId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : state.list("roomTypes")) {
            JSONObject roomType = (JSONObject) item;
            if (hotelId.equals(roomType.getString("hotelId"))) {
                found.add(roomType);
            }
        }
        return found;
    }
}
