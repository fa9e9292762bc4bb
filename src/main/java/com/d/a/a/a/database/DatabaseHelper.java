package com.d.a.a.a.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告SDK数据库: 待上报的曝光(tracking), 离线前贴片(preroll)和离线暂停广告(pause)
 */
class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "adsdk.db";

	private static final int DB_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tracking(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, time TEXT, "
				+ "exposeType TEXT, exposeMethod TEXT, isUpload INTEGER DEFAULT 0, isFailure INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS preroll(id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, "
				+ "mediaFile TEXT, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS pause(id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, "
				+ "resource TEXT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tracking");
		db.execSQL("DROP TABLE IF EXISTS preroll");
		db.execSQL("DROP TABLE IF EXISTS pause");
		onCreate(db);
	}
}
