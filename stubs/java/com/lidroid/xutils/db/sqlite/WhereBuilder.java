// Stand-in for xUtils 2's WhereBuilder: a WHERE clause of "column op ?" terms joined by AND, its values kept
// apart as bind arguments (never put into the SQL text). Written from this app's callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(column, op, value);
    }

    /** Adds "AND column op value"; Selector.and uses it. */
    WhereBuilder and(String column, String op, Object value) {
        sql.append(" AND ");
        return append(column, op, value);
    }

    /** The clause, without the WHERE keyword, with a ? for each value. */
    public String getSql() {
        return sql.toString();
    }

    /** The values for the clause's ?s, in order; booleans as 1 or 0. */
    public Object[] getArgs() {
        return args.toArray();
    }

    private WhereBuilder append(String column, String op, Object value) {
        String operator = op.trim().toUpperCase(Locale.ROOT);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        sql.append('"').append(column.replace("\"", "\"\"")).append('"');
        if (value == null) {
            // NULL never compares equal, so = and != become IS NULL and IS NOT NULL.
            sql.append(operator.equals("=") ? " IS NULL" : operator.equals("!=") || operator.equals("<>")
                    ? " IS NOT NULL" : " " + operator + " NULL");
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }
}
