// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils' SqlInfo: an SQL statement and the values bound to its "?" parameters.
 */
public final class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
