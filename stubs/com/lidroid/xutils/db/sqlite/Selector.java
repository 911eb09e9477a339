// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils' Selector: a query over one entity class, filtered by a WhereBuilder.
 */
public final class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The condition, or null for all rows.
     */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
