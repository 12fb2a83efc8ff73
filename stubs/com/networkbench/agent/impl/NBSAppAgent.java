// Stand-in for com.networkbench.agent.impl.NBSAppAgent, the Tingyun (networkbench) APM agent, which
// no Maven registry serves. The start settings (licence key, OAID switch, redirect host, user
// identifier) are kept in memory; once started, what the reporting calls are told (errors, actions,
// breadcrumbs, crash messages, events, web request timings) is collected in memory, in order, as
// one record each (collected() reads it), and nothing is sent.
package com.networkbench.agent.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NBSAppAgent {

    private static final NBSAppAgent INSTANCE = new NBSAppAgent();
    private static volatile String userIdentifier;

    private static volatile String licenseKey;
    private static volatile boolean oaidSwitch;
    private static volatile String redirectHost;
    private static volatile boolean started;
    private static final List<Map<String, Object>> COLLECTED = Collections.synchronizedList(new ArrayList<>());
    private static final Map<Object, Map<?, ?>> OPEN_REQUESTS = new HashMap<>();

    private NBSAppAgent() {
    }

    /** Starts the set-up of the agent: the rest of the settings chain on the returned agent. */
    public static NBSAppAgent setLicenseKey(String key) {
        licenseKey = key;
        return INSTANCE;
    }

    public NBSAppAgent setOaidSwitch(boolean enabled) {
        oaidSwitch = enabled;
        return this;
    }

    public NBSAppAgent setRedirectHost(String host) {
        redirectHost = host;
        return this;
    }

    /** Marks the agent as started; nothing is collected or sent. */
    public void startInApplication(Context context) {
        started = true;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /** The start settings once started (no configuration comes from a Tingyun server), else null. */
    public static Object getSwitchConfig() {
        if (!started) {
            return null;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("oaidSwitch", oaidSwitch);
        config.put("redirectHost", redirectHost);
        return config;
    }

    /** What was collected since the start, oldest first: {kind, and what the call was told}. */
    public static List<Map<String, Object>> collected() {
        synchronized (COLLECTED) {
            return new ArrayList<>(COLLECTED);
        }
    }

    private static void collect(String kind, Object... keysAndValues) {
        if (!started) {
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("kind", kind);
        record.put("user", userIdentifier);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        COLLECTED.add(record);
    }

    /** No cross-process tracing header without a Tingyun server: null. */
    public static String getCrossProcessHeaderValue() {
        return null;
    }

    public static void reportErrorFlutter(String reason, Map<?, ?> props, String stacktrace, int type) {
        collect("error", "reason", reason, "props", props, "stacktrace", stacktrace, "type", type);
    }

    public static void enterActionFlutter(String name, int key, String enterTime) {
        collect("enterAction", "name", name, "key", key, "time", enterTime);
    }

    public static void leaveActionFlutterPage(int key, String leaveTime, String tag, Map<?, ?> props) {
        collect("leavePage", "key", key, "time", leaveTime, "tag", tag, "props", props);
    }

    public static void leaveAction(int key, String leaveTime, String tag, Map<?, ?> props) {
        collect("leaveAction", "key", key, "time", leaveTime, "tag", tag, "props", props);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        collect("breadcrumb", "text", breadcrumb);
    }

    public static void setUserCrashMessage(String key, String value) {
        collect("crashMessage", "key", key, "value", value);
    }

    public static void onEvent(String eventId, String tag, Map<?, ?> props) {
        collect("event", "eventId", eventId, "tag", tag, "props", props);
    }

    public static void startWebRequestTiming(Map<?, ?> request) {
        synchronized (OPEN_REQUESTS) {
            OPEN_REQUESTS.put(request.get("requestTag"), request);
        }
    }

    /** Ends the timing that startWebRequestTiming began under the same requestTag; others are dropped. */
    public static void stopWebRequestTiming(Map<?, ?> request) {
        Map<?, ?> start;
        synchronized (OPEN_REQUESTS) {
            start = OPEN_REQUESTS.remove(request.get("requestTag"));
        }
        if (start != null) {
            collect("webRequest", "url", start.get("url"), "responseCode", request.get("responseCode"),
                    "duration", ((Number) request.get("endTime")).longValue() - ((Number) start.get("startTime")).longValue(),
                    "dns", request.get("dns"), "ip", request.get("ip"));
        }
    }

    public static void setCustomOnResumeEndIns(String className) {
        collect("onResumeEnd", "className", className);
    }
}
