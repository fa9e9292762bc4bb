/*
 * Persists downloaded subtitle entries in the fileTb table through a SubtitleDatabase helper and
 * loads them back as SubtitleDownloadInfo objects. The manager's constructor calls loadAll to fill
 * its cached list, and saveAll runs when a download batch completes.
 */
package com.quadarix.middleware.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Vector;

public class SubtitleStore {

    SubtitleDatabase dbHelper = null;

    SubtitleStore(Context context) {
        dbHelper = new SubtitleDatabase(context);
    }

    // load all subtitlesItems from database
    public Vector loadAll() {
        Vector result = new Vector<SubtitleDownloadInfo>();
        Cursor cursor = dbHelper.queryAll();

        // An empty table gives an empty Vector, never null, and still closes the cursor and the
        // helper.
        if (cursor.getCount() <= 0) {
            cursor.close();
            dbHelper.close();
            return result;
        }

        Log.d("SubtitleDatabase", "database size is " + cursor.getCount());

        cursor.moveToFirst();
        do {
            SubtitleDownloadInfo subtitle = new SubtitleDownloadInfo();
            // The bcsPath column fills path, the field saveAll writes into it, and findByPath
            // matches on that field.
            subtitle.path = cursor.getString(cursor
                    .getColumnIndex("bcsPath"));
            subtitle.fileHash = cursor.getString(cursor
                    .getColumnIndex("bcsFileHash"));
            subtitle.fileName = cursor.getString(cursor
                    .getColumnIndex("fileName"));
            subtitle.delay = cursor.getInt(cursor
                    .getColumnIndex("delay"));

            // Only entries that downloaded were saved, so every loaded one is marked downloaded.
            subtitle.downloaded = true;
            result.add(subtitle);

        } while (cursor.moveToNext());
        cursor.close();
        dbHelper.close();
        return result;
    }

    public void saveAll(Vector subtitles) {
        // Opens a writable handle and inserts one row per downloaded entry in list order; an empty
        // Vector inserts nothing.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int i = 0;
        while (i < subtitles.size()) {
            // skip subtitles whose download failed
            if (((SubtitleDownloadInfo) subtitles.get(i)).downloaded == true) {
                ContentValues values = new ContentValues();
                values.put("bcsPath",
                        ((SubtitleDownloadInfo) subtitles.get(i)).path);
                values.put("bcsFileHash",
                        ((SubtitleDownloadInfo) subtitles.get(i)).fileHash);
                values.put("fileName",
                        ((SubtitleDownloadInfo) subtitles.get(i)).fileName);
                values.put("delay",
                        ((SubtitleDownloadInfo) subtitles.get(i)).delay);
                database.insert("fileTb", null, values);
            }

            i++;
        }

    }

}
