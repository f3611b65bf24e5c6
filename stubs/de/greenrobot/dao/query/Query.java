package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Stand-in for greenDAO's Query: a built query of a QueryBuilder.
 */
public class Query<T> {

    private final AbstractDao<T, ?> dao;
    private final String where;
    private final String[] values;

    Query(AbstractDao<T, ?> dao, String where, String[] values) {
        this.dao = dao;
        this.where = where;
        this.values = values;
    }

    public List<T> list() {
        return dao.queryRaw(where, values);
    }

    /** The one matching entity, or null when none matches. */
    public T unique() {
        List<T> list = list();
        if (list.size() > 1) {
            throw new DaoException("Expected unique result, but count was " + list.size());
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
