package com.d.a.a.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

/**
 * 离线广告表(preroll, pause)共用的部分: 每行一个视频id, 一个素材地址列和广告数据
 */
abstract class AdStore {

	final DatabaseHelper dbHelper;

	private final String table;

	private final String resourceColumn;

	AdStore(Context context, String table, String resourceColumn) {
		dbHelper = new DatabaseHelper(context);
		this.table = table;
		this.resourceColumn = resourceColumn;
	}

	/**
	 * 其他视频使用同一素材的记录数.
	 */
	public synchronized int countOthers(String resource, String vid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + resourceColumn + "=? AND vid<>?",
					new String[] { resource, vid });
			int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return count;
		} finally {
			db.close();
		}
	}

	public synchronized void deleteByVid(String vid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(table, "vid=?", new String[] { vid });
		} finally {
			db.close();
		}
	}

	synchronized <T extends Collection<String>> T loadVids(T vids) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT DISTINCT vid FROM " + table, new String[] {});
			while (cursor.moveToNext()) {
				vids.add(cursor.getString(0));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return vids;
	}
}
