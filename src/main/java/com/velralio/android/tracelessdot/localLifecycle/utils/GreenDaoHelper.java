/*
 * Wraps a single process-wide greenDAO database with two tables: single events, and serialized
 * upload batches that ConnectionQueue drains. Each data method catches and logs its own exceptions
 * and returns a fallback instead of throwing: -1 for counts, an empty or partial list, or an array
 * of nulls. The database file name is derived from the host app's label, so the helper depends on
 * Savior.mContext being set before first use.
 */
package com.velralio.android.tracelessdot.localLifecycle.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.dao.DaoMaster;
import com.velralio.android.tracelessdot.dao.DaoSession;
import com.velralio.android.tracelessdot.dao.SaviorConnection;
import com.velralio.android.tracelessdot.dao.SaviorConnectionDao;
import com.velralio.android.tracelessdot.dao.SaviorEvents;
import com.velralio.android.tracelessdot.dao.SaviorEventsDao;
import com.velralio.android.tracelessdot.entity.Event;

import java.util.ArrayList;
import java.util.List;

public class GreenDaoHelper {
    public static final String TAG = "GreenDaoHelper";
    private static GreenDaoHelper greenDaoHelper;

    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SaviorEventsDao saviorEvents;
    private SaviorConnectionDao saviorConnection;

    private GreenDaoHelper(Context context) {
        // The file name is "savior_db_" followed by the hash of the app label, so a change of
        // label opens a different, empty database. greenDAO's DevOpenHelper drops and recreates
        // all tables on a schema upgrade, which discards stored rows.
        helper = new DaoMaster.DevOpenHelper(context, "savior_db_" + TelephoManagerUtils.getAppName().hashCode(), null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        saviorEvents = daoSession.getSaviorEventsDao();
        saviorConnection = daoSession.getSaviorConnectionDao();
    }


    /**
     * The context is used only by the first call that creates the instance; later calls ignore it.
     */
    public static GreenDaoHelper getInstance(Context context) {
        if (greenDaoHelper == null) {
            synchronized (TAG) {
                if (greenDaoHelper == null) {
                    greenDaoHelper = new GreenDaoHelper(context);
                }
            }
        }

        return greenDaoHelper;
    }


    public long eventCount() {
        long count = -1;
        try {
            count = saviorEvents.count();
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);
        }
        return count;
    }

    public void insertEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        SaviorEvents saviorEvent = new SaviorEvents();
        saviorEvent.setEvent(event);
        try {
            saviorEvents.insert(saviorEvent);
            if (Config.isDebug) {
                Log.i("GreenDaoHelper_insert_e:", event);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);
        }
    }

    /**
     * Each stored JSON string is parsed back into an Event and tagged "cin" with its row id. A row
     * that fails to parse, or parses to null, jumps to the catch block, so only the events before
     * it are returned.
     */
    public ArrayList<Event> queryEvents() {
        ArrayList<Event> events = new ArrayList<>();
        try {
            List<SaviorEvents> list = saviorEvents.queryBuilder().list();
            for (SaviorEvents saviorEvent : list) {
                Event event = JSON.parseObject(saviorEvent.getEvent(), Event.class);
                event.put("cin", saviorEvent.getId());
                events.add(event);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);

        }
        return events;
    }

    public void deleteEvent() {
        try {
            saviorEvents.deleteAll();
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);

        }
    }

    public long connectionCount() {
        long count = -1;
        try {
            count = saviorConnection.count();
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);

        }
        return count;
    }

    public void insertConnection(String conn) {
        if (TextUtils.isEmpty(conn)) {
            return;
        }
        SaviorConnection savior = new SaviorConnection();
        savior.setEvents(conn);
        try {
            saviorConnection.insert(savior);
            if (Config.isDebug) {
                Log.i("GreenDaoHelper_insert_c:", conn);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);

        }
    }

    /**
     * Reads at most one row. Index 0 holds the id as decimal text, for example "42", and index 1
     * holds the stored JSON; both stay null when the table is empty.
     */
    public String[] queryConnection() {
        String[] eveString = new String[2];
        try {
            List<SaviorConnection> list = saviorConnection.queryBuilder().limit(1).list();
            if (list != null && list.size() > 0) {
                eveString[0] = list.get(0).getId() + "";
                eveString[1] = list.get(0).getEvents();
            }
            if (Config.isDebug && !TextUtils.isEmpty(eveString[1])) {
                Log.i("GreenDaoHelper_send:", eveString[1]);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);
        }
        return eveString;
    }

    /**
     * The id must be the decimal text of a row key. Non-numeric text throws NumberFormatException,
     * which is caught and logged, and the row stays.
     */
    public void deleteConnectionById(String id) {
        try {
            saviorConnection.deleteByKey(Long.valueOf(id));
        } catch (Exception e) {
            LogWriter.logException(TAG, 0, e);

        }
    }


}
