/*
 * Opens the SQLite file that holds the retry queue and creates its single table, one row per
 * stored report keyed by an integer timestamp. The cursor factory argument is ignored, and
 * upgrades change nothing.
 */
package com.mz.monitor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final public class MonitorDbHelper extends SQLiteOpenHelper {

    public MonitorDbHelper (Context context, String name,
            SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, null, version);

    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase
                .execSQL("create table if not exists mz_monitor_log(timestamp integer primary key, "
                		+ "reporturl varchar, retrytimes integer, iesid varchar)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }
}
