package com.velralio.framework.net.debug;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the debug request database and holds its DaoSession.
 */
public class DebugReqDaoHelper {

    private static final String DB_NAME = "debug_req_info.db";

    private static final int DB_VERSION = 1;

    private static DebugReqDaoHelper instance;

    private final DaoSession daoSession;

    public static synchronized DebugReqDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DebugReqDaoHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DebugReqDaoHelper(Context context) {
        SQLiteDatabase db = new OpenHelper(context).getWritableDatabase();
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs =
                new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
        configs.put(DebugReqInfoDao.class, new DaoConfig(db, DebugReqInfoDao.class));
        daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    public DebugReqInfoDao getDebugReqInfoDao() {
        return daoSession.getDebugReqInfoDao();
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DebugReqInfoDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
