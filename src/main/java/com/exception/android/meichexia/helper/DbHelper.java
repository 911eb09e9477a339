package com.exception.android.meichexia.helper;

import com.exception.android.dmcore.context.exception.DbException;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.JsonUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.meichexia.context.AppContext;
import com.exception.android.meichexia.db.DbConst;
import com.exception.android.meichexia.db.update.DbUpdateListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据访问帮助器
 */
public final class DbHelper {
    /**
     * the database utilities
     */
    private static DbUtils dbUtils;

    /**
     * create DbHelper instance
     */
    private static final DbHelper INSTANCE = new DbHelper();
    /**
     * the default throw exception value
     */
    private static final boolean DEFAULT_THROW_EXCEPTION = false;

    /**
     * create DbHelper object, init database utilities
     */
    private DbHelper() {
        // This runs while the class initializes, because INSTANCE is built in a static field
        // initializer. So the first call to any static method opens the database. An initializer
        // for dbUtils placed after INSTANCE would run later and overwrite the value set by init.
        init();
    }

    /**
     * init database utilities
     */
    private void init() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(AppContext.getContext());
        daoConfig.setDbName(DbConst.DB.NAME);
        // The schema version follows the app's version code. Installing a build with a new version
        // code makes the library pass the old database to DbUpdateListener on the next open.
        daoConfig.setDbVersion(AppContext.versionCode());
        daoConfig.setDbUpgradeListener(new DbUpdateListener());
        dbUtils = DbUtils.create(daoConfig);
        // With transactions off, list operations such as saveAll and deleteAll do not run as one
        // unit. A failure partway through can leave earlier rows already written or removed.
        dbUtils.configAllowTransaction(false);
        dbUtils.configDebug(AppContext.isDebug());
    }

    /**
     * get database utilities
     *
     * @return the database utilities
     */
    protected static DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * create table, if not exist.
     *
     * @param clx the clx
     * @param <T> the type of clx
     */
    public static <T> void createTableIfNotExist(Class<T> clx) {
        // The single-argument overloads pass DEFAULT_THROW_EXCEPTION, which is false. Failures are
        // therefore logged, and the method returns its fallback instead of throwing.
        createTableIfNotExist(clx, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * create table, if not exist.
     *
     * @param clx            the clx
     * @param <T>            the type of clx
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void createTableIfNotExist(Class<T> clx, boolean isThrowOutside) {
        try {
            dbUtils.createTableIfNotExist(clx);
        } catch (Throwable e) {
            logAndThrowException("createTableIfNotExist", clx, e, isThrowOutside);
        }
    }

    /**
     * find by id
     *
     * @param clx the clx
     * @param id  the id
     * @param <T> the type of clx
     * @return result or null
     */
    public static <T> T findById(Class<T> clx, String id) {
        return findById(clx, id, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * find by id
     *
     * @param clx            the clx
     * @param id             the id
     * @param <T>            the type of clx
     * @param isThrowOutside the isThrowOutside
     * @return result or null
     */
    public static <T> T findById(Class<T> clx, String id, boolean isThrowOutside) {
        T result = null;
        // An id that StringUtil.isTrimEmpty rejects skips the query and returns null, even when
        // isThrowOutside is true.
        if (!StringUtil.isTrimEmpty(id)) {
            try {
                result = dbUtils.findById(clx, id);
            } catch (Throwable e) {
                // Logs the id rather than the class, so the entry shows which key failed.
                logAndThrowException("findById", id, e, isThrowOutside);
            }
        }
        return result;
    }

    /**
     * find first by selector
     *
     * @param selector the selector
     * @param <T>      the type of result
     * @return result or null
     */
    public static <T> T findFirst(Selector selector) {
        return findFirst(selector, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * find first by selector
     *
     * @param selector       the selector
     * @param <T>            the type of result
     * @param isThrowOutside the isThrowOutside
     * @return result or null
     */
    public static <T> T findFirst(Selector selector, boolean isThrowOutside) {
        // Returns null both when no row matches and, if not rethrown, when the query fails.
        // Callers cannot tell these apart.
        T result = null;
        try {
            result = dbUtils.findFirst(selector);
        } catch (Throwable e) {
            logAndThrowException("findFirst", selector, e, isThrowOutside);
        }
        return result;
    }

    /**
     * find all by selector
     *
     * @param selector the selector
     * @param <T>      the type of result list
     * @return result list
     */
    public static <T> List<T> findAll(Selector selector) {
        return findAll(selector, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * find all by selector
     *
     * @param selector       the selector
     * @param <T>            the type of result list
     * @param isThrowOutside the isThrowOutside
     * @return result list
     */
    public static <T> List<T> findAll(Selector selector, boolean isThrowOutside) {
        List<T> result = null;
        try {
            result = CollectionUtil.safe(dbUtils.findAll(selector));
        } catch (Throwable e) {
            // The empty list is assigned before logging. When the error is not rethrown, callers
            // get an empty list instead of null.
            result = new ArrayList<T>();
            logAndThrowException("findAll", selector, e, isThrowOutside);
        }
        return result;
    }

    /**
     * find all by class
     *
     * @param clx the class
     * @param <T> the type of result list
     * @return result list
     */
    public static <T> List<T> findAll(Class<T> clx) {
        return findAll(clx, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * find all by class
     *
     * @param clx            the class
     * @param <T>            the type of result list
     * @param isThrowOutside the isThrowOutside
     * @return result list
     */
    public static <T> List<T> findAll(Class<T> clx, boolean isThrowOutside) {
        List<T> result = null;
        try {
            result = CollectionUtil.safe(dbUtils.findAll(clx));
        } catch (Throwable e) {
            // Same as the selector form: the empty list is set first, so a swallowed error still
            // yields a non-null result.
            result = new ArrayList<T>();
            logAndThrowException("findAll", clx, e, isThrowOutside);
        }
        return result;
    }

    /**
     * count by class
     *
     * @param clx the class
     * @param <T> the type of class
     * @return the count
     */
    public static <T> long count(Class<T> clx) {
        return count(clx, 0);
    }

    /**
     * count by class
     *
     * @param clx          the class
     * @param defaultCount the default count
     * @param <T>          the type of class
     * @return the count
     */
    public static <T> long count(Class<T> clx, long defaultCount) {
        // defaultCount doubles as the result and is overwritten only when the query succeeds. For
        // example, count(clx, -1) returns -1 on failure but 0 for an empty table, so the two cases
        // stay distinct. Errors here are always swallowed.
        try {
            defaultCount = dbUtils.count(clx);
        } catch (Throwable e) {
            logAndThrowException("count", clx, e, DEFAULT_THROW_EXCEPTION);
        }
        return defaultCount;
    }

    /**
     * count by selector
     *
     * @param selector the selector
     * @return the count
     */
    public static long count(Selector selector) {
        return count(selector, 0);
    }

    /**
     * count by selector
     *
     * @param selector     the selector
     * @param defaultCount the default count
     * @return the count
     */
    public static long count(Selector selector, long defaultCount) {
        // Same fallback rule as the class form: defaultCount is returned only if the query throws.
        try {
            defaultCount = dbUtils.count(selector);
        } catch (Throwable e) {
            logAndThrowException("count", selector, e, DEFAULT_THROW_EXCEPTION);
        }
        return defaultCount;
    }

    /**
     * exists by class and id
     *
     * @param clx the class
     * @param id  the id
     * @return true: exists <br/>
     *         false: not exists
     */
    public static <T> boolean exists(Class<T> clx, String id) {
        // This goes through the non-throwing findById, so a blank id and a failed query both read
        // as false.
        return findById(clx, id) != null;
    }

    /**
     * save entity
     *
     * @param entity the entity.
     */
    public static <T> void save(T entity) {
        save(entity, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * save entity
     *
     * @param entity         the entity.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void save(T entity, boolean isThrowOutside) {
        try {
            dbUtils.save(entity);
        } catch (Throwable e) {
            logAndThrowException("save", entity, e, isThrowOutside);
        }
    }

    /**
     * save list
     *
     * @param list the list.
     * @param <T>  the type of list.
     */
    public static <T> void save(List<T> list) {
        save(list, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * save list
     *
     * @param list           the list.
     * @param <T>            the type of list.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void save(List<T> list, boolean isThrowOutside) {
        try {
            dbUtils.saveAll(list);
        } catch (Throwable e) {
            logAndThrowException("save", list, e, isThrowOutside);
        }
    }

    /**
     * save or update
     *
     * @param entity the entity.
     */
    public static <T> void saveOrUpdate(T entity) {
        saveOrUpdate(entity, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * save or update
     *
     * @param entity the entity.
     */
    public static <T> void saveOrUpdate(T entity, boolean isThrowOutside) {
        try {
            dbUtils.saveOrUpdate(entity);
        } catch (Throwable e) {
            logAndThrowException("saveOrUpdate", entity, e, isThrowOutside);
        }
    }

    /**
     * save or update list
     *
     * @param list the list
     * @param <T>  the type of list.
     */
    public static <T> void saveOrUpdate(List<T> list) {
        saveOrUpdate(list, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * save or update list
     *
     * @param list           the list
     * @param <T>            the type of list.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void saveOrUpdate(List<T> list, boolean isThrowOutside) {
        try {
            dbUtils.saveOrUpdateAll(list);
        } catch (Throwable e) {
            logAndThrowException("saveOrUpdate", list, e, isThrowOutside);
        }
    }

    /**
     * replace entity
     *
     * @param entity         the entity.
     *
     */
    public static <T> void replace(T entity) {
        replace(entity, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * replace entity
     *
     * @param entity         the entity.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void replace(T entity, boolean isThrowOutside) {
        try {
            dbUtils.replace(entity);
        } catch (Throwable e) {
            logAndThrowException("replace", entity, e, isThrowOutside);
        }
    }

    /**
     * replace list
     *
     * @param list           the list
     *
     */
    public static <T> void replace(List<T> list) {
        replace(list, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * replace list
     *
     * @param list           the list
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void replace(List<T> list, boolean isThrowOutside) {
        try {
            dbUtils.replace(list);
        } catch (Throwable e) {
            logAndThrowException("replace", list, e, isThrowOutside);
        }
    }

    /**
     * delete by class
     *
     * @param clx the class.
     */
    public static <T> void delete(Class<T> clx) {
        delete(clx, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * delete by class
     *
     * @param clx            the class.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void delete(Class<T> clx, boolean isThrowOutside) {
        try {
            dbUtils.deleteAll(clx);
        } catch (Throwable e) {
            logAndThrowException("delete", clx, e, isThrowOutside);
        }
    }

    /**
     * delete by id
     *
     * @param clx the class.
     * @param id  the id.
     */
    public static <T> void delete(Class<T> clx, String id) {
        delete(clx, id, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * delete by id
     *
     * @param clx            the class.
     * @param id             the id.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void delete(Class<T> clx, String id, boolean isThrowOutside) {
        try {
            dbUtils.deleteById(clx, id);
        } catch (Throwable e) {
            logAndThrowException("delete", id, e, isThrowOutside);
        }
    }

    /**
     * delete by where builder
     *
     * @param clx          the class.
     * @param whereBuilder the whereBuilder.
     */
    public static <T> void delete(Class<T> clx, WhereBuilder whereBuilder) {
        delete(clx, whereBuilder, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * delete by where builder
     *
     * @param clx            the class.
     * @param whereBuilder   the whereBuilder.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void delete(Class<T> clx, WhereBuilder whereBuilder, boolean isThrowOutside) {
        try {
            dbUtils.delete(clx, whereBuilder);
        } catch (Throwable e) {
            logAndThrowException("delete", whereBuilder, e, isThrowOutside);
        }
    }

    /**
     * delete entity
     *
     * @param entity the entity.
     */
    public static <T> void delete(T entity) {
        delete(entity, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * delete entity
     *
     * @param entity         the entity.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void delete(T entity, boolean isThrowOutside) {
        try {
            dbUtils.delete(entity);
        } catch (Throwable e) {
            logAndThrowException("delete", entity, e, isThrowOutside);
        }
    }

    /**
     * delete list
     *
     * @param list the list.
     * @param <T>  the type of list.
     */
    public static <T> void delete(List<T> list) {
        delete(list, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * delete list
     *
     * @param list           the list.
     * @param <T>            the type of list.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void delete(List<T> list, boolean isThrowOutside) {
        try {
            dbUtils.deleteAll(list);
        } catch (Throwable e) {
            logAndThrowException("delete", list, e, isThrowOutside);
        }
    }

    /**
     * execute nonquery
     *
     * @param sql the sql.
     */
    public static <T> void execNonQuery(String sql) {
        execNonQuery(sql, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * execute nonquery
     *
     * @param sql            the sql.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void execNonQuery(String sql, boolean isThrowOutside) {
        try {
            dbUtils.execNonQuery(sql);
        } catch (Throwable e) {
            logAndThrowException("execNonQuery", sql, e, isThrowOutside);
        }
    }

    /**
     * execute nonquery
     *
     * @param sqlInfo the sqlInfo.
     */
    public static <T> void execNonQuery(SqlInfo sqlInfo) {
        execNonQuery(sqlInfo, DEFAULT_THROW_EXCEPTION);
    }

    /**
     * execute nonquery
     *
     * @param sqlInfo        the sqlInfo.
     * @param isThrowOutside the isThrowOutside
     */
    public static <T> void execNonQuery(SqlInfo sqlInfo, boolean isThrowOutside) {
        try {
            dbUtils.execNonQuery(sqlInfo);
        } catch (Throwable e) {
            logAndThrowException("execNonQuery", sqlInfo, e, isThrowOutside);
        }
    }

    /**
     * log throw exception method
     *
     * @param methodName     the method name
     * @param objdata        the objdata
     * @param e              the e
     * @param isThrowOutside the isThrowOutside
     */
    private static void logAndThrowException(String methodName, Object objdata, Throwable e, boolean isThrowOutside) {
        // Logging sits in its own try because turning objdata into JSON may fail as well. That
        // failure is dropped, so the original database error is the one reported or rethrown.
        try {
            LogUtils.i("method name:" + methodName + ", object:'" + JsonUtil.object2Json(objdata) + "' failure.", e);
        } catch (Throwable ignore) {
        }
        // When isThrowOutside is false this returns normally, and the caller falls through to its
        // fallback: null, an empty list or the default count. The cause is wrapped in DbException,
        // which must be unchecked since no caller declares it.
        if (isThrowOutside) {
            throw new DbException(e);
        }
    }
}
