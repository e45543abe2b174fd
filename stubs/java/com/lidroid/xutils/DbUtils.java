// Stand-in for xUtils 2's DbUtils: a small ORM over android.database.sqlite. A bean class is a table named by
// its simple name; its non-static, non-transient fields of simple types are the columns; a field named id or
// _id is the primary key (AUTOINCREMENT when int/long, assigned on insert when 0). Values always go in as bind
// arguments. Tables are made only by createTableIfNotExist; SQLite and reflection failures come out as
// DbException. Written from this app's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class);
    private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(double.class, Double.class,
            float.class, Float.class);

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (creating if needed) the app's database file dbName. */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** When true, saveAll runs in one transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** When true, each statement is logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = new Table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        exec(sql.append(')').toString());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS " + quote(new Table(entityType).name));
    }

    /**
     * Inserts without creating the table, and writes a new auto key back into the entity. xUtils
     * 2's save creates the table first and leaves the key unset; only its saveBindingId fills it
     * in.
     */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Only saveAll honours allowTransaction here. xUtils 2 also wraps save, saveOrUpdate and
        // delete in a transaction when the setting is on.
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** Inserts an entity whose auto id is still 0; otherwise replaces the row with the entity's key. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    /** Every matching row; an empty list when none match. */
    public <T> List<T> findAll(Selector<T> selector) throws DbException {
        return query(selector, false);
    }

    /** The first matching row, or null when none match. */
    public <T> T findFirst(Selector<T> selector) throws DbException {
        List<T> list = query(selector, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deleting from a table that was never created throws DbException here. xUtils 2's delete
     * returns quietly when the table does not exist.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        String sql = "DELETE FROM " + quote(new Table(entityType).name);
        if (whereBuilder == null) {
            exec(sql);
        } else {
            exec(sql + " WHERE " + whereBuilder.getSql(), whereBuilder.getArgs());
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        Table table = new Table(entity.getClass());
        try {
            Object idValue = table.id == null ? null : table.id.get(entity);
            boolean newAutoId = table.autoIncrement && (idValue == null || ((Number) idValue).longValue() == 0);
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                if (field != table.id || !newAutoId) {
                    put(values, quote(field.getName()), field.get(entity));
                }
            }
            if (debug) {
                Log.d(TAG, (replace && !newAutoId ? "REPLACE INTO " : "INSERT INTO ") + table.name + " " + values);
            }
            long rowId = replace && !newAutoId
                    ? database.replaceOrThrow(quote(table.name), null, values)
                    : database.insertOrThrow(quote(table.name), table.id == null ? null : quote(table.id.getName()), values);
            if (newAutoId) {
                Class<?> idType = table.id.getType();
                table.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector<T> selector, boolean firstOnly) throws DbException {
        // Nothing checks that the table exists, so querying a table that was never created throws
        // DbException. xUtils 2's findAll and findFirst return null in that case.
        Table table = new Table(selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        String sql = "SELECT * FROM " + quote(table.name) + (where == null ? "" : " WHERE " + where.getSql())
                + (firstOnly ? " LIMIT 1" : "");
        Object[] args = where == null ? new Object[0] : where.getArgs();
        String[] stringArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            stringArgs[i] = args[i].toString();
        }
        if (debug) {
            Log.d(TAG, sql + " " + Arrays.toString(stringArgs));
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, stringArgs)) {
            Constructor<T> constructor = selector.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, entity);
                    }
                }
                list.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    private void exec(String sql, Object... args) throws DbException {
        if (debug) {
            Log.d(TAG, sql + " " + Arrays.toString(args));
        }
        try {
            database.execSQL(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else {
            field.set(entity, cursor.getFloat(index));
        }
    }

    private static String sqlType(Class<?> type) {
        return INTEGER_TYPES.contains(type) ? "INTEGER" : REAL_TYPES.contains(type) ? "REAL" : "TEXT";
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** A bean class read as a table: its name, its column fields, and its key field (or null). */
    private static class Table {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;
        boolean autoIncrement;

        Table(Class<?> type) {
            name = type.getSimpleName();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    Class<?> fieldType = field.getType();
                    // Only String and the listed integer and real types become columns. Fields of
                    // any other type, such as Date, byte[], byte or char, are skipped without
                    // notice, whereas xUtils 2 maps them through its column converters.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !(fieldType == String.class || INTEGER_TYPES.contains(fieldType)
                            || REAL_TYPES.contains(fieldType))) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        id = field;
                        autoIncrement = fieldType == int.class || fieldType == Integer.class
                                || fieldType == long.class || fieldType == Long.class;
                    }
                }
            }
        }
    }
}
