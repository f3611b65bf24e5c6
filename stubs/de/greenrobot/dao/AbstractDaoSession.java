package de.greenrobot.dao;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for greenDAO's AbstractDaoSession: knows the DAO of each entity class.
 */
public class AbstractDaoSession {

    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao = new HashMap<>();

    public AbstractDaoSession(SQLiteDatabase db) {
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }
}
