/*
 * Checks the upgrade path of BaseSqliteHelper. A database file stamped with version 9, on a device
 * reporting model M1, is opened at DB_VERSION, and the printhistorybean table must exist
 * afterwards.
 */
package com.torterex.kewuyou.fast.mobile.model.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;

/** The first start after an update: the installed database is brought up to this version. */
@RunWith(RobolectricTestRunner.class)
public class BaseSqliteHelperTest {

    @Test
    public void anM1TerminalUpdatedFromVersion9GetsThePrintHistoryTable() {
        // Set before the helper opens the file, so any model check during the upgrade sees M1.
        ShadowBuild.setModel("M1");
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase installed = context.openOrCreateDatabase("installed.db", Context.MODE_PRIVATE, null);
        // A nonzero version below the helper's version makes SQLiteOpenHelper call onUpgrade
        // instead of onCreate.
        installed.setVersion(9);
        installed.close();
        SQLiteDatabase db = new BaseSqliteHelper(context, "installed.db", null, BaseSqliteHelper.DB_VERSION).getWritableDatabase();
        // Exactly one sqlite_master row with this name means the table was created once.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[]{"printhistorybean"}));
    }
}
