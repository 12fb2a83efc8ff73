/*
 * Request payload for a batch of Event records plus a logId; the list constructor keeps the
 * caller's list reference.
 */
package com.velralio.android.tracelessdot.net;

import com.velralio.android.tracelessdot.entity.Event;
import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class LogsReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String logId;
    public List<Event> logs;

    public LogsReq() {
        super();
    }

    public LogsReq(List<Event> mLogs) {
        super();
        this.logs = mLogs;
    }
}
