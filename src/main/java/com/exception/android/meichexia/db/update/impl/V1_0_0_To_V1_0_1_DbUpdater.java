/*
 * Registers the 1.0.0 to 1.0.1 upgrade step with an empty action, so that stores at 1.0.0 advance
 * through the chain without any schema change.
 */
package com.exception.android.meichexia.db.update.impl;

import com.exception.android.meichexia.context.config.Version;
import com.exception.android.meichexia.db.update.IDbUpdater;
import com.lidroid.xutils.DbUtils;

/**
 * v1.0.0到v1.0.1更新数据库
 */
public class V1_0_0_To_V1_0_1_DbUpdater implements IDbUpdater {

    /**
     * Empty body, so this step never throws and never makes the listener drop the database.
     */
    @Override
    public void update(DbUtils dbUtils) {
    }

    @Override
    public Version getOldVersion() {
        return Version.V1_0_0;
    }

    @Override
    public Version getNewVersion() {
        return Version.V1_0_1;
    }

}
