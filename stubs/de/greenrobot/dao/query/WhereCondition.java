package de.greenrobot.dao.query;

/**
 * Stand-in for greenDAO's WhereCondition: an SQL fragment on the table alias T and the values of
 * its parameters.
 */
public class WhereCondition {

    final String sql;
    final Object[] values;

    public WhereCondition(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }
}
