/*
 * Opens the SQLite database subtitles.db at schema version 1. On first open it creates fileTb with
 * bcsPath, bcsFileHash, fileName and delay columns.
 */
package com.quadarix.middleware.media;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SubtitleDatabase extends SQLiteOpenHelper{
	private SQLiteDatabase db=null;

	public SubtitleDatabase(Context context) {
		super(context, "subtitles.db", null, 1);
	
		
	}
	
	public Cursor queryAll()
	{
			SQLiteDatabase db=this.getWritableDatabase();
			// Returns every row and column of fileTb; the caller owns the cursor and has to close
			// it.
			return db.query("fileTb", null, null, null, null, null, null);
	}
	
	@Override
	public void close()
	{
			// getWritableDatabase opens the database if it is not open yet, so close may open it
			// only to close it.
			SQLiteDatabase db=this.getWritableDatabase();
			db.close();
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db=db;
		db.execSQL(" create table  fileTb(_id integer primary key autoincrement, "
                +"bcsPath text, bcsFileHash text, fileName text, delay int) ");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
}
