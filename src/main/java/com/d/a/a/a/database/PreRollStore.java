package com.d.a.a.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.Tracking;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 离线前贴片广告的存储, 按视频id保存VAST广告, 素材下载后记录本地路径
 */
public class PreRollStore extends AdStore {

	public PreRollStore(Context context) {
		super(context, "preroll", "mediaFile");
	}

	public synchronized void save(String vid, VastAd ad) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("vid", vid);
			values.put("mediaFile", ad.getMediaFile());
			values.put("data", toJson(ad).toString());
			db.insert("preroll", null, values);
		} catch (JSONException e) {
			Logger.e(e.toString());
		} finally {
			db.close();
		}
	}

	/**
	 * 素材下载完成后, 把该素材地址的记录改为本地路径.
	 */
	public synchronized void updateLocalPath(String localPath, String mediaFile) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT id, data FROM preroll WHERE mediaFile=?",
					new String[] { mediaFile });
			while (cursor.moveToNext()) {
				JSONObject json = new JSONObject(cursor.getString(1));
				json.put("mediaFile", localPath);
				ContentValues values = new ContentValues();
				values.put("mediaFile", localPath);
				values.put("data", json.toString());
				db.update("preroll", values, "id=?", new String[] { String.valueOf(cursor.getInt(0)) });
			}
			cursor.close();
		} catch (JSONException e) {
			Logger.e(e.toString());
		} finally {
			db.close();
		}
	}

	public synchronized ArrayList<VastAd> loadAds(String vid) {
		ArrayList<VastAd> list = new ArrayList<VastAd>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT data FROM preroll WHERE vid=? ORDER BY id",
					new String[] { vid });
			while (cursor.moveToNext()) {
				list.add(fromJson(new JSONObject(cursor.getString(0))));
			}
			cursor.close();
		} catch (JSONException e) {
			Logger.e(e.toString());
		} finally {
			db.close();
		}
		return list;
	}

	public synchronized HashSet<String> loadVids() {
		return loadVids(new HashSet<String>());
	}

	private static JSONObject toJson(VastAd ad) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("duration", ad.getDuration());
		json.put("clickThrough", ad.getClickThrough());
		json.put("mediaFile", ad.getMediaFile());
		json.put("creativeView", ad.getCreativeView());
		json.put("start", ad.getStart());
		json.put("midpoint", ad.getMidpoint());
		json.put("firstQuartile", ad.getFirstQuartile());
		json.put("thirdQuartile", ad.getThirdQuartile());
		json.put("complete", ad.getComplete());
		json.put("clickTracking", ad.getClickTracking());
		json.put("impression", new JSONArray(ad.getImpression()));
		json.put("sdkTracking", trackingsToJson(ad.getSdkTracking()));
		json.put("sdkClickTracking", trackingsToJson(ad.getSdkClickTracking()));
		return json;
	}

	private static VastAd fromJson(JSONObject json) throws JSONException {
		VastAd ad = new VastAd();
		ad.setDuration(json.optInt("duration"));
		ad.setClickThrough(json.optString("clickThrough"));
		ad.setMediaFile(json.optString("mediaFile"));
		ad.setCreativeView(json.optString("creativeView"));
		ad.setStart(json.optString("start"));
		ad.setMidpoint(json.optString("midpoint"));
		ad.setFirstQuartile(json.optString("firstQuartile"));
		ad.setThirdQuartile(json.optString("thirdQuartile"));
		ad.setComplete(json.optString("complete"));
		ad.setClickTracking(json.optString("clickTracking"));
		JSONArray impressions = json.getJSONArray("impression");
		for (int i = 0; i < impressions.length(); i++) {
			ad.getImpression().add(impressions.getString(i));
		}
		trackingsFromJson(json.getJSONArray("sdkTracking"), ad.getSdkTracking());
		trackingsFromJson(json.getJSONArray("sdkClickTracking"), ad.getSdkClickTracking());
		return ad;
	}

	/**
	 * 监测列表转为JSON, OffsetTracking带上offset.
	 */
	static JSONArray trackingsToJson(List trackings) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < trackings.size(); i++) {
			Tracking t = (Tracking) trackings.get(i);
			JSONObject json = new JSONObject();
			json.put("id", t.getId());
			json.put("url", t.getTrackingUrl());
			if (t instanceof OffsetTracking) {
				json.put("offset", ((OffsetTracking) t).getOffset());
			}
			array.put(json);
		}
		return array;
	}

	static void trackingsFromJson(JSONArray array, List trackings) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Tracking t;
			if (json.has("offset")) {
				OffsetTracking ot = new OffsetTracking();
				ot.setOffset(json.getInt("offset"));
				t = ot;
			} else {
				t = new Tracking();
			}
			t.setId(json.isNull("id") ? null : json.getString("id"));
			t.setTrackingUrl(json.isNull("url") ? null : json.getString("url"));
			trackings.add(t);
		}
	}
}
