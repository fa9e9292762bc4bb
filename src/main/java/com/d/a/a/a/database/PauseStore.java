package com.d.a.a.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 离线暂停广告的存储, 每个视频id一条, 图片下载后记录本地路径
 */
public class PauseStore extends AdStore {

	public PauseStore(Context context) {
		super(context, "pause", "resource");
	}

	/**
	 * 保存视频的暂停广告, 替换该视频原有的记录.
	 */
	public synchronized void save(String vid, AdCommon ad) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			JSONObject json = new JSONObject();
			json.put("clickThrough", ad.getClickThrough());
			json.put("impressions", new JSONArray(ad.getImpressions()));
			json.put("trackings", PreRollStore.trackingsToJson(ad.getTrackings()));
			json.put("clickTrackings", PreRollStore.trackingsToJson(ad.getClickTrackings()));
			ContentValues values = new ContentValues();
			values.put("vid", vid);
			values.put("resource", ad.getResourceUrl());
			values.put("data", json.toString());
			db.delete("pause", "vid=?", new String[] { vid });
			db.insert("pause", null, values);
		} catch (JSONException e) {
			Logger.e(e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * 图片下载完成后, 把该图片地址的记录改为本地路径.
	 */
	public synchronized void updateLocalPath(String url, String localPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("resource", localPath);
			db.update("pause", values, "resource=?", new String[] { url });
		} finally {
			db.close();
		}
	}

	public synchronized AdCommon loadAd(String vid) {
		AdCommon ad = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT resource, data FROM pause WHERE vid=?",
					new String[] { vid });
			if (cursor.moveToFirst()) {
				JSONObject json = new JSONObject(cursor.getString(1));
				ad = new AdCommon();
				ad.setStaticResource(cursor.getString(0));
				ad.setClickThrough(json.optString("clickThrough"));
				JSONArray impressions = json.getJSONArray("impressions");
				for (int i = 0; i < impressions.length(); i++) {
					ad.getImpressions().add(impressions.getString(i));
				}
				PreRollStore.trackingsFromJson(json.getJSONArray("trackings"), ad.getTrackings());
				PreRollStore.trackingsFromJson(json.getJSONArray("clickTrackings"), ad.getClickTrackings());
			}
			cursor.close();
		} catch (JSONException e) {
			Logger.e(e.toString());
			ad = null;
		} finally {
			db.close();
		}
		return ad;
	}

	public synchronized ArrayList<String> loadVids() {
		return loadVids(new ArrayList<String>());
	}
}
