/*
 * Stand-in for the company server's data: users, hotels and the other areas, seeded from seed.json
 * (class path standin/server/seed.json, else the file stubs/standin/server/seed.json), plus the
 * login sessions keyed by the id the app sends back in its ticket header. Requests change it.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class State {

    static final String SEED_RESOURCE = "standin/server/seed.json";
    static final String SEED_FILE = "stubs/standin/server/seed.json";

    /** A logged-in user and the hotel the session acts for. */
    public static final class Session {
        public final String id;
        public final String userName;
        public String hotelId;

        Session(String id, String userName, String hotelId) {
            this.id = id;
            this.userName = userName;
            this.hotelId = hotelId;
        }
    }

    private final JSONObject data;
    private final Map<String, Session> sessions = new HashMap<>();

    State(JSONObject data) {
        this.data = data;
    }

    static State fromSeed() {
        try (InputStream in = State.class.getClassLoader().getResourceAsStream(SEED_RESOURCE)) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get(SEED_FILE));
            return new State(JSON.parseObject(new String(bytes, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The records of one area of the seed ("users", "hotels", "orders"...); changes stay. */
    public JSONArray list(String area) {
        JSONArray list = data.getJSONArray(area);
        if (list == null) {
            list = new JSONArray();
            data.put(area, list);
        }
        return list;
    }

    /** The first record of an area whose key has the value (compared as text), or null. */
    public JSONObject find(String area, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Object item : list(area)) {
            JSONObject record = (JSONObject) item;
            if (String.valueOf(value).equals(record.getString(key))) {
                return record;
            }
        }
        return null;
    }

    public JSONObject user(String userName) {
        return find("users", "userName", userName);
    }

    public JSONObject hotel(String hotelId) {
        return find("hotels", "hotelId", hotelId);
    }

    /**
     * The inventory record of a room type on a date ("yyyy-MM-dd"): {hotelId, roomTypeId, date,
     * available, sold, status ("open" or "closed")}, made from the room type's roomCount the first
     * time that date is asked for, so that later changes to it stay. Null for an unknown room type.
     */
    public JSONObject inventoryOn(String hotelId, String roomTypeId, String date) {
        for (Object item : list("inventory")) {
            JSONObject record = (JSONObject) item;
            if (hotelId.equals(record.getString("hotelId")) && roomTypeId.equals(record.getString("roomTypeId"))
                    && date.equals(record.getString("date"))) {
                return record;
            }
        }
        JSONObject roomType = find("roomTypes", "roomTypeId", roomTypeId);
        if (roomType == null || !hotelId.equals(roomType.getString("hotelId"))) {
            return null;
        }
        JSONObject record = new JSONObject();
        record.put("hotelId", hotelId);
        record.put("roomTypeId", roomTypeId);
        record.put("date", date);
        record.put("available", roomType.getIntValue("roomCount"));
        record.put("sold", 0);
        record.put("status", "open");
        list("inventory").add(record);
        return record;
    }

    /**
     * The price record of a rate plan on a date ("yyyy-MM-dd"): {hotelId, ratePlanId, date, price},
     * made from the rate plan's basePrice the first time that date is asked for. Null for an unknown
     * rate plan.
     */
    public JSONObject priceOn(String hotelId, String ratePlanId, String date) {
        for (Object item : list("prices")) {
            JSONObject record = (JSONObject) item;
            if (hotelId.equals(record.getString("hotelId")) && ratePlanId.equals(record.getString("ratePlanId"))
                    && date.equals(record.getString("date"))) {
                return record;
            }
        }
        JSONObject ratePlan = find("ratePlans", "ratePlanId", ratePlanId);
        if (ratePlan == null || !hotelId.equals(ratePlan.getString("hotelId"))) {
            return null;
        }
        JSONObject record = new JSONObject();
        record.put("hotelId", hotelId);
        record.put("ratePlanId", ratePlanId);
        record.put("date", date);
        record.put("price", ratePlan.getBigDecimal("basePrice"));
        list("prices").add(record);
        return record;
    }

    public Session newSession(String userName, String hotelId) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), userName, hotelId);
        sessions.put(session.id, session);
        return session;
    }

    /** The live session with this id (the ticket header), or null. */
    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void dropSession(String id) {
        sessions.remove(id);
    }
}
