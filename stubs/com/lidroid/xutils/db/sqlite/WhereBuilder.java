// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for xUtils' WhereBuilder: one "column op ?" condition whose value is bound as an SQL
 * parameter.
 */
public final class WhereBuilder {
    private final String sql;
    private final List<Object> args;

    private WhereBuilder(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * A condition such as b("token", "=", token).
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        List<Object> args = new ArrayList<Object>();
        args.add(value);
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", Collections.unmodifiableList(args));
    }

    /**
     * The condition, without the WHERE keyword.
     */
    public String getSql() {
        return sql;
    }

    public List<Object> getArgs() {
        return args;
    }
}
