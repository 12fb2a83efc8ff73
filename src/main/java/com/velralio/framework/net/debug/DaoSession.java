/*
 * Builds a greenDAO session for the one DebugReqInfo table: it clones the config given for
 * DebugReqInfoDao, gives the clone its own identity scope, creates the DAO on it and registers
 * that DAO for DebugReqInfo entities.
 */
package com.velralio.framework.net.debug;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig debugReqInfoDaoConfig;

    private final DebugReqInfoDao debugReqInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from the shared map entry; if the
        // map has no DebugReqInfoDao entry, this line throws NullPointerException.
        debugReqInfoDaoConfig = daoConfigMap.get(DebugReqInfoDao.class).clone();
        debugReqInfoDaoConfig.initIdentityScope(type);

        debugReqInfoDao = new DebugReqInfoDao(debugReqInfoDaoConfig, this);

        registerDao(DebugReqInfo.class, debugReqInfoDao);
    }

    /**
     * Empties only the cached entity objects in the identity scope; rows in the database stay.
     */
    public void clear() {
        debugReqInfoDaoConfig.getIdentityScope().clear();
    }

    public DebugReqInfoDao getDebugReqInfoDao() {
        return debugReqInfoDao;
    }

}
