/*
 * Runs the chain of database upgrade steps when the xUtils DbUtils store reports a version change.
 * The static list is built once, when the class loads. onUpgrade walks the list in order and runs
 * each IDbUpdater whose old version code matches the current code. After each step the current
 * code moves to that step's new version. If any step throws, the walk stops and the whole database
 * is dropped instead.
 */
package com.exception.android.meichexia.db.update;

import com.exception.android.meichexia.db.update.impl.V1_0_0_To_V1_0_1_DbUpdater;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbUpdateListener implements DbUtils.DbUpgradeListener {
    /**
     * List order matters: one forward pass only reaches a step if its old version equals the new
     * version of an earlier-listed step.
     */
    private static List<IDbUpdater> updaterList = initUpdaterList();

    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        LogUtils.i(String.format("do database update. oldVersion:%d, newVersion:%d", oldVersion, newVersion));
        // Equal versions mean no step could apply, so nothing is run or dropped.
        if (oldVersion == newVersion) {
            return;
        }
        boolean dropDb = false;

        for (IDbUpdater dbUpdater : updaterList) {
            if (dbUpdater.getOldVersion().versionCode != oldVersion) {
                continue;
            }
            try {
                dbUpdater.update(dbUtils);

                // Advancing the code chains the steps: with A→B listed before B→C, starting at A
                // runs both, and newVersion never stops the walk early.
                oldVersion = dbUpdater.getNewVersion().versionCode;
            } catch (final Exception e) {
                LogUtils.w("update version:%s to %s failure.", e);

                // Steps that already ran are not undone; dropping the database is the only
                // recovery.
                dropDb = true;
                break;
            }
        }
        if (dropDb) {
            LogUtils.w("we will drop db.");
            dropDb(dbUtils);
        }
        LogUtils.i(String.format("update db complete."));
    }

    private static void dropDb(DbUtils dbUtils) {
        try {
            LogUtils.i("start drop db.");

            dbUtils.dropDb();

            LogUtils.i("drop db complete.");
        } catch (DbException e1) {
            LogUtils.w("drop db failure.", e1);
        }
    }

    /**
     * New upgrade steps are registered here, in ascending version order.
     */
    private static List<IDbUpdater> initUpdaterList() {
        final List<IDbUpdater> dbUpdaterList = new ArrayList<IDbUpdater>();
        dbUpdaterList.add(new V1_0_0_To_V1_0_1_DbUpdater());
        return dbUpdaterList;
    }
}
