// Stand-in for the Countly analytics SDK, old API (ly.count.android.api): keeps the server address,
// app key, started activities and recorded events in memory (see events()) and sends nothing.
package ly.count.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private volatile String serverUrl;
    private volatile String appKey;
    private int activeActivities;

    /** One event as the app recorded it. */
    public static class Event {
        public final String key;
        public final Map<String, String> segmentation;
        public final int count;

        Event(String key, Map<String, String> segmentation, int count) {
            this.key = key;
            this.segmentation = segmentation;
            this.count = count;
        }
    }

    private Countly() {
    }

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String serverUrl, String appKey) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
    }

    public synchronized void onStart() {
        activeActivities++;
    }

    public synchronized void onStop() {
        // An onStop with no matching onStart is ignored here, while Countly throws
        // IllegalStateException.
        if (activeActivities > 0) {
            activeActivities--;
        }
    }

    public void recordEvent(String key, int count) {
        // No checks are made here, while Countly rejects an empty key or a count below 1 with
        // IllegalArgumentException.
        events.add(new Event(key, Collections.<String, String>emptyMap(), count));
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        events.add(new Event(key, segmentation == null ? Collections.<String, String>emptyMap()
                : new HashMap<String, String>(segmentation), count));
    }

}
