/*
 * Declares one database upgrade step: the versions it moves between and the action
 * DbUpdateListener runs when the stored version equals the old one.
 */
package com.exception.android.meichexia.db.update;

import com.exception.android.meichexia.context.config.Version;
import com.lidroid.xutils.DbUtils;

public interface IDbUpdater {
    /**
     * 更新数据库
     */
    void update(DbUtils dbUtils);

    /**
     * 得到旧的版本
     */
    Version getOldVersion();

    /**
     * 执行更新后新版本
     */
    Version getNewVersion();
}
