/*
 * Holds the greenDAO session for two entity tables, events and connections. The constructor clones
 * each DAO's config from the shared map and gives the clone its own identity scope of the
 * requested type. It builds the DAO on that clone and registers it by entity class, so the getters
 * return ready DAOs. clear drops the cached entities from both scopes.
 */
package com.velralio.android.tracelessdot.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig saviorEventsDaoConfig;
    private final DaoConfig saviorConnectionDaoConfig;

    private final SaviorEventsDao saviorEventsDao;
    private final SaviorConnectionDao saviorConnectionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session rather than on the shared map entry; the
        // map must hold both DAO classes, or get returns null and this line throws.
        saviorEventsDaoConfig = daoConfigMap.get(SaviorEventsDao.class).clone();
        saviorEventsDaoConfig.initIdentityScope(type);

        saviorConnectionDaoConfig = daoConfigMap.get(SaviorConnectionDao.class).clone();
        saviorConnectionDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so the config fields must be set before these two lines.
        saviorEventsDao = new SaviorEventsDao(saviorEventsDaoConfig, this);
        saviorConnectionDao = new SaviorConnectionDao(saviorConnectionDaoConfig, this);

        registerDao(SaviorEvents.class, saviorEventsDao);
        registerDao(SaviorConnection.class, saviorConnectionDao);
    }

    /**
     * Empties only the in-memory identity caches; rows in the database are not touched.
     */
    public void clear() {
        saviorEventsDaoConfig.getIdentityScope().clear();
        saviorConnectionDaoConfig.getIdentityScope().clear();
    }

    public SaviorEventsDao getSaviorEventsDao() {
        return saviorEventsDao;
    }

    public SaviorConnectionDao getSaviorConnectionDao() {
        return saviorConnectionDao;
    }

}
