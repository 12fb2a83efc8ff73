/*
 * Stores upload batches as serialized log requests in a database table and uploads them one row at
 * a time. The session and event methods store a batch through the helper and then call send. send
 * reads the first row the query returns, parses it into a LogsReq tagged with that row's id, and
 * hands it to UpLoaderService. When the callback returns the id, the row is deleted and send runs
 * again, so the table drains row by row. The isSending flag stops send from starting a second
 * upload while one is in flight.
 */
package com.velralio.android.tracelessdot.localLifecycle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.entity.Event;
import com.velralio.android.tracelessdot.localLifecycle.utils.GreenDaoHelper;
import com.velralio.android.tracelessdot.localLifecycle.utils.UpLoaderService;
import com.velralio.android.tracelessdot.net.IMvtHusky;
import com.velralio.android.tracelessdot.net.LogsReq;
import com.velralio.framework.netmid.response.StringResponse;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConnectionQueue {

    /**
     * Set before an upload starts. It is cleared in the listener's finally block, when the table
     * is empty, or when an exception occurs. While it is true every send call returns at once, and
     * batches stored in the meantime wait in the table until the chain resumes.
     */
    public boolean isSending;

    private GreenDaoHelper helper;

    public ConnectionQueue(GreenDaoHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores nothing. It only tries to drain rows already in the table, and it logs any exception
     * instead of throwing it.
     */
    public void beginSession() {

        try {
            send();
        } catch (Exception e) {
            LogWriter.logException("connectionqueue", 0, e);
        }
    }

    /**
     * Builds a one-event batch with "et" set to "update". It is serialized the same way as
     * recordEvents payloads, so send can parse it back as a LogsReq.
     */
    public void updateSession() {
        Event event = new Event();
        event.put("et", "update");

        List<Event> events = new ArrayList<>();
        events.add(event);
        LogsReq logsReq = new LogsReq(events);
        helper.insertConnection(JSONObject.toJSON(logsReq).toString());
        send();
    }

    public void endSession() {
        Event event = new Event();
        event.put("et", "end");
        List<Event> events = new ArrayList<>();
        events.add(event);
        LogsReq logsReq = new LogsReq(events);
        helper.insertConnection(JSONObject.toJSON(logsReq).toString());
        send();
    }

    /**
     * Expects the JSON of a LogsReq, such as the output of EventQueue.flushEvents. An empty string
     * is dropped by insertConnection, but send still runs and uploads whatever is already stored.
     */
    public void recordEvents(final String events) {
        helper.insertConnection(events);
        send();
    }

    public void send() {
        try {
            if (isSending) {
                return;
            }
            isSending = true;
            // Index 0 holds the row key as text and index 1 holds its JSON; both are null when the
            // table is empty or the query fails.
            String[] connections = helper.queryConnection();
            // With an empty table the text is null and fastjson returns null, so the flag is
            // cleared below and nothing is sent.
            LogsReq logsReq = JSON.parseObject(connections[1], LogsReq.class);
            if (logsReq == null) {
                isSending = false;
                return;
            }
            // The row key travels inside the request, so the callback can delete exactly the row
            // that was uploaded.
            logsReq.logId = connections[0];
            logsReq.setUpdataGzip(true);
            UpLoaderService.requestHttp(logsReq, IMvtHusky.uploadMvtLog, StringResponse.class, new UpLoaderService.onTaskPostListener() {
                @Override
                public void onTaskPost(String id) {
                    try {
                        if (!TextUtils.isEmpty(id)) {
                            helper.deleteConnectionById(id);
                        }
                    } finally {
                        // The flag must be cleared before the recursive send, otherwise that call
                        // would return immediately. A null or empty id keeps the row and ends the
                        // chain.
                        isSending = false;
                        if (!TextUtils.isEmpty(id)) {
                            send();
                        }
                    }
                }
            });
            // In debug builds the logs are also appended to a fixed text file on external storage.
            if (Config.isDebug) {
                writeCountlyDataToLocaltxt(logsReq.logs.toString());
            }
        } catch (Exception e) {
            isSending = false;
            LogWriter.logException("connectionqueue", 0, e);
        }

    }

    private void writeCountlyDataToLocaltxt(String date) {

        try {
            FileWriter fw = new FileWriter("/sdcard/elong_savior_log.txt", true);
            fw.write(date + "\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
