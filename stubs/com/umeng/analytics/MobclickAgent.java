// Stand-in for Umeng analytics (com.umeng.analytics): keeps the events and page resumes it is told
// in memory (see events(), resumedPage()) and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static volatile String sResumedPage;
    private static volatile boolean sDebug;

    /** One event as the app reported it. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    public static void onResume(Context context) {
        sResumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(sResumedPage)) {
            sResumedPage = null;
        }
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event(eventId, Collections.<String, String>emptyMap()));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        EVENTS.add(new Event(eventId, new HashMap<String, String>(attributes)));
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Online settings would come from Umeng's server; there is none here, so nothing changes. */
    public static void updateOnlineConfig(Context context) {
    }


}
