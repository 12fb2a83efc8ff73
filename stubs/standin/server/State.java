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
