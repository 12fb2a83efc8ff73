/*
 * Builds one tracking event as a fastjson map. Each non-empty constructor stamps trace_id with the
 * current millis and also passes it to NetConfig.setTraceId. It sets record_time to that time plus
 * the server offset, and sets chars and a fixed time zone. Type 1 attaches a device Data and types
 * 2 to 5 a session Data. The constructors that take properties copy them into a nested
 * "properties" object. Only the cspot overloads pass cspot on, and only for types 4 and 5.
 */
package com.velralio.android.tracelessdot.entity;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.netmid.NetConfig;

import java.io.Serializable;
import java.util.Map;

public class Event extends JSONObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The constructors never set these fields; the event content lives in the map entries.
     */
    public String namespace;
    public String trace_id;
    public String chars = "utf-8";
    public Data data;

    /**
     * Creates an event with no entries.
     */
    public Event() {
    }

    public Event(int type, String namespace) {

        long currentTime = System.currentTimeMillis();

        // A global side effect: each new event replaces the trace id that NetConfig holds.
        NetConfig.setTraceId("" + currentTime);

        long localTimeOffSet = LogWriter.getServerTimeOffset();
        // With currentTime 1000 and offset 250, record_time is 1250 while trace_id stays "1000".
        long record_time_longValue = currentTime + localTimeOffSet;

        // Based on millis alone, so two events built in the same millisecond share a trace_id.
        put("trace_id", "" + currentTime);
        put("chars", "utf-8");
        put("record_time", record_time_longValue);
        // Fixed at +0800 whatever the device's time zone is.
        put("time_zone", "+0800");

        // Types 2 to 5 give the same entries here; any other type leaves namespace and data unset.
        if (type == 1) {
            put("namespace", namespace);
            put("data", new Data(1, ""));
        } else if (type == 2) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 3) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 4) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 5) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        }
    }

    /**
     * Same as the two-argument form except that types 4 and 5 pass cspot to Data, which keeps it
     * only when it is non-empty.
     */
    public Event(int type, String namespace, String cspot) {
        long currentTime = System.currentTimeMillis();

        NetConfig.setTraceId("" + currentTime);

        long localTimeOffSet = LogWriter.getServerTimeOffset();
        long record_time_longValue = currentTime + localTimeOffSet;

        put("trace_id", "" + currentTime);
        put("chars", "utf-8");
        put("record_time", record_time_longValue);
        put("time_zone", "+0800");

        if (type == 1) {
            put("namespace", namespace);
            put("data", new Data(1, ""));
        } else if (type == 2) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 3) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 4) {
            put("namespace", namespace);
            put("data", new Data(2, cspot));
        } else if (type == 5) {
            put("namespace", namespace);
            put("data", new Data(2, cspot));
        }
    }

    /**
     * properties must be non-null; each entry is copied into a new object, so the event holds its
     * own map of the values.
     */
    public Event(int type, String namespace, String cspot, Map<String, String> properties) {
        long currentTime = System.currentTimeMillis();

        NetConfig.setTraceId("" + currentTime);

        long localTimeOffSet = LogWriter.getServerTimeOffset();
        long record_time_longValue = currentTime + localTimeOffSet;

        put("trace_id", "" + currentTime);
        put("chars", "utf-8");
        put("record_time", record_time_longValue);
        put("time_zone", "+0800");
        JSONObject jsonObject = new JSONObject();

        for (String key : properties.keySet()) {
            jsonObject.put(key, properties.get(key));
        }

        put("properties", jsonObject);

        // Same type branching as the cspot overload: only types 4 and 5 carry cspot.
        if (type == 1) {
            put("namespace", namespace);
            put("data", new Data(1, ""));
        } else if (type == 2) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 3) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 4) {
            put("namespace", namespace);
            put("data", new Data(2, cspot));
        } else if (type == 5) {
            put("namespace", namespace);
            put("data", new Data(2, cspot));
        }
    }

    /**
     * Like the overload above but without cspot, so types 4 and 5 get Data with no cspot.
     */
    public Event(int type, String namespace, Map<String, String> properties) {
        long currentTime = System.currentTimeMillis();

        NetConfig.setTraceId("" + currentTime);

        long localTimeOffSet = LogWriter.getServerTimeOffset();
        long record_time_longValue = currentTime + localTimeOffSet;

        put("trace_id", "" + currentTime);
        put("chars", "utf-8");
        put("record_time", record_time_longValue);
        put("time_zone", "+0800");
        JSONObject jsonObject = new JSONObject();

        // A null properties map makes this loop throw NullPointerException.
        for (String key : properties.keySet()) {
            jsonObject.put(key, properties.get(key));
        }

        put("properties", jsonObject);

        // Types 2 to 5 all build the same session Data here.
        if (type == 1) {
            put("namespace", namespace);
            put("data", new Data(1, ""));
        } else if (type == 2) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 3) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 4) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        } else if (type == 5) {
            put("namespace", namespace);
            put("data", new Data(2, ""));
        }
    }
}
