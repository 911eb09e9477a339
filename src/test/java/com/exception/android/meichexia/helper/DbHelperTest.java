package com.exception.android.meichexia.helper;

import static org.junit.Assert.assertThrows;

import com.exception.android.dmcore.context.exception.DbException;
import com.exception.android.meichexia.AppTest;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class DbHelperTest extends AppTest {

    /** With the database refusing writes, every write that asks for it throws; the default form only logs. */
    @Test
    public void failedWritesAreThrownWhenTheCallerAsks() {
        // Gson builds a user with just an id and a phone, enough for a row keyed on u-1.
        PrivacyUser user = new Gson().fromJson("{\"id\":\"u-1\",\"phone\":\"13800000009\"}", PrivacyUser.class);
        List<PrivacyUser> users = Collections.singletonList(user);
        // Saved before the switch, so the row exists and the updates and deletes below have a real
        // target.
        DbHelper.save(user);
        DbHelper.execNonQuery("PRAGMA query_only = ON");
        // The default form must not throw; an exception here would end the test before the list is
        // reached.
        DbHelper.save(user);

        // Single and list forms of save, saveOrUpdate, replace and delete, plus delete by class,
        // id and WhereBuilder, and both execNonQuery forms, each with the throw flag set.
        List<ThrowingRunnable> writes = Arrays.asList(
                () -> DbHelper.save(user, true),
                () -> DbHelper.save(users, true),
                () -> DbHelper.saveOrUpdate(user, true),
                () -> DbHelper.saveOrUpdate(users, true),
                () -> DbHelper.replace(user, true),
                () -> DbHelper.replace(users, true),
                () -> DbHelper.delete(PrivacyUser.class, true),
                () -> DbHelper.delete(PrivacyUser.class, "u-1", true),
                () -> DbHelper.delete(PrivacyUser.class, WhereBuilder.b("id", "=", "u-1"), true),
                () -> DbHelper.delete(user, true),
                () -> DbHelper.delete(users, true),
                () -> DbHelper.execNonQuery("DELETE FROM com_exception_android_meichexia_domain_PrivacyUser", true),
                () -> DbHelper.execNonQuery(new SqlInfo("DELETE FROM com_exception_android_meichexia_domain_PrivacyUser WHERE id = ?", "u-1"), true));
        for (ThrowingRunnable write : writes) {
            // Checked one at a time, so the first write that returns without throwing is the one
            // reported.
            assertThrows(DbException.class, write);
        }
    }
}
