// Stand-in for xUtils 2's Selector: names the bean class (table) to read and an optional WHERE clause, for
// DbUtils.findAll and findFirst. Written from this app's callers.
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {

    private final Class<T> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    public Selector<T> where(String column, String op, Object value) {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector<T> and(String column, String op, Object value) {
        if (whereBuilder == null) {
            return where(column, op, value);
        }
        whereBuilder.and(column, op, value);
        return this;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /** Null when no where() was given. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
