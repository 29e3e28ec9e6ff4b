/*
 * Provides the single app-wide helper for the KeWuYouFast.db database at
 * BaseSqliteHelper.DB_VERSION. getInstance builds it lazily with the context from the first call.
 * onCreate first creates all tables and then, on devices other than M1, adds a default built-in
 * printer. Upgrades are handed to the base class unchanged.
 */
package com.torterex.kewuyou.fast.mobile.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

public class DatabaseHelper extends BaseSqliteHelper {

    private static final String TAG = DatabaseHelper.class.getName();
    private static final String DB_NAME = "KeWuYouFast.db";
    private static DatabaseHelper helper = null;

    public static DatabaseHelper getInstance(Context context) {
        // Checking again inside the lock stops two threads that both saw null from creating two
        // helpers.
        if (helper == null) {
            synchronized (DatabaseHelper.class) {
                if (helper == null)
                    helper = new DatabaseHelper(context);
            }
        }
        return helper;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Tables must exist before the printer row is inserted, so the base class runs first.
        super.onCreate(db, connectionSource);

        if (!App.isM1Device() ) {  //非M1设备默认添加内置打印机
            PrinterDao printerDao = new PrinterDao();
            Printer printer = Printer.getInnerPrinter();
            printerDao.add(printer);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        super.onUpgrade(db, connectionSource, oldVersion, newVersion);
    }

}
