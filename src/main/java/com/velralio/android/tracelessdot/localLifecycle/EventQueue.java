/*
 * Buffers single events in the database and, on flush, turns all stored events into one serialized
 * LogsReq batch. The size counter lives in memory and starts from the stored count, which is -1
 * when counting fails.
 */
package com.velralio.android.tracelessdot.localLifecycle;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.tracelessdot.entity.Event;
import com.velralio.android.tracelessdot.localLifecycle.utils.GreenDaoHelper;
import com.velralio.android.tracelessdot.net.LogsReq;

public class EventQueue {
    private GreenDaoHelper helper;
    private long size;

    public EventQueue(GreenDaoHelper helper) {
        this.helper = helper;
        size = helper.eventCount();
    }

    public long size() {
        return size;
    }

    /**
     * Returns an empty string when nothing is stored. Otherwise it serializes every stored event,
     * deletes all of them, and resets size to 0.
     */
    public String flushEvents() {
        String ret = "";
        if (helper.queryEvents().size() > 0) {
            LogsReq logsReq = new LogsReq(helper.queryEvents());
            size = 0;
            helper.deleteEvent();
            return JSONObject.toJSON(logsReq).toString();
        }
        return ret;

    }

    public void recordEvent(String tag, Event event) {
        size++;
        helper.insertEvent(event.toString());
    }
}
