package de.greenrobot.dao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for greenDAO's AbstractDaoSession: the base of the app's session. The app reaches each
 * DAO through the session's own getters, so registering a DAO keeps nothing.
 */
public class AbstractDaoSession {

    public AbstractDaoSession(SQLiteDatabase db) {
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
    }
}
