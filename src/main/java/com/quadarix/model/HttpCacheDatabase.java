/*
 * Keeps an SQLite store of HTTP response bodies, each stored under a string key with a time value,
 * plus two item tables for history and collections. The item tables are mirrored into in-memory
 * lists. Key programList is stored in listHttpData and every other key in mainHttpData.
 * getCacheState measures a row's age against server time and saves the row's content for
 * getLastContent, so getCacheState must be called before getLastContent on the shared instance.
 * loadCollections refills the history list or the per-type collection maps from a table. The lists
 * returned by getHistory, getCollectList and getCollectItemList are shared and stay empty or
 * absent until loadCollections has run.
 */
package com.quadarix.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.TimeServerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpCacheDatabase extends SQLiteOpenHelper {

	/**
	 * 处理app存储与更新实体
	 * 
	 */

	private static HttpCacheDatabase instance = null;
	private String tag = "HttpFileCache";
	/**
	 * Content of the last row found by getCacheState; it is not cleared when a key is missing, so
	 * it can still hold an earlier key's body.
	 */
	private String lastContent = "";
	/**
	 * Filled only by loadCollections("historyData"); the returned reference is this same list, so
	 * callers see later reloads.
	 */
	private ArrayList history = new ArrayList();
	/**
	 * Maps the six itemType strings created in loadCollections to CollectItem lists.
	 */
	private Map collectLists = new HashMap();
	/**
	 * Same itemType keys as collectLists, holding CommonUtil.toHistoryItem results in the same
	 * order.
	 */
	private Map collectItemLists = new HashMap();

	private HttpCacheDatabase(Context context) {
		super(context, "moretv_httpData", null, 1);
	}

	/**
	 * Creates the instance with the first caller's context; context arguments on later calls are
	 * ignored.
	 */
	public static HttpCacheDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new HttpCacheDatabase(context);
		}
		return instance;
	}

	/**
	 * 取得缓存状态
	 * 
	 * @param key
	 * @return
	 */
	public int getCacheState(String key) {
		// Ages are in minutes; homeLive and homeOtherWatch use one equal limit for both values,
		// which leaves no gap between the two thresholds.
		int cacheStyle = 20;
		int dirtyStyle = 10;
		if (key.equals("homeLive")) {
			cacheStyle = 5;
			dirtyStyle = 5;
		} else if (key.equals("homeOtherWatch")) {
			cacheStyle = 4;
			dirtyStyle = 4;
		}

		String cacheName = "mainHttpData";
		if (key.equals("programList")) {
			cacheName = "listHttpData";
			cacheStyle = 20;
			dirtyStyle = 10;
		}

		// Stays 2 when no row exists or the query throws.
		int cacheState = 2;
		try {
			int timeGap;
			Cursor cursor = getReadableDatabase().query(cacheName,
					new String[] { "key", "content", "time" }, "key = ?",
					new String[] { key }, null, null, null);
			if (cursor.moveToFirst()) {
				// Server time in whole minutes; the stored time must use the same unit for the
				// difference to be meaningful.
				int nowTime = (int) (TimeServerHelper.getServerTimeMillis() / 1000 / 60);
				lastContent = cursor.getString(1);
				timeGap = nowTime - cursor.getInt(2);
				LogReporter.logDebug(tag, "key:" + key + " httpData timeGap:"
						+ timeGap);
				// Gap 0..dirtyStyle gives 0, gap strictly between dirtyStyle and cacheStyle gives
				// 1, and anything else gives 2. With 10/20: gap 7 gives 0, 15 gives 1, 20 gives 2,
				// and -3 gives 2. With 5/5: gap 5 gives 0 and gap 6 gives 2.
				if (timeGap > dirtyStyle || timeGap < 0) {
					if (timeGap > dirtyStyle && timeGap < cacheStyle) {
						cacheState = 1;
					} else
						cacheState = 2;
				} else {
					cacheState = 0;
				}
				// When offline, any found row reports 0 whatever its age; a missing row still
				// reports 2.
				if (!CommonUtil.getInstance().isNetworkOnline()) {
					cacheState = 0;
				}
			} else
				cacheState = 2;
			cursor.close();
		} catch (Exception e) {
			LogReporter.logError(tag, "httpData query error");
		}

		return cacheState;
	}

	public String getLastContent() {
		return lastContent;
	}

	/**
	 * Stores content for key with the caller's time, replacing any previous row for that key.
	 */
	public void setCacheString(String key, String content, int time) {
		try {
			ContentValues values = new ContentValues();
			String cacheName = "mainHttpData";
			values.put("key", key);
			values.put("content", content);
			values.put("time", time);

			if (key.equals("programList")) {
				cacheName = "listHttpData";
			}

			Cursor keyCursor = this.getReadableDatabase().query(cacheName,
					new String[] { "key", "content", "time" }, "key = ?",
					new String[] { key }, null, null, null);

			// Deleting first keeps at most one row per key.
			if (keyCursor.moveToFirst()) {
				this.getWritableDatabase().delete(cacheName, "key = ?",
						new String[] { key });

			}
			keyCursor.close();
			Cursor allCursor = this.getReadableDatabase().query(cacheName, null,
					null, null, null, null, null);
			// Once the table has 100 or more rows, the last row returned by the unordered full
			// query is deleted before the insert. Column 0 is key because a null column list
			// returns the declared order from onCreate.
			if (allCursor.getCount() >= 100) {
				if (allCursor.moveToLast()) {
					String lastKey = allCursor.getString(0);
					this.getWritableDatabase().delete(cacheName, "key = ?",
							new String[] { lastKey });
				}
			}
			allCursor.close();
			this.getWritableDatabase().insert(cacheName, null, values);

		} catch (Exception e) {
			// Failures are only logged; if the error comes after the delete, the key is left with
			// no row.
			LogReporter.logError(tag, "setCacheString error:" + key);
		}

	}

	/**
	 * Null or empty lists are ignored.
	 */
	public void saveMediaList(String cacheName, ArrayList datas) {
		if (datas == null || datas.size() == 0)
			return;

		// Each item has its own try, so one failing item is logged and the loop continues with the
		// next.
		for (int i = 0; i < datas.size(); i++) {
			try {
				ContentValues values = new ContentValues();
				CollectItem itemInfo = (CollectItem) datas.get(i);

				values.put("isHD", itemInfo.hd);
				values.put("duration", itemInfo.duration);
				values.put("viewDuration", itemInfo.second);

				// Booleans are stored as 1 or 0; loadCollections treats exactly 1 as true.
				if (itemInfo.offLine) {
					values.put("offLineFlag", 1);
				} else {
					values.put("offLineFlag", 0);
				}
				if (itemInfo.playOver) {
					values.put("playOver", 1);
				} else {
					values.put("playOver", 0);
				}

				values.put("episodeCount", itemInfo.episodeCount);
				values.put("viewEpisode", itemInfo.viewEpisode);
				values.put("updateEpisode", itemInfo.updateEpisode);

				values.put("linkData", itemInfo.linkData);
				values.put("sid", itemInfo.sid);
				values.put("episodeSid", itemInfo.episodeSid);
				values.put("imgUrl", itemInfo.imgUrl);
				values.put("itemTitle", itemInfo.itemTitle);
				values.put("itemType", itemInfo.itemType);
				values.put("itemTime", itemInfo.itemTime);
				values.put("score", itemInfo.score);

				Cursor cursor = this.getReadableDatabase().query(cacheName,
						new String[] { "isHD", "duration", "viewDuration",
								"offLineFlag", "playOver", "episodeCount",
								"viewEpisode", "updateEpisode", "linkData",
								"sid", "episodeSid", "imgUrl", "itemTitle",
								"itemType", "itemTime", "score" }, "sid = ?",
						new String[] { itemInfo.sid }, null, null, null);
				// Replacing by sid keeps sid unique in the table; the selected columns are used
				// only to test whether a row exists.
				if (cursor.moveToFirst()) {
					this.getWritableDatabase().delete(cacheName, "sid = ?",
							new String[] { itemInfo.sid });
				}
				cursor.close();

				this.getWritableDatabase().insert(cacheName, null, values);
			} catch (Exception e) {
				LogReporter.logError(tag, "saveLocalCacheData error");
			}
		}

	}

	/**
	 * Always deletes any row with item.sid. With saveFlag false this is a pure removal; with
	 * true the item is reinserted.
	 */
	public void saveLocalItem(String cacheName, boolean saveFlag,
			CollectItem item) {
		try {
			ContentValues values = new ContentValues();

			values.put("isHD", item.hd);
			values.put("duration", item.duration);
			values.put("viewDuration", item.second);

			if (item.offLine) {
				values.put("offLineFlag", 1);
			} else {
				values.put("offLineFlag", 0);
			}
			if (item.playOver) {
				values.put("playOver", 1);
			} else {
				values.put("playOver", 0);
			}

			values.put("episodeCount", item.episodeCount);
			values.put("viewEpisode", item.viewEpisode);
			values.put("updateEpisode", item.updateEpisode);

			values.put("linkData", item.linkData);
			values.put("sid", item.sid);
			values.put("episodeSid", item.episodeSid);
			values.put("imgUrl", item.imgUrl);
			values.put("itemTitle", item.itemTitle);
			values.put("itemType", item.itemType);
			values.put("itemTime", item.itemTime);
			values.put("score", item.score);

			Cursor cursor = this.getReadableDatabase().query(cacheName,
					new String[] { "isHD", "duration", "viewDuration",
							"offLineFlag", "playOver", "episodeCount",
							"viewEpisode", "updateEpisode", "linkData", "sid",
							"episodeSid", "imgUrl", "itemTitle", "itemType",
							"itemTime", "score" }, "sid = ?",
					new String[] { item.sid }, null, null, null);
			LogReporter.logDebug(tag, "name:" + cacheName + " sid:"
					+ item.sid + " title:" + item.itemTitle);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().delete(cacheName, "sid = ?",
						new String[] { item.sid });
			}
			cursor.close();
			if (saveFlag) {
				this.getWritableDatabase().insert(cacheName, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogReporter.logError(tag, e.getMessage());
			LogReporter.logError(tag, "setLocalCacheData error:" + saveFlag);
		}
	}

	public ArrayList getHistory() {
		return history;
	}

	/**
	 * Uses the same table choice as setCacheString and ignores the row's age; a query error
	 * returns false.
	 */
	public boolean isCacheExists(String key) {
		String cacheName = "mainHttpData";
		if (key.equals("programList")) {
			cacheName = "listHttpData";
		}
		try {
			Cursor cursor = getReadableDatabase().query(cacheName,
					new String[] { "key", "content", "time" }, "key = ?",
					new String[] { key }, null, null, null);
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (exists) {
				return true;
			}
		} catch (Exception e) {
			LogReporter.logError(tag, "httpData getCacheIsExist error");
		}
		return false;

	}

	public void loadCollections(String cacheName) {
		// 历史记录的name:historyData

		if (cacheName.equals("historyData")) {
			history.clear();
		} else if (cacheName.equals("collectData")) {
			collectLists.clear();
			collectItemLists.clear();

			// Exactly six itemType values get lists; rows with any other type are skipped in the
			// loop below.
			ArrayList movies = new ArrayList();
			this.collectLists.put("movie", movies);
			ArrayList tv = new ArrayList();
			this.collectLists.put("tv", tv);
			ArrayList zongyi = new ArrayList();
			this.collectLists.put("zongyi", zongyi);
			ArrayList jilu = new ArrayList();
			this.collectLists.put("jilu", jilu);
			ArrayList kids = new ArrayList();
			this.collectLists.put("kids", kids);
			ArrayList comic = new ArrayList();
			this.collectLists.put("comic", comic);

			ArrayList movieItems = new ArrayList();
			this.collectItemLists.put("movie", movieItems);
			ArrayList tvItems = new ArrayList();
			this.collectItemLists.put("tv", tvItems);
			ArrayList zongyiItems = new ArrayList();
			this.collectItemLists.put("zongyi", zongyiItems);
			ArrayList jiluItems = new ArrayList();
			this.collectItemLists.put("jilu", jiluItems);
			ArrayList kidsItems = new ArrayList();
			this.collectItemLists.put("kids", kidsItems);
			ArrayList comicItems = new ArrayList();
			this.collectItemLists.put("comic", comicItems);

		}
		// No column list is given, so the indices 0 to 15 below depend on the column order
		// declared in onCreate. Unlike the other methods, query errors propagate to the caller.
		Cursor cursor = this.getReadableDatabase().query(cacheName, null, null,
				null, null, null, null);

		if (cursor.moveToFirst()) {
			// Runs getCount() passes and advances at the end of each one; every add goes to index
			// 0, so each list ends up in reverse cursor order.
			for (int i = 0; i < cursor.getCount(); i++) {
				CollectItem itemInfo = new CollectItem();

				itemInfo.hd = cursor.getInt(0);
				itemInfo.duration = cursor.getInt(1);
				itemInfo.second = cursor.getInt(2);
				itemInfo.offLine = false;
				if (cursor.getInt(3) == 1) {
					itemInfo.offLine = true;
				}
				itemInfo.playOver = false;
				if (cursor.getInt(4) == 1) {
					itemInfo.playOver = true;
				}

				itemInfo.episodeCount = cursor.getString(5);
				itemInfo.viewEpisode = cursor.getString(6);
				itemInfo.updateEpisode = cursor.getString(7);

				itemInfo.linkData = cursor.getString(8);
				itemInfo.sid = cursor.getString(9);
				itemInfo.episodeSid = cursor.getString(10);
				itemInfo.imgUrl = cursor.getString(11);
				itemInfo.itemTitle = cursor.getString(12);
				itemInfo.itemType = cursor.getString(13);
				itemInfo.itemTime = cursor.getString(14);
				itemInfo.score = cursor.getString(15);

				// 放入数据存储区中

				if (cacheName.equals("historyData")) {
					// 处理历史记录
					LogReporter
							.logDebug("test", "itemInfo:" + itemInfo.itemTitle);
					history.add(0, itemInfo);
				} else if (cacheName.equals("collectData")) {

					// 处理收藏
					if (this.collectLists.get(itemInfo.itemType) != null) {
						ArrayList collectList = (ArrayList) collectLists
								.get(itemInfo.itemType);
						collectList.add(0, itemInfo);

					}
					if (this.collectItemLists.get(itemInfo.itemType) != null) {
						ArrayList collectItemList = (ArrayList) collectItemLists
								.get(itemInfo.itemType);
						collectItemList.add(0, CommonUtil.toHistoryItem(itemInfo));
					}

				}

				cursor.moveToNext();
			}

		}
		cursor.close();
	}

	/**
	 * Returns the live list, or null for an unknown type or before loadCollections("collectData")
	 * has run.
	 */
	public ArrayList getCollectList(String type) {

		return (ArrayList) collectLists.get(type);
	}

	/**
	 * Same lookup rules as getCollectList.
	 */
	public ArrayList getCollectItemList(String type) {

		return (ArrayList) collectItemLists.get(type);
	}

	/**
	 * name is concatenated into the SQL, so it must be one of the table names created in onCreate.
	 */
	public void clearTable(String name) {
		getWritableDatabase().execSQL("delete from " + name);
	}

	/**
	 * Only adds synchronization on this helper around the superclass call.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once for a new database file. The two item tables share one 16-column layout, and
		// loadCollections reads by position in that layout.
		db.execSQL("create table mainHttpData(key text, content text, time integer)");
		db.execSQL("create table listHttpData(key text, content text, time integer)");
		db.execSQL("create table historyData"
				+ "(isHD integer,duration integer,viewDuration integer,offLineFlag integer,playOver integer,episodeCount text, "
				+ "viewEpisode text,updateEpisode text,linkData text,sid text,episodeSid text,imgUrl text,itemTitle text,itemType text,itemTime text,score text)");
		db.execSQL("create table collectData"
				+ "(isHD integer,duration integer,viewDuration integer,offLineFlag integer,playOver integer,episodeCount text, "
				+ "viewEpisode text,updateEpisode text,linkData text,sid text,episodeSid text,imgUrl text,itemTitle text,itemType text,itemTime text,score text)");
		LogReporter.logError(tag, "create tab");
	}

	/**
	 * The constructor passes version 1, so this is not called for existing version-1 files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
