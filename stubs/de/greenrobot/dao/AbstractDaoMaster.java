package de.greenrobot.dao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for greenDAO's AbstractDaoMaster: one DaoConfig per registered DAO class, cloned by
 * every new session.
 */
public abstract class AbstractDaoMaster {

    protected final SQLiteDatabase db;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();

    /**
     * schemaVersion is dropped in this stub, whereas greenDAO's AbstractDaoMaster keeps it for
     * getSchemaVersion.
     */
    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
    }

    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }

    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
