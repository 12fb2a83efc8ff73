package com.velralio.framework.net.debug;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the DEBUG_REQ_INFO table.
 */
public class DebugReqInfoDao extends AbstractDao<DebugReqInfo, Long> {

    public static final String TABLENAME = "DEBUG_REQ_INFO";

    /**
     * Columns; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Protocol = new Property(1, String.class, "protocol", false, "PROTOCOL");
        public final static Property Host = new Property(2, String.class, "host", false, "HOST");
        public final static Property Serverurl = new Property(3, String.class, "serverurl", false, "SERVERURL");
        public final static Property Method = new Property(4, String.class, "method", false, "METHOD");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property Headers = new Property(6, String.class, "headers", false, "HEADERS");
        public final static Property State = new Property(7, String.class, "state", false, "STATE");
        public final static Property Response = new Property(8, String.class, "response", false, "RESPONSE");
        public final static Property ErrorMsg = new Property(9, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property TimeStamp = new Property(10, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TakeTime = new Property(11, long.class, "takeTime", false, "TAKE_TIME");
    }

    public DebugReqInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"PROTOCOL\" TEXT,"
                + "\"HOST\" TEXT,"
                + "\"SERVERURL\" TEXT,"
                + "\"METHOD\" TEXT,"
                + "\"PARAMS\" TEXT,"
                + "\"HEADERS\" TEXT,"
                + "\"STATE\" TEXT,"
                + "\"RESPONSE\" TEXT,"
                + "\"ERROR_MSG\" TEXT,"
                + "\"TIME_STAMP\" INTEGER NOT NULL,"
                + "\"TAKE_TIME\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DebugReqInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getProtocol());
        bindText(stmt, 3, entity.getHost());
        bindText(stmt, 4, entity.getServerurl());
        bindText(stmt, 5, entity.getMethod());
        bindText(stmt, 6, entity.getParams());
        bindText(stmt, 7, entity.getHeaders());
        bindText(stmt, 8, entity.getState());
        bindText(stmt, 9, entity.getResponse());
        bindText(stmt, 10, entity.getErrorMsg());
        stmt.bindLong(11, entity.getTimeStamp());
        stmt.bindLong(12, entity.getTakeTime());
    }

    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DebugReqInfo readEntity(Cursor cursor, int offset) {
        DebugReqInfo entity = new DebugReqInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DebugReqInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setProtocol(readText(cursor, offset + 1));
        entity.setHost(readText(cursor, offset + 2));
        entity.setServerurl(readText(cursor, offset + 3));
        entity.setMethod(readText(cursor, offset + 4));
        entity.setParams(readText(cursor, offset + 5));
        entity.setHeaders(readText(cursor, offset + 6));
        entity.setState(readText(cursor, offset + 7));
        entity.setResponse(readText(cursor, offset + 8));
        entity.setErrorMsg(readText(cursor, offset + 9));
        entity.setTimeStamp(cursor.getLong(offset + 10));
        entity.setTakeTime(cursor.getLong(offset + 11));
    }

    private static String readText(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(DebugReqInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DebugReqInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
