/*
 * Stores the app's local viewing data in one SQLite file: play progress, watch history,
 * favourites, saved matches, tag subscriptions and several short saved lists. Callers get the
 * single helper from getInstance. Write methods look a key up first and then update, insert or
 * delete-and-reinsert, because the tables have no unique keys. Read methods turn cursor rows back
 * into model objects. Five lists are also mirrored in static ArrayLists that a load method must
 * refill before its getter shows the table's contents. onCreate builds the current schema, and
 * onUpgrade brings older files forward.
 */
package com.quadarix.account2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.account.LoginInfo;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ReservationManager;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.ActionInfo;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CollectItem;
import com.quadarix.model.FilterCollection;
import com.quadarix.model.FilterData;
import com.quadarix.model.KeyValue;
import com.quadarix.model.PairInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.PlayStats;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate the first time the file is opened and
 * onUpgrade when the stored version is lower than the one passed to super.
 */
public class MoreTvDatabase extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance. The private constructor means this is the only instance the
	 * class itself ever creates.
	 */
	private static MoreTvDatabase instance = null;
	/**
	 * In-memory copy of mySportRecord. loadMySports refills it, getMySports returns it, and
	 * saveMySport clears it only for operation 2 with a null program.
	 */
	private static ArrayList sportList = new ArrayList();
	/**
	 * In-memory copy of mvCollectRecord. loadMvCollects refills it in table order and
	 * getMvCollects returns it. saveMvCollect never touches it.
	 */
	private static ArrayList mvCollectList = new ArrayList();
	/**
	 * Set by a non-forced loadChildrenSongs so that later non-forced loads skip the query.
	 * resetChildrenSongCache sets it back to false.
	 */
	private static boolean childrenLoaded = false;
	/**
	 * In-memory copy of childrenSongRecord. Unlike the other cached lists, saveChildrenSong adds
	 * to and removes from it directly, so it can change between loads.
	 */
	private static ArrayList childrenSongs = new ArrayList();
	/**
	 * Holds the sid of each entry in sportList, in the same order. Both lists are filled and
	 * cleared together.
	 */
	private static ArrayList sportSids = new ArrayList();
	/**
	 * Holds the sid of each entry in mvCollectList, in the same order. getMvCollectSids returns
	 * this list itself, not a copy.
	 */
	private static ArrayList mvCollectSids = new ArrayList();
	/**
	 * Holds the sid of each entry in childrenSongs. It is kept in step by loadChildrenSongs,
	 * saveChildrenSong and removeCachedChildrenSong.
	 */
	private static ArrayList childrenSongSids = new ArrayList();
	/**
	 * Filled by loadShortRecords or loadShortRecordsByType, in reverse table order. Each load
	 * replaces the previous contents, so a type-filtered load hides the other types until the next
	 * full load.
	 */
	private static ArrayList shortRecords = new ArrayList();
	/**
	 * Holds the sid of each entry in shortRecords, in the same order.
	 */
	private static ArrayList shortSids = new ArrayList();
	/**
	 * Filled by loadMessages and returned as-is by getMessages. saveMessages writes only to the
	 * table, so new messages show up here after the next loadMessages.
	 */
	private static ArrayList messages = new ArrayList();
	List extraList;
	/**
	 * Monitor held by the history, collect and history-extra methods, so one thread's existence
	 * check and the write that follows are not interleaved with another thread's.
	 */
	private Object lock;

	/**
	 * Private, so the rest of the app reaches the database only through getInstance.
	 */
	private MoreTvDatabase(Context context) {
		super(context, "moretv_data", null, 17); // 数据库版本号最新17
		this.extraList = new ArrayList();
		this.lock = new Object();
	}

	/**
	 * Static synchronized, so two threads calling at once still create only one helper. After the
	 * first call the context argument is ignored.
	 */
	public static synchronized MoreTvDatabase getInstance(Context context) {
		if (null == MoreTvDatabase.instance) {
			MoreTvDatabase.instance = new MoreTvDatabase(context);
		}
		return MoreTvDatabase.instance;
	}

	/**
	 * Upserts the playOver flag for one sid into historyRecordExtra. putHistoryRecord calls it
	 * while already holding lock, which works because Java monitors are reentrant.
	 * isHistoryPlayOver later reads the stored value and treats 1 as true.
	 */
	private void putHistoryExtra(CollectItem collectitem) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("sid", collectitem.sid);
		contentvalues.put("playOver", Boolean.valueOf(collectitem.playOver));
		synchronized (this.lock) {
			try {
				// Selects only sid, because the cursor is used purely to test whether a row for
				// this sid exists.
				Cursor cursor = this.getReadableDatabase().query("historyRecordExtra",
						new String[] { "sid" }, "sid = ?",
						new String[] { collectitem.sid }, (String) null,
						(String) null, (String) null);
				boolean exists = cursor.moveToFirst();
				// The cursor is closed before the write so that no read cursor is left open on the
				// table being changed.
				cursor.close();
				if (exists) {
					this.getWritableDatabase().update("historyRecordExtra",
							contentvalues, "sid = ?",
							new String[] { collectitem.sid });
				} else {
					this.getWritableDatabase().insert("historyRecordExtra",
							(String) null, contentvalues);
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
	}

	/**
	 * Reads every collectRecord row and builds several views of the same data in one pass. Rows
	 * come oldest first by dateTime, and every list insert goes to index 0, so each list ends up
	 * newest first. recommendations holds all items, favorites all sids, history the sids of
	 * episodic types, idIndex the items per type and typeIndex the sids per type. nameIndex holds
	 * ProgramItems for movie or hot-channel rows, and extraIndex holds their sids.
	 */
	public FilterCollection getCollectRecords() {
		FilterCollection res = new FilterCollection();
		HashMap typeSetCollect = new HashMap();
		HashMap sids_type_map = new HashMap();
		HashMap DataMap = new HashMap();
		HashMap DataSourceMap = new HashMap();

		ArrayList tvSids = new ArrayList();
		ArrayList sidAll = new ArrayList();
		ArrayList itemsAll = new ArrayList();

		// The pattern must match both CommonUtil.getCurrentTimeText and the stored effectiveTime
		// strings. If the current time fails to parse, curDate stays null and no row can get
		// hasUpdate set to true.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = null;
		try {
			curDate = formatter.parse(CommonUtil.getCurrentTimeText());
		} catch (ParseException e) {
		}

		SQLiteDatabase db = getReadableDatabase();
		// dateTime is sorted as text. That is chronological only because the stored values use a
		// fixed-width, most-significant-first layout like the pattern above.
		Cursor cursor = db.query("collectRecord", null, null, null, null, null,
				"dateTime ASC");
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		// On an empty table moveToFirst returns false, and the loop below never runs because
		// getCount is 0.
		cursor.moveToFirst();
		int sidColumndIndex = cursor.getColumnIndex("sid");
		int durationColumndIndex = cursor.getColumnIndex("duration");
		int viewDurationColumndIndex = cursor.getColumnIndex("viewDuration");
		int episodeCountColumndIndex = cursor.getColumnIndex("episodeCount");
		int viewEpisodeColumndIndex = cursor.getColumnIndex("viewEpisode");
		int linkDataIndex = cursor.getColumnIndex("linkData");
		int episodeSidColumndIndex = cursor.getColumnIndex("episodeSid");
		int imgUrlColumndIndex = cursor.getColumnIndex("imgUrl");
		int titleColumndIndex = cursor.getColumnIndex("title");
		int typeColumndIndex = cursor.getColumnIndex("type");
		int dateTimeColumndIndex = cursor.getColumnIndex("dateTime");
		int scoreColumndIndex = cursor.getColumnIndex("score");
		int updateEpisodeIndex = cursor.getColumnIndex("updateEpisode");
		int isHdcolumIndex = cursor.getColumnIndex("isHd");
		int tagCodeIndex = cursor.getColumnIndex("tagCode");
		int tagIconCodeIndex = cursor.getColumnIndex("tagIconCode");
		int tagIconUrlIndex = cursor.getColumnIndex("tagIconUrl");
		int browseEpisodeIndex = cursor.getColumnIndex("browseEpisode");
		int effectiveTimeIndex = cursor.getColumnIndex("effectiveTime");

		Date effectiveDate = null;
		// The loop is driven by the row count. Each pass reads the current row and ends with
		// moveToNext.
		for (int i = 0; i < cursor.getCount(); i++) {
			String type = cursor.getString(typeColumndIndex);

			CollectItem item = new CollectItem();
			// type and contentType get the same column value, and the raw type read above is
			// reused as the key of the per-type maps.
			item.contentType = item.type = cursor.getString(typeColumndIndex);

			item.sid = cursor.getString(sidColumndIndex);
			item.second = cursor.getInt(viewDurationColumndIndex);
			item.viewEpisode = cursor.getString(viewEpisodeColumndIndex);
			item.duration = cursor.getInt(durationColumndIndex);
			item.title = cursor.getString(titleColumndIndex);
			item.dateTime = cursor.getString(dateTimeColumndIndex);
			item.episodeCount = cursor.getString(episodeCountColumndIndex);
			item.episodeSid = cursor.getString(episodeSidColumndIndex);
			item.imgUrl = cursor.getString(imgUrlColumndIndex);
			item.isHd = cursor.getInt(isHdcolumIndex);
			item.linkData = cursor.getString(linkDataIndex);
			item.selected = false;
			item.playOver = false;
			item.score = cursor.getString(scoreColumndIndex);
			item.tagCode = cursor.getString(tagCodeIndex);
			item.tagIconCode = cursor.getString(tagIconCodeIndex);
			item.tagIconUrl = cursor.getString(tagIconUrlIndex);
			item.updateEpisode = cursor.getString(updateEpisodeIndex);
			item.tagCode = cursor.getString(tagCodeIndex);
			item.effectiveTime = cursor.getString(effectiveTimeIndex);
			item.browseEpisode = cursor.getString(browseEpisodeIndex);

			String browseEpisode = cursor.getString(browseEpisodeIndex);

			// Only these type values count as episodic. Their sids go into tvSids, which is
			// returned as res.history.
			if (item.type.equals("tv") || item.type.equals("comic")
					|| item.type.equals("jilu") || item.type.equals("zongyi")
					|| item.type.equals("kids")) {

				tvSids.add(item.sid);
			}
			// A blank tagIconCode on an HD row becomes "LG". A null tagIconCode stays null, and a
			// non-blank code is kept as it is.
			if (null != item.tagIconCode) {
				if (item.tagIconCode.length() == 0 && item.isHd == 1) {
					item.tagIconCode = "LG";
				}

			}
			item.selected = false;
			// hasUpdate is false when the episode count already equals the latest updateEpisode,
			// or for movies. It is also false when the last browsed episode equals updateEpisode.
			// Otherwise it becomes true only if effectiveTime parses to a moment 0 to 30 whole
			// days before now.
			if (item.episodeCount.equals(item.updateEpisode) || item.type.equals("movie")) {

				item.hasUpdate = false;

			} else {
				if (null != browseEpisode
						&& browseEpisode.equals(item.updateEpisode)) {
					item.hasUpdate = false;
				} else {
					if (null != item.effectiveTime && item.effectiveTime.length() > 0
							&& null != curDate) {
						effectiveDate = null;
						try {
							effectiveDate = formatter.parse(item.effectiveTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (null != effectiveDate) {
							// Milliseconds are divided by 3,600,000 to get hours, then by 24 to
							// get days, with Java integer division. For example, 45 hours ago
							// gives 45/24 = 1 day and counts, while 31 days ago fails the check. A
							// time 5 hours in the future gives -5/24 = 0, which also passes.
							long effectiveTime = (curDate.getTime() - effectiveDate
									.getTime()) / (3600 * 1000) / 24;
							if (effectiveTime >= 0 && effectiveTime <= 30) {

								item.hasUpdate = true;

							}
						}
					}
				}
			}

			// Inserting at index 0 reverses the oldest-first cursor order into newest-first lists.
			itemsAll.add(0, item);
			sidAll.add(0, item.sid);

			// Each type gets its own item list and sid list, both created on first use and filled
			// in the same order.
			if (typeSetCollect.get(type) == null)
				typeSetCollect.put(type, new ArrayList());
			((ArrayList) typeSetCollect.get(type)).add(0, item);
			if (sids_type_map.get(type) == null)
				sids_type_map.put(type, new ArrayList());
			((ArrayList) sids_type_map.get(type)).add(0, item.sid);
			// Only movies and rows whose tagCode is a hot channel enter DataMap. The DataMap and
			// DataSourceMap lists for a type are created together, so their indexes line up.
			if (type.equals("movie") || CommonUtil.isHotChannel(item.tagCode)) {
				if (DataMap.get(type) == null) {
					DataMap.put(type, new ArrayList());
					DataSourceMap.put(type, new ArrayList());
				}
				ProgramItem mp = CommonUtil.toHistoryItem(item);
				// Hot-channel rows are taken while their type's list has fewer than 6 entries,
				// with tabType 3 for tv content and 1 otherwise. Rows arrive oldest first, so the
				// six kept are the six oldest, shown newest first. A later hot-channel movie still
				// enters through the movie branch with tabType 0, while other hot-channel rows
				// past six are dropped.
				if (CommonUtil.isHotChannel(item.tagCode)
						&& ((ArrayList) DataMap.get(type)).size() < 6) {
					if (mp.contentType.equals("tv")) {
						mp.tabType = 3;
					} else {
						mp.tabType = 1;
					}
					((ArrayList) DataMap.get(type)).add(0, mp);
					((ArrayList) DataSourceMap.get(type)).add(0, mp.sid);
				} else {
					if (type.equals("movie")) {
						mp.tabType = 0;
						((ArrayList) DataMap.get(type)).add(0, mp);
						((ArrayList) DataSourceMap.get(type)).add(0, mp.sid);
					}
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		// The results are copied into FilterCollection fields whose names do not describe their
		// contents. The mapping from each local list to its field is the one written here.
		res.extraIndex = DataSourceMap;
		res.favorites = sidAll;
		res.nameIndex = DataMap;
		res.idIndex = typeSetCollect;
		res.typeIndex = sids_type_map;
		res.history = tvSids;
		res.recommendations = itemsAll;
		return res;
	}

	/**
	 * Saves, deletes or clears rows in matchRecord and keeps ReservationManager's bookings in
	 * step. The helper is closed at the end of every call, so the next database access reopens the
	 * file.
	 */
	public void saveMatchRecord(int operation, SportEvent event) {
		SQLiteDatabase database;
		try {
			if (event != null) {
				// The sid lookup runs before the operation is checked. Operations 0 and 1 use it
				// to know whether a row already exists.
				Cursor matchRecordCursor = this.getReadableDatabase().query(
						"matchRecord", new String[] { "sid" }, "sid = ?",
						new String[] { event.sid }, (String) null,
						(String) null, (String) null);
				// Operation 0 saves the event and adds a reservation. Operation 1 deletes the row
				// and removes the reservation only if the row existed. Operation 2 empties the whole
				// table. Any other value writes nothing.
				if (operation != 0) {
					if (operation != 1) {
						if (operation == 2) {
							// 清空此表
							database = this.getWritableDatabase();
							// With a non-null event, operation 2 still empties the whole table,
							// not just this event's row. No reservations are removed for the
							// deleted rows.
							database.execSQL("DELETE FROM matchRecord");
						}
					} else {
						if (matchRecordCursor.moveToFirst()) {
							this.getWritableDatabase().delete("matchRecord",
									"sid = ?", new String[] { event.sid });
							ReservationManager.removeReservation(event);
						}
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("matchState", Integer.valueOf(event.status));
					values.put("hasCollect", Boolean.valueOf(event.hasCollection));
					values.put("hasCourt", Boolean.valueOf(event.hasCourt));
					values.put("hasBespoken", Boolean.valueOf(event.hasChannel));
					values.put("hasjingcai", Boolean.valueOf(event.hasJingcai));
					values.put("sid", event.sid);
					values.put("title", event.title);
					values.put("homeCourt", event.homeCourt);
					values.put("awayCourt", event.awayCourt);
					values.put("homeScore", event.homeScore);
					values.put("awayScore", event.awayScore);
					values.put("homeLogo", event.homeLogo);
					values.put("awayLogo", event.awayLogo);
					values.put("homeLogoCode", event.homeLogoCode);
					values.put("awayLogoCode", event.awayLogoCode);
					values.put("matchTime", event.startTime);
					values.put("time", event.time);
					values.put("subTitle", event.subtitle);

					StringBuilder playList = new StringBuilder("");
					// If event.playlist is null, this throws before any row is deleted or
					// inserted. The catch then leaves the table and reservations unchanged.
					for (int index = 0; index < event.playlist.size(); ++index) {
						// Each playlist entry is written as name@#@code||. For example, entries
						// A/1 and B/2 become "A@#@1||B@#@2||", which getMatchRecords splits back
						// apart.
						playList.append(((KeyValue) event.playlist.get(index)).name).append("@#@")
								.append(((KeyValue) event.playlist.get(index)).code).append("||");
					}
					values.put("playList", playList.toString());
					// An existing row is deleted and a fresh one inserted. Every column is
					// therefore rewritten from this event, and nothing stays behind from the old
					// row.
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("matchRecord",
								"sid = ?", new String[] { event.sid });
					}
					this.getWritableDatabase().insert("matchRecord",
							(String) null, values);
					// The reservation is added after every save, including a re-save of a sid that
					// was already stored.
					ReservationManager.addReservation(event);
				}
				this.close();
			} else {
				// With no event, only operation 2 has any effect. It empties the table without
				// touching reservations.
				if (operation == 2) {
					database = this.getWritableDatabase();
					database.execSQL("DELETE FROM matchRecord");
				}
				this.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps childrenSongRecord and the static childrenSongs and childrenSongSids lists in step.
	 * Operation 0 also holds the table at 200 rows.
	 */
	public void saveChildrenSong(int operation, ProgramItem program) {
		try {
			// A null program can only mean operation 2, which clears both lists and the whole
			// table. Any other operation with a null program returns without doing anything.
			if (program == null) {
				if (operation == 2) {
					childrenSongs.clear();
					childrenSongSids.clear();
					SQLiteDatabase database = this.getWritableDatabase();
					database.execSQL("DELETE FROM childrenSongRecord");
					return;
				} else {
					return;
				}
			}

			Cursor matchRecordCursor = this.getReadableDatabase().query(
					"childrenSongRecord", new String[] { "sid" }, "sid = ?",
					new String[] { program.sid }, (String) null, (String) null,
					(String) null);
			// Operation 0 saves or re-saves, 1 deletes an existing sid, and 2 empties the whole
			// table. Operations 1 and 2 also update the in-memory lists.
			if (operation != 0) {
				if (operation != 1) {
					if (operation == 2) {
						// 清空此表
						SQLiteDatabase database = this.getWritableDatabase();
						database.execSQL("DELETE FROM childrenSongRecord");
						childrenSongs.clear();
						childrenSongSids.clear();
					}
				} else {
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("childrenSongRecord",
								"sid = ?", new String[] { program.sid });
						// Removes the entry using ProgramItem's own equality, while the sid list
						// is matched by string. removeCachedChildrenSong, by contrast, matches
						// entries by sid.
						childrenSongs.remove(program);
						childrenSongSids.remove(program.sid);
					}
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("duration", Integer.valueOf(program.duration));
				values.put("sid", program.sid);
				values.put("title", program.title);
				values.put("imgUrl", program.imgUrl);
				values.put("contentType", program.contentType);
				values.put("source", program.source);
				// For a sid already stored, the old row is deleted and the lists are left alone,
				// since they already hold it. A new sid is added to both lists before its row is
				// written.
				if (matchRecordCursor.moveToFirst()) {
					this.getWritableDatabase().delete("childrenSongRecord",
							"sid = ?", new String[] { program.sid });
				} else {
					childrenSongs.add(program);
					childrenSongSids.add(program.sid);
				}

				// The count is taken after any delete above and before the insert, so the row
				// being saved can never be the one evicted. For example, 200 rows plus a new sid
				// gives one eviction and then an insert, for 200 again. Re-saving a stored sid in
				// a full table gives a delete to 199, no eviction, then an insert back to 200.
				Cursor allCursor = this.getReadableDatabase().query(
						"childrenSongRecord", null, null, null, null, null,
						null);
				if (allCursor.getCount() >= 200) {
					if (allCursor.moveToLast()) {
						// Column 1 is sid, from the create-table order duration, sid, title and so
						// on.
						String evictedSid = allCursor.getString(1);
						this.getWritableDatabase().delete("childrenSongRecord",
								"sid = ?",
								new String[] { evictedSid });
						// The evicted sid is also dropped from the in-memory lists, so the cache
						// does not keep an entry whose row has gone.
						removeCachedChildrenSong(evictedSid);
					}
				}
				this.getWritableDatabase().insert("childrenSongRecord",
						(String) null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the list backwards so that removing by index does not shift entries that are still to
	 * be checked. Every entry with this sid is removed from childrenSongs.
	 * ArrayList.remove(Object) removes only the first matching sid from childrenSongSids.
	 */
	private static void removeCachedChildrenSong(String sid) {
		for (int i = childrenSongs.size() - 1; i >= 0; --i) {
			ProgramItem cached = (ProgramItem) childrenSongs.get(i);
			if (cached.sid != null && cached.sid.equals(sid)) {
				childrenSongs.remove(i);
			}
		}
		childrenSongSids.remove(sid);
	}

	/**
	 * Saves a subscribed tag in myProgramTag. The token is stored as the tag, userId is always the
	 * empty string, and valid becomes updateState 1 or 0. getAllProgramTags and getProgramTag map
	 * the row back the same way, with updateTime returned as refreshToken.
	 */
	public void saveProgramTag(LoginInfo tagInfo) {
		ContentValues values = new ContentValues();
		values.put("userId", "");
		values.put("tag", tagInfo.token);

		boolean updated = tagInfo.valid;
		int updateState = 1;
		if (!updated) {
			updateState = 0;
		}

		try {
			values.put("updateState", Integer.valueOf(updateState));

			Cursor cursor = this.getReadableDatabase().query("myProgramTag",
					null, " tag = ?", new String[] { tagInfo.token }, null, null, null);
			// An existing tag keeps its stored updateTime, because only userId, tag and
			// updateState are rewritten.
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("myProgramTag", values,
						" tag = ?", new String[] { tagInfo.token });
			} else {
				// A new tag is stamped with the server clock at minute precision.
				// DateFormat.format accepts a Number and treats it as epoch milliseconds.
				String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(Long.valueOf(TimeServerHelper
								.getServerTimeMillis()));
				values.put("updateTime", updateTime);
				this.getWritableDatabase().insert("myProgramTag", (String) null,
						values);
			}
		} catch (Exception e) {
			LogReporter
					.logError("accountlog", " SQLException  saveProgramTag  e：" + e.toString());
		}
	}

	/**
	 * Adds an item to collectRecord only when its sid is not stored yet. An existing row is left
	 * exactly as it was, so later changes to the item are not saved here. isHd, linkData and
	 * effectiveTime are not written, so a new row leaves them empty.
	 */
	public void putCollectRecord(CollectItem item) {
		ContentValues values = new ContentValues();
		values.put("sid", item.sid);
		values.put("title", item.title);
		values.put("episodeCount", item.episodeCount);
		values.put("imgUrl", item.imgUrl);
		// The type column is filled from contentType. getCollectRecords reads it back into both
		// type and contentType.
		values.put("type", item.contentType);
		values.put("viewEpisode", item.viewEpisode);
		values.put("viewDuration", Integer.valueOf(item.second));
		values.put("duration", Integer.valueOf(item.duration));
		values.put("updateEpisode", item.updateEpisode);
		values.put("episodeSid", item.episodeSid);
		values.put("dateTime", item.dateTime);
		values.put("tagCode", item.tagCode);
		values.put("tagIconUrl", item.tagIconUrl);
		values.put("tagIconCode", item.tagIconCode);
		values.put("browseEpisode", item.browseEpisode);
		values.put("score", item.score);

		synchronized (this.lock) {
			try {
				Cursor cursor = this.getReadableDatabase().query("collectRecord",
						new String[] { "sid" }, "sid = ?",
						new String[] { item.sid }, null, null, null);
				if (!cursor.moveToFirst()) {
					this.getWritableDatabase().insert("collectRecord", (String) null,
							values);
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"putCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

		}
	}

	/**
	 * Upserts player settings per channelCode, and does nothing when params or its channelCode is
	 * null. There is no try/catch, so a database error reaches the caller.
	 */
	public void putLivePlayRecord(PlayParams params) {
		if (params != null && params.channelCode != null) {
			ContentValues values = new ContentValues();
			values.put("channelCode", params.channelCode);
			values.put("sourcePosition", Integer.valueOf(params.sourcePosition));
			values.put("playerType", Integer.valueOf(params.playerType));
			values.put("videoScale", Integer.valueOf(params.videoScale));
			Cursor cursor = this.getReadableDatabase().query("livePlayRecord",
					new String[] { "channelCode" }, "channelCode = ?",
					new String[] { params.channelCode }, null, null, null);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("livePlayRecord", values,
						"channelCode = ?", new String[] { params.channelCode });
			} else {
				this.getWritableDatabase().insert("livePlayRecord", null, values);
			}

			cursor.close();
		}
	}

	/**
	 * Writes playRecordExtra first, which happens only for a nonzero position, then upserts the
	 * playRecord row for this sid.
	 */
	public void putPlayRecord(PlayRecord record) {
		this.putPlayRecordExtra(record);

		ContentValues values = new ContentValues();
		values.put("sid", record.sid);
		values.put("title", record.title);
		values.put("episodeCount", Integer.valueOf(record.episodeCount));
		values.put("playPosition", Integer.valueOf(record.playPosition));
		values.put("totalTime", Integer.valueOf(record.totalTime));
		values.put("currentEpisode", record.currentEpisode);
		values.put("currentEpisodeSid", record.currentEpisodeSid);
		values.put("collectState", Integer.valueOf(record.collectState));
		values.put("source", record.source);
		values.put("definition", record.definition);
		values.put("videoScale", Integer.valueOf(record.videoScale));
		try {
			Cursor cursor = this.getReadableDatabase().query("playRecord",
					new String[] { "sid" }, "sid = ?",
					new String[] { record.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				// On update, a null extendState is left out, so the stored value survives. On
				// insert it is always written, even when null.
				if (record.extendState != null) {
					values.put("extendState", record.extendState);
				}
				this.getWritableDatabase().update("playRecord", values, "sid = ?",
						new String[] { record.sid });
			} else {
				values.put("extendState", record.extendState);
				this.getWritableDatabase().insert("playRecord", null, values);
			}
			cursor.close();
		} catch (Exception e) {
			LogReporter.logError("DBHelper",
					"putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}

	}

	/**
	 * Upserts one cloudPlayRecord row per sid with position, subtitle path and player settings.
	 * getCloudPlayRecord reads it back by column name.
	 */
	public void putCloudPlayRecord(CloudPlayRecord record) {
		ContentValues values = new ContentValues();
		values.put("sid", record.sid);
		values.put("title", record.title);
		values.put("playPosition", Integer.valueOf(record.playPosition));
		values.put("totalTime", Integer.valueOf(record.totalTime));
		values.put("collectState", Integer.valueOf(record.collectState));
		values.put("definition", record.definition);
		values.put("playType", Integer.valueOf(record.playType));
		values.put("videoScale", Integer.valueOf(record.videoScale));
		values.put("srtPath", record.srtPath);
		values.put("srtIndex", Integer.valueOf(record.srtIndex));
		try {
			Cursor cursor = this.getReadableDatabase().query("cloudPlayRecord",
					new String[] { "sid" }, "sid = ?",
					new String[] { record.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("cloudPlayRecord", values,
						"sid = ?", new String[] { record.sid });
			} else {
				this.getWritableDatabase().insert("cloudPlayRecord", (String) null,
						values);
			}
			cursor.close();
		} catch (Exception e) {
			LogReporter.logError("DBHelper",
					"putCloudPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}

	}

	/**
	 * Upserts subtitle style settings per sid. getCloudSubtitle returns a default PlayStats when
	 * no row exists.
	 */
	public void putCloudSubtitle(PlayStats subtitle) {
		ContentValues values = new ContentValues();
		values.put("sid", subtitle.sid);
		values.put("size", Integer.valueOf(subtitle.size));
		values.put("color", Integer.valueOf(subtitle.color));
		values.put("position", Integer.valueOf(subtitle.position));
		values.put("thickness", Integer.valueOf(subtitle.thickness));
		values.put("delay", Float.valueOf(subtitle.delay));
		try {
			Cursor cursor = this.getReadableDatabase().query("cloudPlaySubtitle",
					new String[] { "sid" }, "sid = ?",
					new String[] { subtitle.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("cloudPlaySubtitle", values,
						"sid = ?", new String[] { subtitle.sid });
			} else {
				this.getWritableDatabase().insert("cloudPlaySubtitle",
						(String) null, values);
			}
			cursor.close();
		} catch (Exception e) {
			LogReporter.logError("DBHelper",
					"putCloudPlaySubtitle数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}

	}

	/**
	 * Upserts the sort index per sid, and does nothing for a null sortInfo or sid.
	 * getDetailPageSortIndex returns 0 when no row is stored.
	 */
	public void putDetailPageSort(PairInfo sortInfo) {
		if (sortInfo != null && sortInfo.sid != null) {
			ContentValues values = new ContentValues();
			values.put("sid", sortInfo.sid);
			values.put("sortIndex", Integer.valueOf(sortInfo.sortIndex));
			Cursor cursor = this.getReadableDatabase().query("detailPageSortRecord",
					new String[] { "sid" }, "sid = ?",
					new String[] { sortInfo.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("detailPageSortRecord", values,
						"sid = ?", new String[] { sortInfo.sid });
			} else {
				this.getWritableDatabase().insert("detailPageSortRecord",
						(String) null, values);
			}

			cursor.close();
		}
	}

	/**
	 * The sid is passed as a bound argument, so every collectRecord row with that sid is removed
	 * and the text is never parsed as SQL.
	 */
	public void deleteCollectRecord(String sid) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM collectRecord where sid = ?", new Object[] { sid });
	}

	/**
	 * Records that a program was viewed under a tag, in myTagProgram. Before writing, it trims the
	 * table when it holds more than 200 rows. insertTime comes from the server clock, and
	 * re-viewing an existing pair refreshes it, which moves that pair away from eviction.
	 */
	public void saveViewTagProgram(String tag, ProgramItem program) {
		ContentValues values = new ContentValues();
		values.put("userId", "");
		values.put("tag", tag);
		values.put("sid", program.sid);
		values.put("updateTime", program.updateTime);
		values.put("insertTime",
				Long.valueOf(TimeServerHelper.getServerTimeMillis()));
		try {
			Cursor cursor = this.getReadableDatabase().query("myTagProgram", null,
					null, null, null, null, " insertTime ASC");
			// Only a count above 200 triggers eviction. A new pair added at 200 leaves 201 rows,
			// and each later new pair removes one and adds one, so the table settles at 201.
			if (cursor.getCount() > 200) {
				// drop the oldest entry once the table is full
				cursor.moveToNext();
				String delTag = cursor.getString(cursor.getColumnIndex("tag"));
				String delId = cursor.getString(cursor.getColumnIndex("sid"));
				String delTime = cursor.getString(cursor.getColumnIndex("updateTime"));
				SQLiteDatabase database = this.getWritableDatabase();
				// Removes every row with the evicted tag and sid pair, not just the one read.
				database.execSQL("DELETE FROM myTagProgram where tag=? and sid=?",
						new Object[] { delTag, delId });
				ContentValues tagValues = new ContentValues();
				tagValues.put("tag", delTag);
				tagValues.put("updateTime", delTime);
				// The evicted program's updateTime is copied onto its tag's row in myProgramTag,
				// so the tag keeps a trace of the evicted entry's time.
				this.getWritableDatabase().update("myProgramTag", tagValues,
						" tag = ?", new String[] { delTag });
			}

			cursor = this.getReadableDatabase().query("myTagProgram", null,
					" tag = ? and sid = ? ",
					new String[] { tag, program.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				this.getWritableDatabase().update("myTagProgram", values,
						" tag = ? and sid = ? ",
						new String[] { tag, program.sid });
			} else {
				this.getWritableDatabase().insert("myTagProgram", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog",
					" SQLException  saveViewTagProgram  e：" + e.toString());
		}

	}

	/**
	 * Writes the given episode value to every collectRecord row with this sid under the shared
	 * lock. If no row matches, nothing is inserted.
	 */
	public void updateCollectRecord(String updateEpisode, String sid) {
		synchronized (this.lock) {
			ContentValues values = new ContentValues();
			values.put("updateEpisode ", updateEpisode);
			try {
				this.getWritableDatabase().update("collectRecord", values,
						"sid = ?", new String[] { sid });
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"updateCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

		}
	}

	/**
	 * Sets updateEpisode and effectiveTime on historyRecord rows for this sid. getHistoryRecords
	 * uses effectiveTime in its 30-day hasUpdate check. If no row matches, nothing is inserted.
	 */
	public void updateHistoryEffectiveTime(String updateEpisode, String effectiveTime, String sid) {
		synchronized (this.lock) {
			ContentValues values = new ContentValues();
			values.put("updateEpisode", updateEpisode);
			values.put("effectiveTime", effectiveTime);
			try {
				this.getWritableDatabase().update("historyRecord", values,
						"sid = ?", new String[] { sid });
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"updateHistoryRecord2数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

		}
	}

	/**
	 * Iterates from the last message to the first, so the list's first message is inserted last.
	 * loadMessages reverses table order, so that first message also ends up first in the loaded
	 * list. Each message is handled in its own try, so one failure is logged and the loop
	 * continues with the next.
	 */
	public void saveMessages(ArrayList messageList) {
		int index;
		for (index = messageList.size() - 1; index >= 0; --index) {
			try {
				ContentValues values = new ContentValues();
				ActionInfo mi = (ActionInfo) messageList.get(index);
				values.put("type", Integer.valueOf(mi.type));
				values.put("sid", mi.sid);
				values.put("title", mi.title);
				values.put("content", mi.content);
				values.put("url", mi.url);
				values.put("createTime", mi.createTime);
				values.put("icon", mi.icon);
				Cursor cursor = this.getReadableDatabase().query("msgRecord",
						new String[] { "sid" }, "sid = ?",
						new String[] { mi.sid }, null, null, null);
				// An earlier row with the same sid is removed first, so a repeated message
				// replaces the old one instead of being stored twice.
				if (cursor.moveToFirst()) {
					this.getWritableDatabase().delete("msgRecord", "sid = ?",
							new String[] { mi.sid });
				}
				cursor.close();

				cursor = this.getReadableDatabase().query("msgRecord", null, null,
						null, null, null, null);
				// At 40 or more rows, one row is removed before the insert. For example, 40 rows
				// plus a new sid goes to 39, then back to 40.
				if (cursor.getCount() >= 40) {
					// The removed row is the cursor's first, which for this unordered query is
					// normally the earliest stored row.
					cursor.moveToFirst();
					this.getWritableDatabase().delete("msgRecord",
							"sid = ? and createTime = ?",
							new String[] { cursor.getString(1), cursor.getString(5) });
				}
				cursor.close();

				this.getWritableDatabase().insert("msgRecord", null, values);
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "saveMsgDatas error");
			}

		}
	}

	/**
	 * A forced load always requeries and leaves childrenLoaded unchanged. A non-forced load runs
	 * only until the flag is set, which it does at its first run. Both lists are rebuilt in table
	 * order from the columns at positions 0 to 6.
	 */
	public void loadChildrenSongs(boolean forceReload) {
		if (forceReload || !MoreTvDatabase.childrenLoaded) {
			if (!forceReload) {
				MoreTvDatabase.childrenLoaded = true;
			}
			MoreTvDatabase.childrenSongs.clear();
			MoreTvDatabase.childrenSongSids.clear(); // 成员变量是分配了内存空间的，不会为null

			Cursor cursor = this.getReadableDatabase().query("childrenSongRecord",
					null, null, null, null, null, null);
			LogReporter.logDebug("DBHelper", "cursor.getCount():"
					+ cursor.getCount());
			if (cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); ++index) {
					ProgramItem item = new ProgramItem();
					item.duration = cursor.getInt(0);
					item.sid = cursor.getString(1);
					item.title = cursor.getString(2);
					item.imgUrl = cursor.getString(3);
					item.contentType = cursor.getString(4);
					item.source = cursor.getString(5);
					item.createDate = cursor.getString(6);
					MoreTvDatabase.childrenSongs.add(item);
					MoreTvDatabase.childrenSongSids.add(item.sid);
					cursor.moveToNext();
				}
			}
		}
	}

	/**
	 * Returns true when matchRecord has a row for this event's sid and its matchTime parses. As a
	 * side effect, it copies the stored matchTime into event.startTime before parsing.
	 */
	public boolean isMatchRecordPresent(SportEvent event) {
		try {
			Cursor cursor = this.getReadableDatabase().query("matchRecord", null,
					"sid = ?", new String[] { event.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				event.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				// an unparsable match time counts as no record
				format.parse(event.startTime).getTime();
				TimeServerHelper.getServerTimeMillis();
				return true;
			}

			// Reached only when no row matched. The helper is closed there, but it stays open on
			// the true path.
			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns a new ProgramItem with the given sid and, when a tag and sid row exists, its stored
	 * updateTime. Otherwise updateTime is left at its default, and errors are logged.
	 */
	public ProgramItem getTagProgramInfo(String tag, ProgramItem program) {
		ProgramItem item = new ProgramItem();
		item.sid = program.sid;
		try {
			Cursor cursor = this.getReadableDatabase().query("myTagProgram",
					null, " tag = ? and sid = ? ",
					new String[] { tag, program.sid }, null, null, null);
			if (cursor.moveToFirst()) {
				item.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			}
		} catch (Exception e2) {
			LogReporter.logError("accountlog",
					" SQLException  getTagProgramInfo  e：" + e2.toString());
		}
		return item;
	}

	/**
	 * Returns one LoginInfo per myProgramTag row: tag becomes token, updateTime becomes
	 * refreshToken, and updateState equal to 1 becomes valid. An empty table or an error gives an
	 * empty list.
	 */
	public ArrayList getAllProgramTags(boolean refresh) {
		ArrayList tags = new ArrayList();
		try {
			Cursor cursor = this.getReadableDatabase().query("myProgramTag", null,
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				LoginInfo tagInfo = new LoginInfo();
				tagInfo.token = cursor.getString(cursor.getColumnIndex("tag"));
				tagInfo.refreshToken = cursor.getString(cursor.getColumnIndex("updateTime"));
				tagInfo.valid = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
				tags.add(tagInfo);
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog",
					" SQLException  getAllProgramTag  e：" + e.toString());
		}

		return tags;
	}

	/**
	 * Works like saveMatchRecord but on sportMatchRecord. When playlist is null, the playList
	 * column is left out and the row stores it as null, which getSportMatchRecords handles.
	 */
	public void saveSportMatch(int operation, SportEvent event) {
		SQLiteDatabase database;
		try {
			if (event != null) {
				Cursor matchRecordCursor = this.getReadableDatabase().query(
						"sportMatchRecord", new String[] { "sid" },
						"sid = ?", new String[] { event.sid }, (String) null,
						(String) null, (String) null);
				if (operation != 0) {
					if (operation != 1) {
						if (operation == 2) {
							// 清空此表
							database = this.getWritableDatabase();
							database.execSQL("DELETE FROM sportMatchRecord");
						}
					} else {
						if (matchRecordCursor.moveToFirst()) {
							this.getWritableDatabase().delete("sportMatchRecord",
									"sid = ?", new String[] { event.sid });
							ReservationManager.removeReservation(event);
						}
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("matchState", Integer.valueOf(event.status));
					values.put("hasCollect", Boolean.valueOf(event.hasCollection));
					values.put("hasCourt", Boolean.valueOf(event.hasCourt));
					values.put("hasBespoken", Boolean.valueOf(event.hasChannel));
					values.put("hasjingcai", Boolean.valueOf(event.hasJingcai));
					values.put("sid", event.sid);
					values.put("title", event.title);
					values.put("homeCourt", event.homeCourt);
					values.put("awayCourt", event.awayCourt);
					values.put("homeScore", event.homeScore);
					values.put("awayScore", event.awayScore);
					values.put("homeLogo", event.homeLogo);
					values.put("awayLogo", event.awayLogo);
					values.put("homeLogoCode", event.homeLogoCode);
					values.put("awayLogoCode", event.awayLogoCode);
					values.put("matchTime", event.startTime);
					values.put("time", event.time);
					values.put("subTitle", event.subtitle);

					if (event.playlist != null) {
						StringBuilder playList = new StringBuilder("");
						int size = event.playlist.size();
						int index;
						for (index = 0; index < size; ++index) {
							playList.append(((KeyValue) event.playlist.get(index)).name).append("@#@")
									.append(((KeyValue) event.playlist.get(index)).code).append("||");
						}
						values.put("playList", playList.toString());
					}
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("sportMatchRecord",
								"sid = ?", new String[] { event.sid });
					}
					this.getWritableDatabase().insert("sportMatchRecord",
							(String) null, values);
					ReservationManager.addReservation(event);
				}
				this.close();
			} else {
				if (operation == 2) {
					database = this.getWritableDatabase();
					database.execSQL("DELETE FROM sportMatchRecord");
				}
				this.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves, deletes or clears rows in mySportRecord, holding it at 200 rows with the same
	 * eviction rule as saveChildrenSong. Except for a null-program clear, the static sportList is
	 * not updated, so loadMySports must run before getMySports reflects the change.
	 */
	public void saveMySport(int operation, ProgramItem program) {
		SQLiteDatabase database;
		try {
			if (program != null) {
				Cursor matchRecordCursor = this.getReadableDatabase().query(
						"mySportRecord", new String[] { "sid" }, "sid = ?",
						new String[] { program.sid }, (String) null,
						(String) null, (String) null);
				if (operation != 0) {
					if (operation != 1) {
						if (operation == 2) {
							// 清空此表
							database = this.getWritableDatabase();
							database.execSQL("DELETE FROM mySportRecord");
						}
					} else {
						if (matchRecordCursor.moveToFirst()) {
							this.getWritableDatabase().delete("mySportRecord",
									"sid = ?", new String[] { program.sid });
						}
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("duration", Integer.valueOf(program.duration));
					values.put("sid", program.sid);
					values.put("title", program.title);
					values.put("imgUrl", program.imgUrl);
					values.put("contentType", program.contentType);
					values.put("source", program.source);
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("mySportRecord",
								"sid = ?", new String[] { program.sid });
					}
					Cursor cursor;
					cursor = this.getReadableDatabase().query(
							"mySportRecord", null, null, null, null, null, null);
					// The count comes after any delete and before the insert. The last cursor
					// row's sid, column 1, is evicted when 200 or more rows remain.
					if (cursor.getCount() >= 200) {
						if (cursor.moveToLast()) {
							this.getWritableDatabase().delete("mySportRecord",
									"sid = ?",
									new String[] { cursor.getString(1) });
						}
					}
					this.getWritableDatabase().insert("mySportRecord",
							(String) null, values);
				}
				this.close();
			} else {
				// Only this path clears the cached sport lists. Operation 2 with a non-null
				// program empties the table but leaves the lists as they were.
				if (operation == 2) {
					MoreTvDatabase.sportList.clear();
					MoreTvDatabase.sportSids.clear();
					database = this.getWritableDatabase();
					database.execSQL("DELETE FROM mySportRecord");
				}
				this.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts the history row for this sid, then records the item's playOver flag, all under the
	 * shared lock. The extra write runs even when the upsert failed and was logged.
	 */
	public void putHistoryRecord(CollectItem item) {
		ContentValues values = new ContentValues();
		values.put("sid", item.sid);
		values.put("title", item.title);
		values.put("episodeCount", item.episodeCount);
		values.put("imgUrl", item.imgUrl);
		values.put("type", item.contentType);
		// History stores episode, totalSecond and latestEpisode in the viewEpisode, duration and
		// updateEpisode columns. getHistoryRecords fills both names of each pair from those
		// columns.
		values.put("viewEpisode", item.episode);
		values.put("viewDuration", Integer.valueOf(item.second));
		values.put("duration", Integer.valueOf(item.totalSecond));
		values.put("updateEpisode", item.latestEpisode);
		values.put("episodeSid", item.episodeSid);
		values.put("dateTime", item.dateTime);
		values.put("tagCode", item.tagCode);
		values.put("tagIconUrl", item.tagIconUrl);
		values.put("tagIconCode", item.tagIconCode);
		values.put("browseEpisode", item.browseEpisode);

		synchronized (this.lock) {
			try {
				Cursor cursor = this.getReadableDatabase().query("historyRecord",
						new String[] { "sid" }, "sid = ?",
						new String[] { item.sid }, null, null, null);
				if (cursor.moveToFirst()) {
					this.getWritableDatabase().update("historyRecord", values,
							"sid = ?", new String[] { item.sid });
				} else {
					this.getWritableDatabase().insert("historyRecord", null, values);
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"putHistoryRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

			this.putHistoryExtra(item);
		}
	}

	/**
	 * Records an episode's play position once, keyed by currentEpisodeSid, and only when the
	 * position is nonzero. Later positions for the same episode are not written, so the first
	 * nonzero position is the one kept.
	 */
	public void putPlayRecordExtra(PlayRecord record) {
		if (record.playPosition != 0) {
			ContentValues values = new ContentValues();
			values.put("sid", record.sid);
			values.put("playPosition", Integer.valueOf(record.playPosition));
			values.put("currentEpisode", record.currentEpisode);
			values.put("currentEpisodeSid", record.currentEpisodeSid);
			try {
				Cursor cursor = this.getReadableDatabase().query("playRecordExtra",
						new String[] { "currentEpisodeSid" },
						"currentEpisodeSid = ?",
						new String[] { record.currentEpisodeSid }, null, null, null);
				if (!cursor.moveToFirst()) {
					this.getWritableDatabase().insert("playRecordExtra", null, values);
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

		}
	}

	/**
	 * Removes every favourite whose type column equals the given value, using a bound argument.
	 */
	public void deleteCollectRecordByType(String type) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM collectRecord where type = ?", new Object[] { type });
	}

	/**
	 * Returns true when collectRecord holds at least one row.
	 */
	public boolean hasCollectRecords() {
		Cursor cursor = this.getWritableDatabase().query("collectRecord", null, null,
				null, null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Returns true when matchRecord has a row for the event's sid. Unlike isMatchRecordPresent, it
	 * does not read or parse the match time and does not change the event.
	 */
	public boolean hasMatchRecord(SportEvent event) {
		try {
			if (this.getReadableDatabase().query("matchRecord", null,
					"sid = ?", new String[] { event.sid }, null, null, null)
					.moveToFirst()) {
				return true;
			}

			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Builds the history view the same way getCollectRecords builds favourites: rows oldest first,
	 * each list filled at index 0 so it ends newest first. names holds the items, ids the sids,
	 * items the sids of episodic types, and params maps each sid to its viewEpisode. Unlike the
	 * collect reader, it checks updateEpisode for null and does not apply the "LG" icon rule.
	 */
	public FilterData getHistoryRecords() {
		FilterData res = new FilterData();
		ArrayList items = new ArrayList();
		ArrayList sids_all = new ArrayList();
		ArrayList tvSids = new ArrayList();
		HashMap episodeMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("historyRecord", null, null, null, null, null,
				"dateTime ASC");
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		cursor.moveToFirst();
		int sidIndex = cursor.getColumnIndex("sid");
		int durationIndex = cursor.getColumnIndex("duration");
		int viewDurationIndex = cursor.getColumnIndex("viewDuration");
		int episodeCountIndex = cursor.getColumnIndex("episodeCount");
		int viewEpisodeIndex = cursor.getColumnIndex("viewEpisode");
		int linkDataIndex = cursor.getColumnIndex("linkData");
		int episodeSidIndex = cursor.getColumnIndex("episodeSid");
		int imgUrlIndex = cursor.getColumnIndex("imgUrl");
		int titleIndex = cursor.getColumnIndex("title");
		int typeIndex = cursor.getColumnIndex("type");
		int dateTimeIndex = cursor.getColumnIndex("dateTime");
		int scoreIndex = cursor.getColumnIndex("score");
		int updateEpisodeIndex = cursor.getColumnIndex("updateEpisode");
		int isHdIndex = cursor.getColumnIndex("isHd");
		int tagCodeIndex = cursor.getColumnIndex("tagCode");
		int tagIconCodeIndex = cursor.getColumnIndex("tagIconCode");
		int tagIconUrlIndex = cursor.getColumnIndex("tagIconUrl");
		int browseEpisodeIndex = cursor.getColumnIndex("browseEpisode");
		int effectiveTimeIndex = cursor.getColumnIndex("effectiveTime");
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = null;
		try {
			curDate = formatter.parse(CommonUtil.getCurrentTimeText());
		} catch (ParseException e) {
		}

		Date effectiveDate = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			CollectItem collectitem = new CollectItem();
			collectitem.contentType = collectitem.type = cursor.getString(typeIndex);
			collectitem.sid = cursor.getString(sidIndex);
			// Each pair is given one value so that callers using either field name see the columns
			// putHistoryRecord wrote.
			collectitem.totalSecond = collectitem.duration = cursor.getInt(durationIndex);
			collectitem.title = cursor.getString(titleIndex);
			collectitem.dateTime = cursor.getString(dateTimeIndex);
			collectitem.second = cursor.getInt(viewDurationIndex);
			collectitem.episode = collectitem.viewEpisode = cursor.getString(viewEpisodeIndex);
			collectitem.episodeCount = cursor.getString(episodeCountIndex);
			collectitem.episodeSid = cursor.getString(episodeSidIndex);
			collectitem.imgUrl = cursor.getString(imgUrlIndex);
			collectitem.isHd = cursor.getInt(isHdIndex);
			collectitem.linkData = cursor.getString(linkDataIndex);
			collectitem.selected = false;
			collectitem.playOver = false;
			collectitem.score = cursor.getString(scoreIndex);
			collectitem.tagCode = cursor.getString(tagCodeIndex);
			collectitem.tagIconCode = cursor.getString(tagIconCodeIndex);
			collectitem.tagIconUrl = cursor.getString(tagIconUrlIndex);
			collectitem.latestEpisode = collectitem.updateEpisode = cursor.getString(updateEpisodeIndex);
			collectitem.browseEpisode = cursor.getString(browseEpisodeIndex);
			String browseEpisode = cursor.getString(browseEpisodeIndex);

			if (collectitem.type.equals("tv") || collectitem.type.equals("comic")
					|| collectitem.type.equals("jilu")
					|| collectitem.type.equals("zongyi")
					|| collectitem.type.equals("kids")) {
				tvSids.add(collectitem.sid);
			}

			// Uses the same hasUpdate rule as getCollectRecords, including the whole-day count
			// with a 30-day limit.
			if (collectitem.episodeCount.equals(collectitem.updateEpisode)
					|| collectitem.type.equals("movie")) {
				collectitem.hasUpdate = false;
			} else {
				if (null != collectitem.updateEpisode && null != browseEpisode
						&& browseEpisode.equals(collectitem.updateEpisode)) {
					collectitem.hasUpdate = false; // 点播过
				} else {
					// effectiveTime is read only on this branch, so it stays unset on items
					// already ruled out above.
					collectitem.effectiveTime = cursor.getString(effectiveTimeIndex);

					if (null != collectitem.effectiveTime && collectitem.effectiveTime.length() > 0
							&& null != curDate) {
						effectiveDate = null;
						try {
							effectiveDate = formatter.parse(collectitem.effectiveTime);
						} catch (ParseException e) {
						}
						if (null != effectiveDate) {
							long effectiveTime = (curDate.getTime() - effectiveDate
									.getTime()) / (3600 * 1000) / 24;
							if (effectiveTime >= 0 && effectiveTime <= 30) {
								collectitem.hasUpdate = true;
							}
						}
					}
				}
			}
			items.add(0, collectitem);
			sids_all.add(0, collectitem.sid);
			// If the table held duplicate sids, the newest row is processed last and its
			// viewEpisode is the one kept in the map.
			episodeMap.put(collectitem.sid, collectitem.viewEpisode);
			cursor.moveToNext();
		}
		cursor.close();
		res.names = items;
		res.ids = sids_all;
		res.items = tvSids;
		res.params = episodeMap;
		return res;
	}

	/**
	 * Saves, deletes or clears rows in mvCollectRecord, with the same 200-row eviction as
	 * saveMySport. The static mvCollect lists are not touched, so loadMvCollects must run again.
	 */
	public void saveMvCollect(int operation, ProgramItem program) {
		SQLiteDatabase database;
		try {
			if (program != null) {
				Cursor matchRecordCursor = this.getReadableDatabase().query(
						"mvCollectRecord", new String[] { "sid" },
						"sid = ?", new String[] { program.sid }, (String) null,
						(String) null, (String) null);
				if (operation != 0) {
					if (operation != 1) {
						if (operation == 2) {
							// 清空此表
							database = this.getWritableDatabase();
							database.execSQL("DELETE FROM mvCollectRecord");
						}
					} else {
						if (matchRecordCursor.moveToFirst()) {
							this.getWritableDatabase().delete("mvCollectRecord",
									"sid = ?", new String[] { program.sid });
						}
					}
				} else {
					ContentValues values = new ContentValues();
					values.put("duration", Integer.valueOf(program.duration));
					values.put("sid", program.sid);
					// title and subTitle are joined with a hyphen: "A" and "B" become "A-B". A
					// null subTitle is written as the text "null" by string concatenation.
					values.put("title", program.title + "-" + program.subTitle);
					values.put("imgUrl", program.imgUrl);
					values.put("contentType", program.contentType);
					values.put("source", program.source);
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("mvCollectRecord",
								"sid = ?", new String[] { program.sid });
					}
					Cursor cursor;
					cursor = this.getReadableDatabase().query(
							"mvCollectRecord", null, null, null, null, null, null);
					if (cursor.getCount() >= 200) {
						if (cursor.moveToLast()) {
							this.getWritableDatabase().delete("mvCollectRecord",
									"sid = ?",
									new String[] { cursor.getString(1) });
						}
					}
					this.getWritableDatabase().insert("mvCollectRecord",
							(String) null, values);
				}
				this.close();
			} else {
				if (operation == 2) {
					database = this.getWritableDatabase();
					database.execSQL("DELETE FROM mvCollectRecord");
				}
				this.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the sid from both history tables, so no playOver flag is left behind for a deleted
	 * history row.
	 */
	public void deleteHistoryRecord(String sid) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM historyRecord where sid = ?", new Object[] { sid });
		database = this.getWritableDatabase();
		database.execSQL("DELETE FROM historyRecordExtra where sid = ?", new Object[] { sid });
	}

	/**
	 * Works like isMatchRecordPresent but on sportMatchRecord, including writing the stored
	 * matchTime into event.startTime.
	 */
	public boolean hasSportMatchRecord(SportEvent event) {
		try {
			Cursor cursor = this.getReadableDatabase().query("sportMatchRecord",
					null, "sid = ?", new String[] { event.sid }, null, null,
					null);
			if (cursor.moveToFirst()) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				event.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				// an unparsable match time counts as no record
				format.parse(event.startTime).getTime();
				TimeServerHelper.getServerTimeMillis();
				return true;
			}

			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns true when myTagProgram holds this tag and sid pair. Errors are logged and reported
	 * as false.
	 */
	public boolean hasViewTagProgram(String tag, ProgramItem program) {
		int found = 0;
		try {
			if (this.getReadableDatabase().query("myTagProgram", null,
					" tag = ? and sid = ? ",
					new String[] { tag, program.sid }, null, null, null)
					.moveToFirst()) {
				found = 1;
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog",
					" SQLException  checkViewTagProgram  e：" + e.toString());
		}
		return found != 0;
	}

	/**
	 * Returns an empty PlayRecord for a null, empty or "null" sid, for a missing row, and on
	 * error. Columns are read by position, so indexes 0 to 11 must follow the order of
	 * PlayRecord.recordKeys.
	 */
	public PlayRecord getPlayRecordBySid(String sid) {
		PlayRecord playRecord = new PlayRecord();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			try {
				Cursor cursor = this.getReadableDatabase().query("playRecord",
						PlayRecord.recordKeys, "sid = ?",
						new String[] { sid }, null, null, null);
				if (cursor.moveToFirst()) {
					playRecord.sid = cursor.getString(0);
					playRecord.title = cursor.getString(1);
					playRecord.episodeCount = cursor.getInt(2);
					playRecord.playPosition = cursor.getInt(3);
					playRecord.totalTime = cursor.getInt(4);
					playRecord.currentEpisode = cursor.getString(5);
					playRecord.currentEpisodeSid = cursor.getString(6);
					playRecord.extendState = cursor.getString(7);
					playRecord.collectState = cursor.getInt(8);
					playRecord.source = cursor.getString(9);
					playRecord.definition = cursor.getString(10);
					playRecord.videoScale = cursor.getInt(11);
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
		return playRecord;
	}

	/**
	 * Empties collectRecord without touching any other table or cached list.
	 */
	public void clearCollectRecords() {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM collectRecord");
	}

	/**
	 * Saves, deletes or clears rows in shortRecord. There is no try/catch, so database errors
	 * reach the caller. The static short lists are not updated, so a load method must run again.
	 */
	public void saveShortRecord(int operation, ProgramItem program) {
		SQLiteDatabase database;
		if (program != null) {
			Cursor matchRecordCursor = this.getReadableDatabase().query(
					"shortRecord", new String[] { "sid" }, "sid = ?",
					new String[] { program.sid }, (String) null,
					(String) null, (String) null);
			if (operation != 0) {
				if (operation != 1) {
					if (operation == 2) {
						// 清空此表
						database = this.getWritableDatabase();
						database.execSQL("DELETE FROM shortRecord");
					}
				} else {
					if (matchRecordCursor.moveToFirst()) {
						this.getWritableDatabase().delete("shortRecord", "sid = ?",
								new String[] { program.sid });
					}
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("sid", program.sid);
				values.put("title", program.title);
				values.put("imgUrl", program.imgUrl);
				values.put("contentType", program.contentType);
				values.put("source", program.source);
				if (matchRecordCursor.moveToFirst()) {
					this.getWritableDatabase().delete("shortRecord", "sid = ?",
							new String[] { program.sid });
				}
				Cursor cursor;
				cursor = this.getReadableDatabase().query("shortRecord",
						null, null, null, null, null, null);
				// At 200 or more rows, before the insert, the last cursor row is evicted. Here sid
				// is column 0, because shortRecord starts with sid.
				if (cursor.getCount() >= 200) {
					if (cursor.moveToLast()) {
						this.getWritableDatabase().delete("shortRecord",
								"sid = ?", new String[] { cursor.getString(0) });
					}
				}
				this.getWritableDatabase().insert("shortRecord",
						(String) null, values);
			}
			this.close();

		} else {
			if (operation == 2) {
				database = this.getWritableDatabase();
				database.execSQL("DELETE FROM shortRecord");
			}
			this.close();
		}
	}

	/**
	 * Empties both history tables together, so the playOver flags do not outlive their history
	 * rows.
	 */
	public void clearHistoryRecords() {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM historyRecord");
		database = this.getWritableDatabase();
		database.execSQL("DELETE FROM historyRecordExtra");
	}

	/**
	 * Returns true only when an episode row in playRecordExtra has a nonzero playPosition. A null,
	 * empty or "null" episodeSid, a missing row, or an error gives false.
	 */
	public boolean hasPlayedEpisode(String episodeSid) {
		boolean played = false;
		if (episodeSid != null && !episodeSid.equals("") && !episodeSid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + episodeSid);
			try {
				Cursor cursor = this.getReadableDatabase().query("playRecordExtra",
						new String[] { "playPosition" }, "currentEpisodeSid = ?",
						new String[] { episodeSid }, null, null, null);
				if (cursor.moveToFirst()) {
					int playPosition = cursor.getInt(cursor.getColumnIndex("playPosition"));
					if (playPosition != 0) {
						// 有播放点表示播放过
						played = true;
					}
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

		}

		return played;
	}

	/**
	 * Returns an empty CloudPlayRecord for a null, empty or "null" sid, for a missing row, and on
	 * error. Columns are looked up by name, so their order in the table does not matter.
	 */
	public CloudPlayRecord getCloudPlayRecord(String sid) {
		CloudPlayRecord cloudPlayRecord = new CloudPlayRecord();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			try {
				Cursor cursor = this.getReadableDatabase().query("cloudPlayRecord", null,
						"sid = ?", new String[] { sid }, null, null, null);
				if (cursor.moveToFirst()) {
					cloudPlayRecord.sid = cursor.getString(cursor.getColumnIndex("sid"));
					cloudPlayRecord.title = cursor.getString(cursor.getColumnIndex("title"));
					cloudPlayRecord.playPosition = cursor.getInt(cursor.getColumnIndex("playPosition"));
					cloudPlayRecord.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
					cloudPlayRecord.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
					cloudPlayRecord.definition = cursor.getString(cursor.getColumnIndex("definition"));
					cloudPlayRecord.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
					cloudPlayRecord.playType = cursor.getInt(cursor.getColumnIndex("playType"));
					cloudPlayRecord.videoScale = cursor.getInt(cursor.getColumnIndex("videoScale"));
					cloudPlayRecord.srtPath = cursor.getString(cursor.getColumnIndex("srtPath"));
					cloudPlayRecord.srtIndex = cursor.getInt(cursor.getColumnIndex("srtIndex"));
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}

		return cloudPlayRecord;
	}

	/**
	 * Returns true when historyRecord holds at least one row.
	 */
	public boolean hasHistoryRecords() {
		Cursor cursor = this.getWritableDatabase().query("historyRecord", null, null,
				null, null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Returns the stored subtitle style for a sid, or a new PlayStats with its defaults when the
	 * sid is blank, missing or the read fails.
	 */
	public PlayStats getCloudSubtitle(String sid) {
		PlayStats playStats = new PlayStats();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			try {
				Cursor cursor = this.getReadableDatabase().query("cloudPlaySubtitle", null,
						"sid = ?", new String[] { sid }, null, null, null);
				if (cursor.moveToFirst()) {
					playStats.sid = cursor.getString(cursor.getColumnIndex("sid"));
					playStats.size = cursor.getInt(cursor.getColumnIndex("size"));
					playStats.color = cursor.getInt(cursor.getColumnIndex("color"));
					playStats.position = cursor.getInt(cursor.getColumnIndex("position"));
					playStats.thickness = cursor.getInt(cursor.getColumnIndex("thickness"));
					playStats.delay = cursor.getFloat(cursor.getColumnIndex("delay"));
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"getCloudSubtitleSettingBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
		return playStats;
	}

	/**
	 * Returns the shared static list, so a caller sees later loadMessages refills and any change
	 * it makes is seen by everyone else.
	 */
	public ArrayList getMessages() {
		return MoreTvDatabase.messages;
	}

	/**
	 * Both opening methods are synchronized on this helper, so callers on different threads open
	 * the database one at a time.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Rebuilds the cached message list from msgRecord. Inserting each row at index 0 reverses
	 * table order, putting the most recently stored row first. Columns are read by position, from
	 * type at 0 to icon at 6, and the helper is closed afterwards.
	 */
	public void loadMessages() {
		MoreTvDatabase.messages.clear();
		Cursor cursor = this.getReadableDatabase().query("msgRecord", null,
				null, null, null, null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); ++i) {
				ActionInfo messageInfo = new ActionInfo();
				messageInfo.type = cursor.getInt(0);
				messageInfo.sid = cursor.getString(1);
				messageInfo.title = cursor.getString(2);
				messageInfo.content = cursor.getString(3);
				messageInfo.url = cursor.getString(4);
				messageInfo.createTime = cursor.getString(5);
				messageInfo.icon = cursor.getString(6);
				MoreTvDatabase.messages.add(0, messageInfo);
				cursor.moveToNext();
			}
		}

		this.close();
	}

	/**
	 * The column is written in lower case here because shortRecord is created with a lowercase
	 * contenttype column.
	 */
	public void deleteShortRecordByType(String contentType) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM shortRecord where contenttype = ?",
				new Object[] { contentType });
		this.close();
	}

	/**
	 * Walks shortRecord from its last row to its first, so the cached list is in reverse table
	 * order. Columns 0 to 4 are sid, title, imgurl, source and contenttype.
	 */
	public void loadShortRecords() {
		MoreTvDatabase.shortRecords.clear();
		MoreTvDatabase.shortSids.clear();
		Cursor cursor = this.getReadableDatabase().query("shortRecord", null,
				null, null, null, null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		if (cursor.moveToLast()) {
			for (int index = 0; index < cursor.getCount(); ++index) {
				ProgramItem item = new ProgramItem();
				item.sid = cursor.getString(0);
				item.title = cursor.getString(1);
				item.imgUrl = cursor.getString(2);
				item.source = cursor.getString(3);
				item.contentType = cursor.getString(4);
				MoreTvDatabase.shortRecords.add(item);
				MoreTvDatabase.shortSids.add(item.sid);
				cursor.moveToPrevious();
			}
		}
		this.close();
	}

	/**
	 * Same reverse-order load as loadShortRecords, but only for rows with the given content type.
	 * It replaces the whole cache, so other types disappear from it.
	 */
	public void loadShortRecordsByType(String contentType) {
		MoreTvDatabase.shortRecords.clear();
		MoreTvDatabase.shortSids.clear();

		Cursor cursor = this.getReadableDatabase().query("shortRecord", null,
				"contenttype = ?", new String[] { contentType }, null, null,
				null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		if (cursor.moveToLast()) {
			for (int index = 0; index < cursor.getCount(); ++index) {
				ProgramItem item = new ProgramItem();
				item.sid = cursor.getString(0);
				item.title = cursor.getString(1);
				item.imgUrl = cursor.getString(2);
				item.source = cursor.getString(3);
				item.contentType = cursor.getString(4);
				MoreTvDatabase.shortRecords.add(item);
				MoreTvDatabase.shortSids.add(item.sid);
				cursor.moveToPrevious();
			}
		}
		this.close();
	}

	public ArrayList getShortRecords() {
		return MoreTvDatabase.shortRecords;
	}

	/**
	 * Returns true when shortRecord holds this sid. It queries the table, not the cached list.
	 */
	public boolean hasShortRecord(String sid) {
		Cursor cursor = this.getReadableDatabase().query("shortRecord",
				new String[] { "sid" }, "sid = ?", new String[] { sid },
				null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Rebuilds the cached MV list and its sid list in table order. Columns 0 to 6 follow the
	 * mvCollectRecord layout, with create_date read into createDate.
	 */
	public void loadMvCollects() {
		MoreTvDatabase.mvCollectList.clear();
		MoreTvDatabase.mvCollectSids.clear();

		Cursor cursor = this.getReadableDatabase().query("mvCollectRecord", null,
				null, null, null, null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		if (cursor.moveToFirst()) {
			for (int index = 0; index < cursor.getCount(); ++index) {
				ProgramItem item = new ProgramItem();
				item.duration = cursor.getInt(0);
				item.sid = cursor.getString(1);
				item.title = cursor.getString(2);
				item.imgUrl = cursor.getString(3);
				item.contentType = cursor.getString(4);
				item.source = cursor.getString(5);
				item.createDate = cursor.getString(6);
				MoreTvDatabase.mvCollectList.add(item);
				MoreTvDatabase.mvCollectSids.add(item.sid);
				cursor.moveToNext();
			}
		}
		this.close();
	}

	/**
	 * Returns true when mySportRecord holds this sid. It queries the table, not the cached list.
	 */
	public boolean hasMySportRecord(String sid) {
		Cursor cursor = this.getReadableDatabase().query("mySportRecord",
				new String[] { "sid" }, "sid = ?", new String[] { sid },
				null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	public ArrayList getMvCollects() {
		return MoreTvDatabase.mvCollectList;
	}

	/**
	 * Returns true when childrenSongRecord holds this sid. It queries the table, not the cached
	 * list.
	 */
	public boolean hasChildrenSong(String sid) {
		Cursor cursor = this.getReadableDatabase().query("childrenSongRecord",
				new String[] { "sid" }, "sid = ?", new String[] { sid },
				null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Rebuilds the cached sport lists in table order. The image column fills both imageUrl and
	 * imgUrl, so callers may read either field.
	 */
	public void loadMySports() {
		MoreTvDatabase.sportList.clear();
		MoreTvDatabase.sportSids.clear();
		Cursor cursor = this.getReadableDatabase().query("mySportRecord", null,
				null, null, null, null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():"
				+ cursor.getCount());
		if (cursor.moveToFirst()) {
			for (int index = 0; index < cursor.getCount(); ++index) {
				ProgramItem item = new ProgramItem();
				item.duration = cursor.getInt(0);
				item.sid = cursor.getString(1);
				item.title = cursor.getString(2);
				item.imageUrl = item.imgUrl = cursor.getString(3);
				item.contentType = cursor.getString(4);
				item.source = cursor.getString(5);
				item.createDate = cursor.getString(6);
				MoreTvDatabase.sportList.add(item);
				MoreTvDatabase.sportSids.add(item.sid);
				cursor.moveToNext();
			}
		}
		this.close();
	}

	public boolean hasMvCollect(String sid) {
		Cursor cursor = this.getReadableDatabase().query("mvCollectRecord",
				new String[] { "sid" }, "sid = ?", new String[] { sid },
				null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Returns null when no row exists for the channel, not an empty object. Positions 0 to 3 must
	 * follow the order of PlayParams.paramKeys.
	 */
	public PlayParams getLivePlayRecord(String channelCode) {
		PlayParams result = null;
		PlayParams params = new PlayParams();

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.query("livePlayRecord", PlayParams.paramKeys,
				"channelCode = ?", new String[] { channelCode }, null, null,
				null);
		if (cursor.moveToFirst()) {
			params.channelCode = cursor.getString(0);
			params.sourcePosition = cursor.getInt(1);
			params.playerType = cursor.getInt(2);
			params.videoScale = cursor.getInt(3);
			result = params;
		}
		cursor.close();

		return result;
	}

	public ArrayList getMySports() {
		return MoreTvDatabase.sportList;
	}

	/**
	 * Returns 0 when the sid has no stored sort index.
	 */
	public int getDetailPageSortIndex(String sid) {
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.query("detailPageSortRecord", null, "sid = ?",
				new String[] { sid }, null, null, null);
		int sortIndex = 0;
		if (cursor.moveToFirst()) {
			sortIndex = cursor.getInt(cursor.getColumnIndex("sortIndex"));
		}
		cursor.close();
		return sortIndex;
	}

	public ArrayList getChildrenSongs() {
		return MoreTvDatabase.childrenSongs;
	}

	/**
	 * Builds every table for a fresh install. None has a primary key or unique constraint, so one
	 * row per sid is kept only by the query-then-write methods above. Several loaders read columns
	 * by position, so changing the column order in these statements changes what they read.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		String sql = "create table playRecord(";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "episodeCount integer, ";
		sql += "playPosition integer, ";
		sql += "totalTime integer, ";
		sql += "currentEpisode text, ";
		sql += "currentEpisodeSid text, ";
		sql += "extendState text, ";
		sql += "collectState integer, ";
		sql += "source text, ";
		sql += "definition text, ";
		sql += "videoScale integer";
		sql += ")";
		database.execSQL(sql);

		sql = "create table msgRecord(";
		sql += "type integer,";
		sql += "sid text, ";
		sql += "title text,";
		sql += "content text, ";
		sql += "url text, ";
		sql += "createTime text,";
		sql += "icon text";
		sql += ")";
		database.execSQL(sql);

		// mvCollectRecord, mySportRecord and childrenSongRecord share one layout. create_date is
		// filled by SQLite with the local time at insert and read back as createDate.
		sql = "create table mvCollectRecord(";
		sql += "duration integer,";
		sql += "sid text, ";
		sql += "title text,";
		sql += "imgUrl text, ";
		sql += "contentType text, ";
		sql += "source text,";
		sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
		sql += ")";
		database.execSQL(sql);

		sql = "create table livePlayRecord(";
		sql += "channelCode text, ";
		sql += "sourcePosition integer, ";
		sql += "playerType integer, ";
		sql += "videoScale integer";
		sql += ")";
		database.execSQL(sql);

		// shortRecord puts sid first and uses lowercase imgurl and contenttype. Its readers use
		// positions 0 to 4 and the column name contenttype.
		sql = "create table shortRecord(";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "imgurl text, ";
		sql += "source text,";
		sql += "contenttype text";
		sql += ")";
		database.execSQL(sql);

		// historyRecord and collectRecord share one layout, and their readers look columns up by
		// name.
		sql = "create table historyRecord(";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "imgUrl text, ";
		sql += "episodeCount text,";
		sql += "type text, ";
		sql += "duration integer, ";
		sql += "viewDuration integer, ";
		sql += "viewEpisode text, ";
		sql += "linkData text, ";
		sql += "episodeSid text, ";
		sql += "dateTime text, ";
		sql += "score text, ";
		sql += "updateEpisode text,";
		sql += "isHd integer, ";
		sql += "tagIconCode text, ";
		sql += "tagIconUrl text, ";
		sql += "browseEpisode text,";
		sql += "effectiveTime text,";
		sql += "tagCode text,";
		sql += "views text";
		sql += ")";
		database.execSQL(sql);

		sql = "create table collectRecord(";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "imgUrl text, ";
		sql += "episodeCount text,";
		sql += "type text, ";
		sql += "duration integer, ";
		sql += "viewDuration integer, ";
		sql += "viewEpisode text, ";
		sql += "linkData text, ";
		sql += "episodeSid text, ";
		sql += "dateTime text, ";
		sql += "score text, ";
		sql += "updateEpisode text,";
		sql += "isHd integer, ";
		sql += "tagIconCode text, ";
		sql += "tagIconUrl text, ";
		sql += "browseEpisode text,";
		sql += "effectiveTime text,";
		sql += "tagCode text,";
		sql += "views text";
		sql += ")";
		database.execSQL(sql);

		sql = "create table matchRecord(";
		sql += "matchState integer, ";
		sql += "hasCollect integer, ";
		sql += "hasCourt integer, ";
		sql += "hasBespoken integer, ";
		sql += "hasjingcai integer, ";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "homeCourt text,";
		sql += "awayCourt text, ";
		sql += "homeScore text, ";
		sql += "awayScore text, ";
		sql += "homeLogo text, ";
		sql += "awayLogo text, ";
		sql += "homeLogoCode text, ";
		sql += "awayLogoCode text, ";
		sql += "matchTime text, ";
		sql += "time text, ";
		sql += "subTitle text, ";
		sql += "playList text";
		sql += ")";
		database.execSQL(sql);

		sql = "create table mySportRecord(";
		sql += "duration integer,";
		sql += "sid text, ";
		sql += "title text,";
		sql += "imgUrl text, ";
		sql += "contentType text, ";
		sql += "source text,";
		sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
		sql += ")";
		database.execSQL(sql);

		sql = "create table sportMatchRecord(";
		sql += "matchState integer, ";
		sql += "hasCollect integer, ";
		sql += "hasCourt integer, ";
		sql += "hasBespoken integer, ";
		sql += "hasjingcai integer, ";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "homeCourt text,";
		sql += "awayCourt text, ";
		sql += "homeScore text, ";
		sql += "awayScore text, ";
		sql += "homeLogo text, ";
		sql += "awayLogo text, ";
		sql += "homeLogoCode text, ";
		sql += "awayLogoCode text, ";
		sql += "matchTime text, ";
		sql += "time text, ";
		sql += "subTitle text, ";
		sql += "playList text";
		sql += ")";
		database.execSQL(sql);

		sql = "create table detailPageSortRecord(";
		sql += "sid text, ";
		sql += "sortIndex integer";
		sql += ")";
		database.execSQL(sql);

		sql = "create table childrenSongRecord(";
		sql += "duration integer,";
		sql += "sid text, ";
		sql += "title text,";
		sql += "imgUrl text, ";
		sql += "contentType text, ";
		sql += "source text,";
		sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
		sql += ")";
		database.execSQL(sql);

		sql = "create table cloudPlayRecord(";
		sql += "sid text, ";
		sql += "title text, ";
		sql += "playPosition integer, ";
		sql += "totalTime integer, ";
		sql += "collectState integer, ";
		sql += "definition text, ";
		sql += "playType integer, ";
		sql += "videoScale integer, ";
		sql += "srtPath text, ";
		sql += "srtIndex integer";
		sql += ")";
		database.execSQL(sql);

		sql = "create table cloudPlaySubtitle(";
		sql += "sid text, ";
		sql += "size integer, ";
		sql += "color integer, ";
		sql += "position integer, ";
		sql += "thickness integer, ";
		sql += "delay float";
		sql += ")";
		database.execSQL(sql);

		// historyRecordExtra holds only the playOver flag per sid, written by putHistoryExtra and
		// cleared together with historyRecord.
		sql = "create table historyRecordExtra(";
		sql += "sid text, ";
		sql += "playOver integer";
		sql += ")";
		database.execSQL(sql);

		sql = "create table playRecordExtra(";
		sql += "sid text, ";
		sql += "playPosition integer, ";
		sql += "currentEpisode text, ";
		sql += "currentEpisodeSid text";
		sql += ")";
		database.execSQL(sql);

		// updateState defaults to 0, which getAllProgramTags and getProgramTag read as not valid.
		sql = "create table myProgramTag(";
		sql += "userId text, ";
		sql += "tag text, ";
		sql += "updateTime text, ";
		sql += "updateState int DEFAULT 0";
		sql += ")";
		database.execSQL(sql);


		sql = "create table myTagProgram(";
		sql += "userId text, ";
		sql += "tag text, ";
		sql += "sid text, ";
		sql += "updateTime text, ";
		// insertTime holds server epoch milliseconds as an integer, so the ascending sort in
		// saveViewTagProgram is numeric.
		sql += "insertTime INT8";
		sql += ")";
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// each case falls through so that all later upgrade steps run as well
		switch (oldVersion) {
		// From version 3, livePlayRecord is dropped here and recreated with the current layout in
		// case 5, so its stored settings are lost. Stored versions below 3, or 17 and above, hit
		// the default and change nothing. This method never creates playRecord or msgRecord.
		case 3: {
			database.execSQL("drop table livePlayRecord");
		}
		case 4: {
			database.execSQL("drop table mvCollectRecord");

			String sql = "create table mvCollectRecord(";
			sql += "duration integer,";
			sql += "sid text, ";
			sql += "title text,";
			sql += "imgUrl text, ";
			sql += "contentType text, ";
			sql += "source text,";
			sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
			sql += ")";
			database.execSQL(sql);
		}
		case 5: {
			String sql = "create table livePlayRecord(";
			sql += "channelCode text, ";
			sql += "sourcePosition integer, ";
			sql += "playerType integer, ";
			sql += "videoScale integer";
			sql += ")";

			database.execSQL(sql);
		}
		case 6: {
			String sql = "create table shortRecord(";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "imgurl text, ";
			sql += "source text,";
			sql += "contenttype text";
			sql += ")";
			database.execSQL(sql);
		}
		case 7: {
			String sql = "create table historyRecord(";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "imgUrl text, ";
			sql += "episodeCount text,";
			sql += "type text, ";
			sql += "duration integer, ";
			sql += "viewDuration integer, ";
			sql += "viewEpisode text, ";
			sql += "linkData text, ";
			sql += "episodeSid text, ";
			sql += "dateTime text, ";
			sql += "score text, ";
			sql += "updateEpisode text,";
			sql += "isHd integer, ";
			sql += "tagIconCode text, ";
			sql += "tagIconUrl text, ";
			sql += "browseEpisode text,";
			sql += "effectiveTime text,";
			sql += "tagCode text,";
			sql += "views text";
			sql += ")";
			database.execSQL(sql);

			sql = "create table collectRecord(";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "imgUrl text, ";
			sql += "episodeCount text,";
			sql += "type text, ";
			sql += "duration integer, ";
			sql += "viewDuration integer, ";
			sql += "viewEpisode text, ";
			sql += "linkData text, ";
			sql += "episodeSid text, ";
			sql += "dateTime text, ";
			sql += "score text, ";
			sql += "updateEpisode text,";
			sql += "isHd integer, ";
			sql += "tagIconCode text, ";
			sql += "tagIconUrl text, ";
			sql += "browseEpisode text,";
			sql += "effectiveTime text,";
			sql += "tagCode text,";
			sql += "views text";
			sql += ")";
			database.execSQL(sql);

			sql = "create table matchRecord(";
			sql += "matchState integer, ";
			sql += "hasCollect integer, ";
			sql += "hasCourt integer, ";
			sql += "hasBespoken integer, ";
			sql += "hasjingcai integer, ";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "homeCourt text,";
			sql += "awayCourt text, ";
			sql += "homeScore text, ";
			sql += "awayScore text, ";
			sql += "homeLogo text, ";
			sql += "awayLogo text, ";
			sql += "homeLogoCode text, ";
			sql += "awayLogoCode text, ";
			sql += "matchTime text, ";
			sql += "time text, ";
			sql += "subTitle text, ";
			sql += "playList text";
			sql += ")";
			database.execSQL(sql);
		}
		case 8: {
			String sql = "create table mySportRecord(";
			sql += "duration integer,";
			sql += "sid text, ";
			sql += "title text,";
			sql += "imgUrl text, ";
			sql += "contentType text, ";
			sql += "source text,";
			sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
			sql += ")";
			database.execSQL(sql);

			sql = "create table sportMatchRecord(";
			sql += "matchState integer, ";
			sql += "hasCollect integer, ";
			sql += "hasCourt integer, ";
			sql += "hasBespoken integer, ";
			sql += "hasjingcai integer, ";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "homeCourt text,";
			sql += "awayCourt text, ";
			sql += "homeScore text, ";
			sql += "awayScore text, ";
			sql += "homeLogo text, ";
			sql += "awayLogo text, ";
			sql += "homeLogoCode text, ";
			sql += "awayLogoCode text, ";
			sql += "matchTime text, ";
			sql += "time text, ";
			sql += "subTitle text, ";
			sql += "playList text";
			sql += ")";
			database.execSQL(sql);
		}
		case 9:
		case 10:
		case 11: {
			// Versions 9 to 11 drop and recreate detailPageSortRecord, discarding any stored sort
			// indexes. Because of the fall-through, every older version from 3 on passes through
			// here as well.
			database.execSQL("DROP TABLE IF EXISTS detailPageSortRecord");
			String sql = "create table detailPageSortRecord(";
			sql += "sid text, ";
			sql += "sortIndex integer";
			sql += ")";
			database.execSQL(sql);
		}
		case 12: {
			String sql = "create table childrenSongRecord(";
			sql += "duration integer,";
			sql += "sid text, ";
			sql += "title text,";
			sql += "imgUrl text, ";
			sql += "contentType text, ";
			sql += "source text,";
			sql += "create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\'))";
			sql += ")";
			database.execSQL(sql);

			sql = "create table cloudPlayRecord(";
			sql += "sid text, ";
			sql += "title text, ";
			sql += "playPosition integer, ";
			sql += "totalTime integer, ";
			sql += "collectState integer, ";
			sql += "definition text, ";
			sql += "playType integer, ";
			sql += "videoScale integer, ";
			sql += "srtPath text, ";
			sql += "srtIndex integer";
			sql += ")";
			database.execSQL(sql);
		}
		case 13: {
			String sql = "create table cloudPlaySubtitle(";
			sql += "sid text, ";
			sql += "size integer, ";
			sql += "color integer, ";
			sql += "position integer, ";
			sql += "thickness integer, ";
			sql += "delay float";
			sql += ")";
			database.execSQL(sql);
		}
		case 14: {
			String sql = "create table historyRecordExtra(";
			sql += "sid text, ";
			sql += "playOver integer";
			sql += ")";
			database.execSQL(sql);
		}
		case 15: {
			String sql = "create table playRecordExtra(";
			sql += "sid text, ";
			sql += "playPosition integer, ";
			sql += "currentEpisode text, ";
			sql += "currentEpisodeSid text";
			sql += ")";
			database.execSQL(sql);
		}
		case 16: {
			String sql = "create table myProgramTag(";
			sql += "userId text, ";
			sql += "tag text, ";
			sql += "updateTime text, ";
			sql += "updateState int DEFAULT 0";
			sql += ")";
			database.execSQL(sql);

			sql = "create table myTagProgram(";
			sql += "userId text, ";
			sql += "tag text, ";
			sql += "sid text, ";
			sql += "updateTime text, ";
			sql += "insertTime INT8";
			sql += ")";
			database.execSQL(sql);

			// Every upgrade path that starts at versions 3 to 16 ends here. Each one therefore
			// empties collectRecord and sets the AppSettings collect-sync flag to false before the
			// switch ends.
			LogReporter.logDebug("DBHelper", "new version = " + newVersion + ",old version = " + oldVersion);
			database.execSQL("delete from collectRecord");
			AppSettings.getInstance().setSynNormalCollectData(false);
			LogReporter.logDebug("DBHelper","clear all collect");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns a fresh list read straight from childrenSongRecord, leaving the static cache and its
	 * loaded flag unchanged. On an empty table the loop never runs and the list is empty.
	 */
	public ArrayList getAllChildrenSongs() {
		ArrayList<ProgramItem> rets = new ArrayList<ProgramItem>();
		Cursor cursor = this.getReadableDatabase().query("childrenSongRecord", null, null, null, null, null, null);
		cursor.moveToFirst();
		for(int i = 0; i < cursor.getCount(); ++i) {
			ProgramItem item = new ProgramItem();
			item.duration = cursor.getInt(0);
			item.sid = cursor.getString(1);
			item.title = cursor.getString(2);
			item.imgUrl = cursor.getString(3);
			item.contentType = cursor.getString(4);
			item.source = cursor.getString(5);
			item.createDate = cursor.getString(6);
			rets.add(item);
			cursor.moveToNext();
		}
		return rets;
	}

	/**
	 * Returns true only when the history-extra row for this sid stores playOver as 1. A missing
	 * row or an error gives false. The read runs under the shared lock so it does not overlap a
	 * putHistoryExtra.
	 */
	public boolean isHistoryPlayOver(String sid) {
		boolean playOver = false;
		synchronized (this.lock) {
			try {
				Cursor cursor = this.getReadableDatabase().query(
						"historyRecordExtra", new String[] { "playOver" },
						"sid = ?", new String[] { sid }, null, null, null);
				if (cursor.moveToFirst()) {
					if (cursor.getInt(cursor.getColumnIndex("playOver")) == 1) {
						playOver = true;
					}
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper",
						"historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}

			return playOver;
		}
	}

	/**
	 * Reads every row matching the tag, so when duplicates exist the last one read wins. With no
	 * match it returns a LoginInfo whose fields are all defaults.
	 */
	public LoginInfo getProgramTag(String tag) {
		LoginInfo tagInfo = new LoginInfo();
		try {
			Cursor cursor = this.getReadableDatabase().query("myProgramTag", null,
					" tag = ? ", new String[] { tag }, null, null, null);

			while (cursor.moveToNext()) {
				tagInfo.token = cursor.getString(cursor.getColumnIndex("tag"));
				tagInfo.refreshToken = cursor.getString(cursor.getColumnIndex("updateTime"));
				tagInfo.valid = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog",
					" SQLException  getAllProgramTag  e：" + e.toString());
		}

		return tagInfo;
	}

	/**
	 * Clears childrenSongs and the loaded flag, so the next non-forced loadChildrenSongs reloads.
	 * childrenSongSids stays as it is until that load clears it.
	 */
	public void resetChildrenSongCache() {
		MoreTvDatabase.childrenLoaded = false;
		MoreTvDatabase.childrenSongs.clear();
	}

	public ArrayList getMvCollectSids() {
		return MoreTvDatabase.mvCollectSids;
	}

	public void deleteProgramTag(String tag) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM myProgramTag where tag = ?", new Object[] { tag });
	}

	/**
	 * Rebuilds SportEvents from matchRecord and recomputes each status from the server clock
	 * instead of trusting the stored matchState. Any exception, such as an unparsable time or a
	 * null playList, stops the loop. The events read so far are still sorted and returned by
	 * CommonUtil.
	 */
	public ArrayList getMatchRecords() {
		ArrayList rets = new ArrayList();
		try {
			Cursor cursor = this.getReadableDatabase().query("matchRecord", null,
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				SportEvent sportEvent = new SportEvent();
				sportEvent.status = cursor.getInt(cursor.getColumnIndex("matchState"));
				int collect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
				int court = cursor.getInt(cursor.getColumnIndex("hasCourt"));
				int bespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
				int jingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));
				// The boolean flags were stored from Boolean values and are read back as true only
				// when the column holds 1.
				sportEvent.hasCollection = (1 == collect);
				sportEvent.hasCourt = (1 == court);
				sportEvent.hasChannel = (1 == bespoken);
				sportEvent.hasJingcai = (1 == jingcai);

				sportEvent.sid = cursor.getString(cursor.getColumnIndex("sid"));
				sportEvent.title = cursor.getString(cursor.getColumnIndex("title"));
				sportEvent.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
				sportEvent.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
				sportEvent.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
				sportEvent.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
				sportEvent.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
				sportEvent.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
				sportEvent.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
				sportEvent.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
				sportEvent.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));

				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long gameTime = format.parse(sportEvent.startTime).getTime();
				long serverTime = TimeServerHelper.getServerTimeMillis();
				// Status is 0 before the start time, 1 from the start through 7,200,000 ms (two
				// hours) after it, and 2 after that. For example, 90 minutes after the start gives
				// 1, exactly two hours gives 1, and one millisecond later gives 2.
				if (serverTime < gameTime) {//未开赛
					sportEvent.status = 0;
				} else {
					if (serverTime >= gameTime && gameTime + 2 * 60 * 60 * 1000 >= serverTime) {//正在直播
						sportEvent.status = 1;
					} else {
						sportEvent.status = 2;
					}
				}

				sportEvent.time = cursor.getString(cursor.getColumnIndex("time"));
				sportEvent.subtitle = cursor.getString(cursor.getColumnIndex("subTitle"));

				String playList = cursor.getString(cursor.getColumnIndex("playList"));
				ArrayList entries = new ArrayList();
				int index;
				// This reverses the "name@#@code||" encoding: "A@#@1||B@#@2||" splits into "A@#@1"
				// and "B@#@2", since String.split drops trailing empty strings. A part such as
				// "A@#@" splits into one piece and becomes an entry with empty name and code.
				String[] parts = playList.split("\\|\\|");
				for (index = 0; index < parts.length; ++index) {
					KeyValue keyValue = new KeyValue();
					String[] pair = parts[index].split("@#@");
					if (pair.length == 2) {
						keyValue.name = pair[0];
						keyValue.code = pair[1];
					} else {
						keyValue.name = "";
						keyValue.code = "";
					}
					entries.add(keyValue);
				}
				sportEvent.playlist = entries;
				rets.add(sportEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CommonUtil.getInstance().sortVideosByTime(rets);
	}

	/**
	 * Returns true when myProgramTag holds this tag. Errors are logged and reported as false.
	 */
	public boolean hasProgramTag(String tag) {
		boolean found = false;	
		try{
			if(this.getReadableDatabase().query("myProgramTag", null, " tag = ?",
					new String[]{tag}, null, null, null).moveToFirst()) {
				found = true;
			} 
		} catch(Exception e) {
			LogReporter.logError("accountlog", " SQLException  tagHasSubscribe  e："
					+ e.toString());
		}

		return found;
	}

	/**
	 * Reads sportMatchRecord like getMatchRecords, but keeps the stored matchState as the status
	 * instead of recomputing it from the clock. The result is sorted by CommonUtil before it is
	 * returned.
	 */
	public ArrayList getSportMatchRecords() {
        ArrayList rets = new ArrayList();
        try {
            Cursor cursor = this.getReadableDatabase().query("sportMatchRecord", null,
                    null, null, null, null, null);

            while(cursor.moveToNext()) {
                SportEvent sportEvent = new SportEvent();
                sportEvent.status = cursor.getInt(cursor.getColumnIndex("matchState"));
                int collect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
                int court = cursor.getInt(cursor.getColumnIndex("hasCourt"));
                int bespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
                int jingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));
                sportEvent.hasCollection = (1 == collect);
                sportEvent.hasCourt = (1 == court);
                sportEvent.hasChannel = (1 == bespoken);
                sportEvent.hasJingcai = (1 == jingcai);

                sportEvent.sid = cursor.getString(cursor.getColumnIndex("sid"));
                sportEvent.title = cursor.getString(cursor.getColumnIndex("title"));
                sportEvent.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
                sportEvent.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
                sportEvent.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
                sportEvent.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
                sportEvent.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
                sportEvent.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
                sportEvent.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
                sportEvent.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
                sportEvent.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));

                // an unparsable match time ends the listing
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                format.parse(sportEvent.startTime).getTime();
                TimeServerHelper.getServerTimeMillis();

                sportEvent.time = cursor.getString(cursor.getColumnIndex("time"));
                sportEvent.subtitle = cursor.getString(cursor.getColumnIndex("subTitle"));

                String playList = cursor.getString(cursor.getColumnIndex("playList"));
                ArrayList entries = new ArrayList();
                // A null playList leaves sportEvent.playlist as the SportEvent default.
                if (null != playList) {
                    int index;
                    // Uses the same split as getMatchRecords: parts are separated by "||", and a
                    // part without exactly one "@#@" becomes an entry with empty name and code.
                    String[] parts = playList.split("\\|\\|");
                    for(index = 0; index < parts.length; ++index) {
                        KeyValue keyValue = new KeyValue();
                        String[] pair = parts[index].split("@#@");
                        if(pair.length == 2) {
                            keyValue.name = pair[0];
                            keyValue.code = pair[1];
                        }
                        else {
                            keyValue.name = "";
                            keyValue.code = "";
                        }

                        entries.add(keyValue);
                    }

                    sportEvent.playlist = entries;
                }
                rets.add(sportEvent);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return CommonUtil.getInstance().sortVideosByTime(rets);
    }

	/**
	 * Removes every subscribed tag. The viewed-program rows in myTagProgram are not touched.
	 */
	public void clearProgramTags() {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("DELETE FROM myProgramTag");
	}
}
