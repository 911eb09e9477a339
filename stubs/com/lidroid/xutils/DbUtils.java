// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils' DbUtils: stores entities in SQLite through SQLiteOpenHelper.
 * <p>
 * One table per entity class (named after the class), one column per simple field of the class
 * and its superclasses (String, primitives and their boxes, Date as milliseconds; other types are
 * not stored), named after the field. The String field {@code id} is the primary key. A table is
 * created on the first write; reads on a missing table give null (0 for counts). Values are bound
 * as SQL parameters.
 * <p>
 * When the stored database version differs from the configured one, the upgrade listener runs
 * before the new version is stored.
 */
public class DbUtils {
    private static final String ID = "id";

    private final OpenHelper helper;
    private final DbUpgradeListener upgradeListener;
    private boolean allowTransaction;
    private boolean debug;

    /**
     * The database being opened while the upgrade listener runs, null otherwise.
     */
    private volatile SQLiteDatabase upgradingDb;

    private DbUtils(DaoConfig config) {
        this.upgradeListener = config.getDbUpgradeListener();
        this.helper = new OpenHelper(config);
    }

    /**
     * Opens (and if needed upgrades) the configured database.
     */
    public static DbUtils create(DaoConfig config) {
        DbUtils dbUtils = new DbUtils(config);
        dbUtils.helper.getWritableDatabase();
        return dbUtils;
    }

    /**
     * Whether list operations run as one transaction.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /**
     * Whether each SQL statement is logged.
     */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        try {
            createTable(entityType);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        try {
            List<T> list = query(entityType, "\"" + ID + "\" = ?", new Object[]{idValue}, true);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        try {
            List<T> list = (List<T>) query(selector, true);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            return (List<T>) query(selector, false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            return query(entityType, null, new Object[0], false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        try {
            return count(entityType, null, new Object[0]);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Selector selector) throws DbException {
        try {
            WhereBuilder where = selector.getWhereBuilder();
            return where == null ? count(selector.getEntityType(), null, new Object[0])
                    : count(selector.getEntityType(), where.getSql(), where.getArgs().toArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts the entity; fails if its id is already stored.
     */
    public void save(Object entity) throws DbException {
        try {
            insert(entity, "INSERT");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        insertAll(entities, "INSERT");
    }

    /**
     * Inserts the entity, or replaces the stored one with the same id.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            insert(entity, "INSERT OR REPLACE");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        insertAll(entities, "INSERT OR REPLACE");
    }

    /**
     * Same as {@link #saveOrUpdate(Object)}.
     */
    public void replace(Object entity) throws DbException {
        saveOrUpdate(entity);
    }

    public void replace(List<?> entities) throws DbException {
        saveOrUpdateAll(entities);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            delete(entityType, "\"" + ID + "\" = ?", new Object[]{idValue});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the stored row with the entity's id.
     */
    public void delete(Object entity) throws DbException {
        try {
            delete(entity.getClass(), "\"" + ID + "\" = ?", new Object[]{idOf(entity)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            delete(entityType, whereBuilder.getSql(), whereBuilder.getArgs().toArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes every row of the class's table.
     */
    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            delete(entityType, null, new Object[0]);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        SQLiteDatabase db = db();
        beginTransaction(db);
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            setTransactionSuccessful(db);
        } finally {
            endTransaction(db);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            exec(sql, new Object[0]);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            exec(sqlInfo.getSql(), sqlInfo.getBindArgs() == null ? new Object[0] : sqlInfo.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Drops every table of the database.
     */
    public void dropDb() throws DbException {
        try {
            List<String> tables = new ArrayList<String>();
            Cursor cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                exec("DROP TABLE IF EXISTS \"" + table + "\"", new Object[0]);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- internals ----

    private SQLiteDatabase db() {
        SQLiteDatabase db = upgradingDb;
        return db != null ? db : helper.getWritableDatabase();
    }

    private void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (upgradeListener == null) {
            return;
        }
        upgradingDb = db;
        try {
            upgradeListener.onUpgrade(this, oldVersion, newVersion);
        } finally {
            upgradingDb = null;
        }
    }

    private void insertAll(List<?> entities, String verb) throws DbException {
        SQLiteDatabase db = db();
        beginTransaction(db);
        try {
            for (Object entity : entities) {
                insert(entity, verb);
            }
            setTransactionSuccessful(db);
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction(db);
        }
    }

    private void insert(Object entity, String verb) {
        Class<?> entityType = entity.getClass();
        createTable(entityType);
        List<Field> columns = columnsOf(entityType);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append('"').append(field.getName()).append('"');
            marks.append('?');
            args[i] = valueOf(field, entity);
        }
        exec(verb + " INTO \"" + tableName(entityType) + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    private void createTable(Class<?> entityType) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(entityType)).append("\" (");
        List<Field> columns = columnsOf(entityType);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            // Only a String field named exactly id becomes the primary key in this stub. xUtils
            // also finds the id through its @Id annotation or an _id field, and gives an int or
            // long id AUTOINCREMENT. None of that happens here.
            if (ID.equals(field.getName()) && field.getType() == String.class) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString(), new Object[0]);
    }

    private void delete(Class<?> entityType, String where, Object[] args) {
        if (tableExists(entityType)) {
            exec("DELETE FROM \"" + tableName(entityType) + "\"" + (where == null ? "" : " WHERE " + where), args);
        }
    }

    private List<?> query(Selector selector, boolean first) {
        WhereBuilder where = selector.getWhereBuilder();
        return where == null ? query(selector.getEntityType(), null, new Object[0], first)
                : query(selector.getEntityType(), where.getSql(), where.getArgs().toArray(), first);
    }

    /**
     * Rows of the class's table matching where (all rows for null), or null if there is no table.
     */
    private <T> List<T> query(Class<T> entityType, String where, Object[] args, boolean first) {
        if (!tableExists(entityType)) {
            return null;
        }
        String sql = "SELECT * FROM \"" + tableName(entityType) + "\""
                + (where == null ? "" : " WHERE " + where) + (first ? " LIMIT 1" : "");
        List<T> result = new ArrayList<T>();
        Cursor cursor = rawQuery(sql, args);
        try {
            List<Field> columns = columnsOf(entityType);
            while (cursor.moveToNext()) {
                result.add(read(entityType, columns, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private long count(Class<?> entityType, String where, Object[] args) {
        if (!tableExists(entityType)) {
            return 0;
        }
        Cursor cursor = rawQuery("SELECT COUNT(*) FROM \"" + tableName(entityType) + "\""
                + (where == null ? "" : " WHERE " + where), args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private boolean tableExists(Class<?> entityType) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void exec(String sql, Object[] args) {
        if (debug) {
            LogUtils.d(sql);
        }
        db().execSQL(sql, args);
    }

    /**
     * A query whose "?" parameters are bound with their own types, null included.
     */
    private Cursor rawQuery(String sql, final Object[] args) {
        if (debug) {
            LogUtils.d(sql);
        }
        return db().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, toSqlValue(args[i]));
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    private void beginTransaction(SQLiteDatabase db) {
        if (allowTransaction) {
            db.beginTransaction();
        }
    }

    private void setTransactionSuccessful(SQLiteDatabase db) {
        if (allowTransaction) {
            db.setTransactionSuccessful();
        }
    }

    private void endTransaction(SQLiteDatabase db) {
        if (allowTransaction) {
            db.endTransaction();
        }
    }

    // ---- entity mapping ----

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * The stored fields of the class and its superclasses; a subclass field hides a superclass
     * field of the same name.
     */
    private static List<Field> columnsOf(Class<?> entityType) {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // This stub ignores the xUtils annotations. A field marked @Transient is still
                // stored, and names given by @Table or @Column are not used. xUtils honours all
                // three.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || sqlType(field.getType()) == null || columns.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field.getName(), field);
            }
        }
        return new ArrayList<Field>(columns.values());
    }

    /**
     * Column type of a stored field type, null for a type that is not stored.
     */
    private static String sqlType(Class<?> type) {
        // This stub leaves char and byte[] fields out of the table, although xUtils stores both.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static Object toSqlValue(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        return value;
    }

    private static Object valueOf(Field field, Object entity) {
        try {
            return toSqlValue(field.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object idOf(Object entity) {
        for (Field field : columnsOf(entity.getClass())) {
            if (ID.equals(field.getName())) {
                return valueOf(field, entity);
            }
        }
        throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
    }

    private static <T> T read(Class<T> entityType, List<Field> columns, Cursor cursor) {
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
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
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + entityType.getName(), e);
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(DaoConfig config) {
            super(config.getContext(), config.getDbName(), null, config.getDbVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first write.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Called when the stored database version differs from the configured one.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Name, version and upgrade listener of a database.
     */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }
}
