/*
 * Keeps one SQLite database for the app's per-user viewing data: play positions, history,
 * favourites, short-video, MV, sport and children's-song lists, match reservations, messages,
 * accounts, live channels and program tags. Callers share one helper from getInstance. Each public
 * method opens a readable or writable handle on demand, usually runs an existence query, then
 * inserts, updates or deletes. Most user tables are filtered by the logged-in uid from
 * AppSettings, with an empty string used when no uid is available; hasLocalData later looks for
 * those rows. Some lists are loaded into static ArrayLists that their getters return as they are,
 * so the matching load method must run first.
 */
package com.quadarix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.account.ItemInfo;
import com.quadarix.account.LoginInfo;
import com.quadarix.account.UserKeys;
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

public class MoretvDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance; every caller shares this one helper and its instance fields,
	 * such as lock and the schema lists.
	 */
	private static MoretvDatabaseHelper instance = null;

	/**
	 * Static cache filled by getMySportRecords(boolean); the no-argument getMySportRecords returns
	 * this live list without copying it, and it stays empty until loaded.
	 */
	private static ArrayList mySportRecords = new ArrayList();
	/**
	 * Static cache filled by loadMvCollectRecords and returned as is by getMvCollectRecords;
	 * updateMvCollectRecord changes only the table, so a reload is needed to see its effect here.
	 */
	private static ArrayList mvCollectRecords = new ArrayList();
	
	//儿童歌曲相关
	private static boolean childSongsLoaded = false; 
	/**
	 * Filled by loadChildSongRecords and kept in step with the table by updateChildSongRecord;
	 * childSongsLoaded records whether an unforced load has already run.
	 */
	private static ArrayList childSongRecords = new ArrayList();
	
	/**
	 * Each sid list runs parallel to its record list: the loaders add a record and its sid in the
	 * same step, so position i in one matches position i in the other.
	 */
	private static ArrayList mySportSids = new ArrayList();
	private static ArrayList mvCollectSids = new ArrayList();
	private static ArrayList childSongSids = new ArrayList();
	
	/**
	 * Rebuilt by both loadAllShortRecords and loadShortRecords, so whichever ran last decides what
	 * getShortRecords returns.
	 */
	private static ArrayList shortRecords = new ArrayList();
	private static ArrayList shortSids = new ArrayList();	
	/**
	 * Holds the messages from the last loadMsgRecords, with each row added at the front.
	 */
	private static ArrayList msgRecords = new ArrayList();	
	
	List cache = new ArrayList();

	/**
	 * Monitor taken by updateCollectEpisode, updateHistoryEpisode, putCollectRecord,
	 * putHistoryRecord, putHistoryExtra and isHistoryPlayOver, so their check-then-write steps do
	 * not interleave with each other; other methods do not take it.
	 */
	private Object lock = new Object();

	/**
	 * Filled by resetTableLists and read by addColumnsToTables; both start empty, so
	 * addColumnsToTables alone would add nothing.
	 */
	private ArrayList tableNames = new ArrayList();
	private ArrayList columnDefs = new ArrayList();

	/**
	 * Reused buffer for each ALTER TABLE statement; addColumnsToTables empties it before every
	 * append.
	 */
	StringBuilder sqlBuilder = new StringBuilder();

	private MoretvDatabaseHelper(Context context) {
		// Version 17 is the schema version: a new file runs onCreate, and a file with a lower
		// stored version runs onUpgrade with that version as oldVersion.
		super(context, "moretv_data", null, 17);
	}

	/**
	 * Synchronized on the class so two threads calling at the same time cannot each build a
	 * helper.
	 */
	public synchronized static MoretvDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MoretvDatabaseHelper(context);
		}
		return instance;
	}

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
		// Builds every table at the version 17 layout. The shared columns are appended afterwards,
		// so the columns listed here keep positions 0, 1, 2 and so on, which several loaders read
		// by index.
		db.execSQL("create table playRecord(sid text, title text, episodeCount integer, playPosition integer, "
				+ "totalTime integer, currentEpisode text, currentEpisodeSid text, extendState text, collectState integer,"
				+ " source text, definition text, videoScale integer)");

		// The column order type, sid, title, content, url, createTime, icon is relied on by
		// saveMsgRecords (indexes 1 and 5) and loadMsgRecords (indexes 0 to 6).
		db.execSQL("create table msgRecord(type integer,sid text, title text,content text, url text, createTime text,icon text)");
		// SQLite fills create_date with local time when an insert leaves it out, which every
		// insert in this helper does; the loaders read it back as column 6.
		db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");

		db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, "
				+ "playerType integer, videoScale integer)");

		// Columns are named imgurl and contenttype in lower case; the writers use imgUrl and
		// contentType, which reach them because SQLite matches column names without regard to
		// case.
		db.execSQL("create table shortRecord(sid text, title text, imgurl text, source text,contenttype text)");

		// historyRecord and collectRecord share one column layout, so getHistoryRecords and
		// getCollectRecords read the same column names.
		db.execSQL("create table historyRecord(sid text, title text, imgUrl text, episodeCount text,type text, "
				+ "duration integer, viewDuration integer, viewEpisode text, linkData text, "
				+ "episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, " +
				"tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
		
		
		db.execSQL("create table collectRecord(sid text, title text, imgUrl text, episodeCount text,type text, "
				+ "duration integer, viewDuration integer, viewEpisode text, linkData text, "
				+ "episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, " +
				"tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
		// matchRecord has no userId of its own and is not in the shared-column list, so these
		// reservations are not split by user; sportMatchRecord has the same columns and gets the
		// shared ones.
		db.execSQL("create table matchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, " +
				"title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, " +
				"homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");

		db.execSQL("create table mySportRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
		db.execSQL("create table sportMatchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, " +
				"title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, " +
				"homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
		db.execSQL("create table detailPageSortRecord(sid text, sortIndex integer)");
		
		db.execSQL("create table childrenSongRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
		
		// cloudPlayRecord is read by column name in getCloudPlayRecord, so its column order does
		// not matter to the code.
		db.execSQL("create table cloudPlayRecord(sid text, title text, playPosition integer, " +
				"totalTime integer, collectState integer, definition text, playType integer, videoScale integer, " +
				"srtPath text, srtIndex integer)");
		
		// cloudPlaySubtitle columns are filled from PlayStats fields under other names; see
		// getCloudSubtitle for the mapping.
		db.execSQL("create table cloudPlaySubtitle(sid text, size integer, color integer, position integer, " +
		"thickness integer, delay float)");
		
		// historyRecordExtra and playRecordExtra hold per-item flags and positions beside the main
		// rows and are looked up on their own by sid or currentEpisodeSid.
		db.execSQL("create table historyRecordExtra(sid text, playOver integer)");
		
		db.execSQL("create table playRecordExtra(sid text, playPosition integer, " +
		"currentEpisode text, currentEpisodeSid text)");
		
		// synSwitchOpen is written from a boolean, which SQLite stores as 1 or 0, and read back
		// with getInt(...) == 1.
		db.execSQL("create table accountInfo(userId text, accessToken text, refreshToken text, " +
		"expire integer, name text, icon text, mail text, openId text," +
		" lastLoginTime long, synSwitchOpen boolean)");
		
		db.execSQL("create table myLiveChannel(userId text, myChannel text)");
		
		// updateState defaults to 0; insertTime in myTagProgram holds server epoch milliseconds
		// that saveViewTagProgram sorts on to find the oldest row.
		db.execSQL("create table myProgramTag(userId text, tag text, updateTime text, updateState int DEFAULT 0)");
		db.execSQL("create table myTagProgram(userId text, tag text, sid text, updateTime text, insertTime INT8)");
		

		// 所有表加入通用字段
		resetTableLists();
		// resetTableLists must run first, since the two lists start empty.
		addColumnsToTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases fall through with no break until 17, so an upgrade runs every step from the stored
		// version onward. From 14, for example, it creates historyRecordExtra, playRecordExtra,
		// myProgramTag and myTagProgram, empties collectRecord, creates accountInfo and
		// myLiveChannel, then adds the shared columns. Versions 1 and 2 reach default and change
		// nothing.
		switch (oldVersion) {
		case 3:
			// From version 3, livePlayRecord is dropped here and created again under case 5, two
			// steps further down.
			db.execSQL("drop table livePlayRecord");
		case 4:
			// mvCollectRecord is rebuilt with the create_date default, and the rows it held are
			// lost.
			db.execSQL("drop table mvCollectRecord");
			db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
		case 5:
			db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, "
					+ "playerType integer, videoScale integer)");
		case 6:
			db.execSQL("create table shortRecord(sid text, title text, imgurl text, source text,contenttype text)");
		case 7:
			db.execSQL("create table historyRecord(sid text, title text, imgUrl text, episodeCount text,type text, "
					+ "duration integer, viewDuration integer, viewEpisode text, linkData text, "
					+ "episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, " +
					"tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
			db.execSQL("create table collectRecord(sid text, title text, imgUrl text, episodeCount text,type text, "
					+ "duration integer, viewDuration integer, viewEpisode text, linkData text, "
					+ "episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, " +
					"tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
			db.execSQL("create table matchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, " +
					"title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, " +
					"homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");

		case 8:
			db.execSQL("create table mySportRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
			db.execSQL("create table sportMatchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, " +
					"title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, " +
					"homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
		// Versions 9 and 10 have no steps of their own and run the steps from 11 on.
		case 9: 
		case 10:
		case 11:
			// IF EXISTS lets this step run whether or not an earlier version created the table.
			db.execSQL("DROP TABLE IF EXISTS detailPageSortRecord");
			db.execSQL("create table detailPageSortRecord(sid text, sortIndex integer)");
		case 12: 
			db.execSQL("create table childrenSongRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
			db.execSQL("create table cloudPlayRecord(sid text, title text, playPosition integer, " +
					"totalTime integer, collectState integer, definition text, playType integer, videoScale integer, " +
					"srtPath text, srtIndex integer)");
		case 13:
			db.execSQL("create table cloudPlaySubtitle(sid text, size integer, color integer, position integer, " +
					"thickness integer, delay float)");
		case 14:
			db.execSQL("create table historyRecordExtra(sid text, playOver integer)");
		case 15:
			db.execSQL("create table playRecordExtra(sid text, playPosition integer, " +
			"currentEpisode text, currentEpisodeSid text)");
		case 16:
			db.execSQL("create table myProgramTag(userId text, tag text, updateTime text, updateState int DEFAULT 0)");
			db.execSQL("create table myTagProgram(userId text, tag text, sid text, updateTime text, insertTime INT8)");
			LogReporter.logDebug("DBHelper", "new version = "+newVersion+",old version = "+oldVersion);
			// Every upgrade that starts at 16 or lower empties collectRecord for all users and
			// sets the AppSettings collect-sync flag to false.
			db.execSQL("delete from collectRecord");
			AppSettings.getInstance().setSynNormalCollectData(false);
			LogReporter.logDebug("DBHelper", "clear all collect");
			
		case 17:			
			db.execSQL("create table accountInfo(userId text, accessToken text, refreshToken text, " +
					"expire integer, name text, icon text, mail text, openId text," +
					" lastLoginTime long, synSwitchOpen boolean)");
			db.execSQL("create table myLiveChannel(userId text, myChannel text)");
			
			// Tables created in the earlier cases do not have the shared columns yet, so they are
			// added once at the end of the chain. ALTER TABLE ADD fails on a duplicate column
			// name, so this step assumes none of the eight tables already has them.
			resetTableLists();
			addColumnsToTables(db);
			break;
		default:
			break;
		}
	}
	
	private void addColumnsToTables(SQLiteDatabase db) {
		// Eight tables times thirteen column definitions gives 104 ALTER TABLE statements, each
		// appending one column to the end of its table.
		for (String tableName : (ArrayList<String>) tableNames) {
			for (String columnName : (ArrayList<String>) columnDefs) {
				sqlBuilder.delete(0, sqlBuilder.length());
				sqlBuilder.append("alter table ").append(tableName).append(" add ").append(columnName);
				db.execSQL(sqlBuilder.toString());
			}
		}
	}
	
	/**
	 * The lists are only appended to, so each call adds another full set of 13 columns and 8
	 * tables; onCreate and onUpgrade each call it once, right before addColumnsToTables.
	 */
	private void resetTableLists(){
		// userId defaults to '', so rows that existed before the upgrade, and inserts that leave
		// it out, count as rows without a uid, which hasAnonymousData looks for.
		columnDefs.add("userId text DEFAULT ''");
		columnDefs.add("updateTimeStamp long");
		columnDefs.add("uploadSuccessFlag boolean");
		columnDefs.add("reservedText01 text");
		columnDefs.add("reservedText02 text");
		columnDefs.add("reservedText03 text");
		columnDefs.add("reservedText04 text");
		columnDefs.add("reservedText05 text");
		columnDefs.add("reservedText06 text");
		columnDefs.add("reservedInteger01 Integer");
		columnDefs.add("reservedInteger02 Integer");
		columnDefs.add("reservedInteger03 Integer");
		columnDefs.add("reservedTimeStamp01 TimeStamp");
		
		tableNames.add("historyRecord");
		tableNames.add("historyRecordExtra");
		tableNames.add("collectRecord");
		tableNames.add("mvCollectRecord");
		tableNames.add("shortRecord");
		tableNames.add("mySportRecord");
		tableNames.add("sportMatchRecord");
		tableNames.add("childrenSongRecord");
	}

	/**
	 * Returns an empty PlayRecord, never null, when sid is null, empty or the text "null", when no
	 * row matches, or when the query throws.
	 */
	public PlayRecord getPlayRecord(String sid) {
		PlayRecord record = new PlayRecord();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			Cursor cursor = null;

			try {
				// Values are read by position, so the order of PlayRecord.recordKeys must match
				// indexes 0 to 11 as they are assigned below.
				cursor = getReadableDatabase().query("playRecord",
						PlayRecord.recordKeys, "sid = ?", new String[] { sid },
						null, null, null);

				// Only the first matching row is used; putPlayRecord updates an existing sid
				// instead of adding a second row.
				if (cursor.moveToFirst()) {

					record.sid = cursor.getString(0);
					record.title = cursor.getString(1);
					record.episodeCount = cursor.getInt(2);
					record.playPosition = cursor.getInt(3);
					record.totalTime = cursor.getInt(4);
					record.currentEpisode = cursor.getString(5);
					record.currentEpisodeSid = cursor.getString(6);
					record.extendState = cursor.getString(7);
					record.collectState = cursor.getInt(8);
					record.source = cursor.getString(9);
					record.definition = cursor.getString(10);
					record.videoScale = cursor.getInt(11);
					
					return record;
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return record;
	}
	
	/**
	 * True only when the first playRecordExtra row for this id has a non-zero playPosition. The
	 * lookup matches currentEpisodeSid, not the programme sid, and errors give false.
	 */
	public boolean hasPlayProgress(String sid) {
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			Cursor cursor = null;
			
			try {
				cursor = getReadableDatabase().query("playRecordExtra",
						new String[] { "playPosition" }, "currentEpisodeSid = ?",
						new String[] { sid }, null, null, null);
				
				if (cursor.moveToFirst()) {
					int playPosition = cursor.getInt(cursor.getColumnIndex("playPosition"));
					if(playPosition != 0){
						return true;
					}
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return false;
	}

	/**
	 * Stores the episode row in playRecordExtra first, then inserts or updates the programme row
	 * in playRecord keyed by sid.
	 */
	public void putPlayRecord(PlayRecord record) {
		ContentValues values = new ContentValues();
		
		putPlayRecordExtra(record);

		values.put("sid", record.sid);
		values.put("title", record.title);
		values.put("episodeCount", record.episodeCount);
		values.put("playPosition", record.playPosition);
		values.put("totalTime", record.totalTime);
		values.put("currentEpisode", record.currentEpisode);
		values.put("currentEpisodeSid", record.currentEpisodeSid);
		values.put("collectState", record.collectState);
		values.put("source", record.source);
		values.put("definition", record.definition);
		values.put("videoScale", record.videoScale);
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(
					"playRecord",
					new String[] { "sid" },
					"sid = ?",
					new String[] { record.sid },
					null,
					null,
					null);
			
			// On update a null extendState is left out so the stored value stays; on insert it is
			// written even when null.
			if (cursor.moveToFirst()) {
				if (record.extendState != null) {
					values.put("extendState", record.extendState);
				}
				getWritableDatabase().update("playRecord", values, "sid = ?",
						new String[] { record.sid });
			} else {
				values.put("extendState", record.extendState);
				getWritableDatabase().insert("playRecord", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Inserts only: when a row with this currentEpisodeSid already exists it is left unchanged, so
	 * its playPosition stays at the value from the first save.
	 */
	public void putPlayRecordExtra(PlayRecord record) {
		ContentValues values = new ContentValues();

		values.put("sid", record.sid);
		values.put("playPosition", record.playPosition);
		values.put("currentEpisode", record.currentEpisode);
		values.put("currentEpisodeSid", record.currentEpisodeSid);
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(
					"playRecordExtra",
					new String[] { "currentEpisodeSid" },
					"currentEpisodeSid = ?",
					new String[] { record.currentEpisodeSid },
					null,
					null,
					null);
			
			if (!cursor.moveToFirst()) {
				getWritableDatabase().insert("playRecordExtra", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns an empty CloudPlayRecord on a bad sid, a miss or an error; each field is read by
	 * column name.
	 */
	public CloudPlayRecord getCloudPlayRecord(String sid) {
		CloudPlayRecord record = new CloudPlayRecord();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			Cursor cursor = null;

			try {
				cursor = getReadableDatabase().query("cloudPlayRecord",
						null, "sid = ?", new String[] { sid }, null, null, null);

				if (cursor.moveToFirst()) {
					record.sid = cursor.getString(cursor.getColumnIndex("sid"));
					record.title = cursor.getString(cursor.getColumnIndex("title"));
					record.playPosition = cursor.getInt(cursor.getColumnIndex("playPosition"));
					record.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
					record.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
					record.definition = cursor.getString(cursor.getColumnIndex("definition"));
					record.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
					record.playType = cursor.getInt(cursor.getColumnIndex("playType"));
					record.videoScale = cursor.getInt(cursor.getColumnIndex("videoScale"));
					record.srtPath = cursor.getString(cursor.getColumnIndex("srtPath"));
					record.srtIndex = cursor.getInt(cursor.getColumnIndex("srtIndex"));
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return record;
	}

	/**
	 * Upsert keyed by sid: an existing row is updated with every field, otherwise a new row is
	 * inserted.
	 */
	public void putCloudPlayRecord(CloudPlayRecord record) {
		ContentValues values = new ContentValues();

		values.put("sid", record.sid);
		values.put("title", record.title);
		values.put("playPosition", record.playPosition);
		values.put("totalTime", record.totalTime);
		values.put("collectState", record.collectState);
		values.put("definition", record.definition);
		values.put("playType", record.playType);
		values.put("videoScale", record.videoScale);
		values.put("srtPath", record.srtPath);
		values.put("srtIndex", record.srtIndex);

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("cloudPlayRecord",
					new String[] { "sid" }, "sid = ?",
					new String[] { record.sid }, null, null, null);

			if (cursor.moveToFirst()) {
				getWritableDatabase().update("cloudPlayRecord", values,
						"sid = ?", new String[] { record.sid });
			} else {
				getWritableDatabase().insert("cloudPlayRecord", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "putCloudPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * PlayStats serves as the carrier: url holds the sid, position the size, duration the color,
	 * width the position, height the thickness and speed the delay. putCloudSubtitle writes with
	 * the same mapping, so the two must change together. An empty PlayStats comes back on a bad
	 * sid, a miss or an error.
	 */
	public PlayStats getCloudSubtitle(String sid) {
		PlayStats record = new PlayStats();
		if (sid != null && !sid.equals("") && !sid.equals("null")) {
			LogReporter.logDebug("DBHelper", "querysid:" + sid);
			Cursor cursor = null;

			try {
				cursor = getReadableDatabase().query("cloudPlaySubtitle",
						null, "sid = ?", new String[] { sid }, null, null, null);

				if (cursor.moveToFirst()) {
					record.url = cursor.getString(cursor.getColumnIndex("sid"));
					record.position = cursor.getInt(cursor.getColumnIndex("size"));
					record.duration = cursor.getInt(cursor.getColumnIndex("color"));
					record.width = cursor.getInt(cursor.getColumnIndex("position"));
					record.height = cursor.getInt(cursor.getColumnIndex("thickness"));
					record.speed = cursor.getFloat(cursor.getColumnIndex("delay"));
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "getCloudSubtitleSettingBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return record;
	}

	/**
	 * Upsert keyed by record.url, which is stored as the sid, using the field mapping described at
	 * getCloudSubtitle.
	 */
	public void putCloudSubtitle(PlayStats record) {
		ContentValues values = new ContentValues();

		values.put("sid", record.url);
		values.put("size", record.position);
		values.put("color", record.duration);
		values.put("position", record.width);
		values.put("thickness", record.height);
		values.put("delay", record.speed);

		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("cloudPlaySubtitle",
					new String[] { "sid" }, "sid = ?",
					new String[] { record.url }, null, null, null);

			if (cursor.moveToFirst()) {
				getWritableDatabase().update("cloudPlaySubtitle", values,
						"sid = ?", new String[] { record.url });
			} else {
				getWritableDatabase().insert("cloudPlaySubtitle", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "putCloudPlaySubtitle数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Unlike most getters here, this returns null when the channel has no row. Values are read by
	 * position from PlayParams.paramKeys, with index 2 going into videoScale and 3 into flag.
	 */
	public PlayParams getLivePlayRecord(String channelCode) {
		PlayParams record = new PlayParams();
		Cursor cursor = getWritableDatabase().query("livePlayRecord",
				PlayParams.paramKeys, "channelCode = ?",
				new String[] { channelCode }, null, null, null);

		if (cursor.moveToFirst()) {
			record.channelCode = cursor.getString(0);
			record.sourcePosition = cursor.getInt(1);
			record.videoScale = cursor.getInt(2);
			record.flag = cursor.getInt(3);
			cursor.close();

			return record;
		}
		cursor.close();
		return null;
	}

	public void putLivePlayRecord(PlayParams params) {
		// A null params or channel code is ignored, since the code is the row key.
		if (params == null || params.channelCode == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("channelCode", params.channelCode);
		values.put("sourcePosition", params.sourcePosition);
		// params.videoScale is written to the playerType column and params.flag to the videoScale
		// column.
		values.put("playerType", params.videoScale);
		values.put("videoScale", params.flag);

		Cursor cursor;
		cursor = getReadableDatabase().query("livePlayRecord",
				new String[] { "channelCode" }, "channelCode = ?",
				new String[] { params.channelCode }, null, null, null);

		if (cursor.moveToFirst()) {
			getWritableDatabase().update("livePlayRecord", values, "channelCode = ?",
					new String[] { params.channelCode });
		} else {
			getWritableDatabase().insert("livePlayRecord", null, values);
		}

		// close() shuts the helper's open database; the next getReadableDatabase or
		// getWritableDatabase call opens it again.
		close();
	}

	public void clearCollectRecords() {
		// With no logged-in uid, the rows with userId '' are deleted; rows of other users are
		// kept.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM collectRecord where userId = ?", new Object[] { userId });
	}
	
	public void clearMyLiveChannels(){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM myLiveChannel where userId = ?", new Object[] { userId });
	}
	
	public void clearProgramTags(){
		// Deletes every tag row whatever its userId.
		getWritableDatabase().execSQL("DELETE FROM myProgramTag");
	}
	
	public void clearHistoryRecords(){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		// Removes the user's history rows and the historyRecordExtra rows with the same uid.
		getWritableDatabase().execSQL("DELETE FROM historyRecord where userId = ?", new Object[] { userId });
		getWritableDatabase().execSQL("DELETE FROM historyRecordExtra where userId = ?", new Object[] { userId });
	}
	
	public void clearSportMatchRecords(){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM sportMatchRecord where userId = ?", new Object[] { userId });
	}
	
	/**
	 * True when collectRecord has any row, for any user.
	 */
	public boolean hasCollectRecords() {
		Cursor cursor = getWritableDatabase().query("collectRecord", null, null,
				null, null, null, null);
		if(cursor.moveToFirst()){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	/**
	 * The pair's title is stored as sid and its index as sortIndex, then upserted; a null pair or
	 * title is ignored.
	 */
	public void putDetailPageSort(PairInfo pair){
		if (pair == null || pair.title == null) {

			return;
		}
		Cursor cursor;
		ContentValues values = new ContentValues();
		values.put("sid", pair.title);
		values.put("sortIndex", pair.index);

		cursor = getReadableDatabase().query("detailPageSortRecord", new String[] { "sid" }, "sid = ?", new String[] { pair.title }, null,
				null, null);
		if (cursor.moveToFirst()) {
			getWritableDatabase().update("detailPageSortRecord", values, "sid = ?",
					new String[] { pair.title });
		} else {
			getWritableDatabase().insert("detailPageSortRecord", null, values);
		}
		cursor.close();
	}
	
	/**
	 * Returns 0 both when the key has no row and when 0 is stored.
	 */
	public int getDetailPageSortIndex(String sid){
		int index = 0;
		Cursor cursor = getWritableDatabase().query("detailPageSortRecord", null, "sid = ?",
				new String[] { sid }, null, null, null);
		if (cursor.moveToFirst()) {
			index = cursor.getInt(cursor.getColumnIndex("sortIndex"));
		}
		cursor.close();
		return index;
	}

	/*
	 * 更新数据库中已收藏节目的最新更新集数
	 */
	public void updateCollectEpisode(String episode, String sid) {
		// Holds lock so this update does not run between putCollectRecord's existence check and
		// its insert.
		synchronized (lock) {

			String userId = AppSettings.getInstance().getLoginAccountUid();
			if(userId == null){
				userId = "";
			}
			
			ContentValues values = new ContentValues();
			
			values.put("updateEpisode ", episode);
			try {
				getWritableDatabase().update("collectRecord", values,
						"sid = ? and userId = ?", new String[] { sid, userId });
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "updateCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
	}
	
	/*
	 * 更新数据库中历史节目的最新更新集数和生效时间
	 */
	public void updateHistoryEpisode(String episode,String time, String sid) {
		// Sets updateEpisode and effectiveTime on the current uid's rows; getHistoryRecords
		// compares these to decide recentlyUpdated.
		synchronized (lock) {

			String userId = AppSettings.getInstance().getLoginAccountUid();
			if(userId == null){
				userId = "";
			}
			ContentValues values = new ContentValues();
			
			values.put("updateEpisode", episode);
			values.put("effectiveTime", time);
			try {
				getWritableDatabase().update("historyRecord", values,
						"sid = ? and userId = ?", new String[] { sid, userId });
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "updateHistoryRecord2数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
	}
	
	public void putCollectRecord(CollectItem item) {

		// The values are built outside the lock, and only the existence check and the insert run
		// under it.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		long currentTime = System.currentTimeMillis();
		
		ContentValues values = new ContentValues();
		values.put("sid", item.sid);
		values.put("title", item.title);
		values.put("episodeCount", item.episodeCount);
		values.put("imgUrl", item.imgUrl);
		values.put("type", item.type);
		values.put("viewEpisode", item.viewEpisode);
		values.put("viewDuration", item.second);
		values.put("duration", item.duration);
		values.put("updateEpisode", item.updateEpisode);
		values.put("episodeSid", item.episodeSid);
		values.put("dateTime", item.dateTime);
		values.put("tagCode", item.tagCode);
		values.put("tagIconUrl", item.tagIconUrl);
		values.put("tagIconCode", item.tagIconCode);
		values.put("browseEpisode", item.browseEpisode);
		values.put("score", item.score);
		values.put("userId", userId);
		values.put("updateTimeStamp", currentTime);
		values.put("uploadSuccessFlag", item.uploadSuccess);

		synchronized (lock) {
			try {
				Cursor cursor;
				cursor = getReadableDatabase().query("collectRecord",
						new String[] { "sid" }, "sid = ? and userId = ?",
						new String[] { item.sid, userId }, null, null, null);

				// Inserts only when this uid has no row for the sid; an existing favourite is left
				// unchanged, so saving again does not refresh dateTime or other fields.
				if (!cursor.moveToFirst()) {
					getWritableDatabase().insert("collectRecord", null, values);
				}
				cursor.close();
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "putCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
	}

	public void removeCollectRecord(String sid) {

		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM collectRecord where sid = ? and userId = ?", new Object[] { sid, userId });
	}
	
	public void removeCollectRecordByType(String type) {

		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		// Deletes every favourite of the given type for the current uid.
		getWritableDatabase().execSQL("DELETE FROM collectRecord where type = ? and userId = ?", new Object[] { type, userId });
	}
	
	public void removeHistoryRecord(String sid) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM historyRecord where sid = ? and userId = ?", new Object[] { sid, userId });
		// Also removes the historyRecordExtra rows that carry this sid and uid.
		getWritableDatabase().execSQL("DELETE FROM historyRecordExtra where sid = ? and userId = ?", new Object[] { sid, userId });
	}
	
	public void removeLiveChannel(String channel) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM myLiveChannel where userId = ? and myChannel = ?", new Object[] { userId, channel });
	}
	
	public void removeProgramTag(String channel) {
		
		// Deletes by tag alone, whatever the userId of the row.
		getWritableDatabase().execSQL("DELETE FROM myProgramTag where tag = ?", new Object[] { channel });
	}
	
	public boolean isTagSubscribed(String channel) {
		try {
			// True when any row has this tag, whatever its userId; an error counts as not
			// subscribed.
			if (getReadableDatabase().query("myProgramTag", null,
					" tag = ?", new String[] { channel },
					null, null, null).moveToFirst()) {
				return true;
			}
		} catch (Exception e) { 
			LogReporter.logError("accountlog", " SQLException  tagHasSubscribe  e："+ e.toString());
		}
		return false;
	}
	
	public boolean hasShortRecord(String sid) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		Cursor cursor;
		// Existence check on sid and the current uid, or '' when there is none; the three methods
		// below do the same on their own tables.
		cursor = getReadableDatabase().query("shortRecord",
				new String[] { "sid" }, "sid = ? and userId = ? ",
				new String[] { sid, userId }, null, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	public boolean hasMvCollectRecord(String sid) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		Cursor cursor;
		cursor = getReadableDatabase().query("mvCollectRecord",
				new String[] { "sid" }, "sid = ? and userId = ? ",
				new String[] { sid, userId }, null, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	public boolean hasChildSongRecord(String sid) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		Cursor cursor;
		cursor = getReadableDatabase().query("childrenSongRecord",
				new String[] { "sid" }, "sid = ? and userId = ? ",
				new String[] { sid, userId }, null, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	public boolean hasMySportRecord(String sid) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		Cursor cursor;
		cursor = getReadableDatabase().query("mySportRecord",
				new String[] { "sid" }, "sid = ? and userId = ? ",
				new String[] { sid, userId }, null, null, null);

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	/**
	 * Tags are saved with userId '' and upserted by tag. updateState is 1 or 0 from tag.valid, and
	 * updateTime is set only on the first insert, formatted yyyy-MM-dd HH:mm from server time.
	 */
	public void saveProgramTag(LoginInfo tag) {
		
		ContentValues values = new ContentValues();
		values.put("userId", "");
		values.put("tag", tag.token);
		values.put("updateState", tag.valid?1:0);
		
		
		try {
			if (getReadableDatabase().query("myProgramTag", null,
					" tag = ?", new String[] { tag.token },
					null, null, null).moveToFirst()) {	
				getWritableDatabase().update("myProgramTag", values, " tag = ?",
						new String[] { tag.token });
			} else {
				values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(TimeServerHelper.getServerTimeMillis()));
				getWritableDatabase().insert("myProgramTag", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  saveProgramTag  e："+ e.toString());
		}
	}
	
	/**
	 * Returns false only when the query or a write throws; an existing channel for this uid is
	 * rewritten with the same values.
	 */
	public boolean saveLiveChannel(String tag) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("myChannel", tag);
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("myLiveChannel", null,
					"userId = ? and myChannel = ?", new String[] { userId, tag },
					null, null, null);
			if (cursor.moveToFirst()) {	
				getWritableDatabase().update("myLiveChannel", values, "userId = ? and myChannel = ?",
						new String[] { userId, tag });
			} else {
				getWritableDatabase().insert("myLiveChannel", null, values);

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return true;
	}
	
	public boolean hasLiveChannel(String tag) {
		
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("myLiveChannel",
					null, "userId = ? and myChannel = ?",
					new String[] { userId, tag }, null, null, null);

			// moveToNext on a new cursor moves to the first row, so this acts as an existence
			// check.
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		
		return false;
	}
	
	public boolean hasAccount(String uid) {
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("accountInfo",
					new String[] { "userId" }, "userId = ?",
					new String[] { uid }, null, null, null);

			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Counts rows whose userId is neither '' nor NULL, since NULL != '' is not true in SQL;
	 * returns 0 on error.
	 */
	public int getAccountCount() {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = getReadableDatabase().query("accountInfo",
					new String[] { "userId" }, "userId != ?", new String[] {""}, null, null, null);

			count = cursor.getCount();
		} catch (Exception e) {
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * ItemInfo carries account fields under other names: itemId is userId, sourceType accessToken,
	 * tag refreshToken, size expire, coverUrl icon, playUrl mail, description openId, createTime
	 * lastLoginTime and visible synSwitchOpen. The readers use the same mapping, and the row is
	 * upserted by userId.
	 */
	public void saveAccountInfo(ItemInfo info) {
		ContentValues values = new ContentValues();
		values.put("userId", info.itemId);
		values.put("accessToken", info.sourceType);
		values.put("refreshToken", info.tag);
		values.put("expire",info.size);
		values.put("name", info.name);
		values.put("icon", info.coverUrl );
		values.put("mail", info.playUrl);
		values.put("openId", info.description);
		values.put("lastLoginTime", info.createTime);
		values.put("synSwitchOpen", info.visible);
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("accountInfo", new String[] { "userId" }, "userId = ?",
					new String[] { info.itemId }, null, null, null);
			if (cursor.moveToFirst()) {	
				getWritableDatabase().update("accountInfo", values, "userId = ?",
						new String[] { info.itemId });
			} else {
				getWritableDatabase().insert("accountInfo", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns an empty ItemInfo on a miss or error; synSwitchOpen was stored from a boolean as 1
	 * or 0, so == 1 turns it back into a boolean.
	 */
	public ItemInfo getAccountInfo(String uid) {
		ItemInfo info = new ItemInfo();
		Cursor cursor = null;
		
		try {
			cursor = getReadableDatabase().query("accountInfo", UserKeys.keys, "userId = ?",
					new String[] {uid}, null, null, null);

			if (cursor.moveToNext()) {
				info.itemId = cursor.getString(cursor.getColumnIndex("userId"));
				info.name = cursor.getString(cursor.getColumnIndex("name"));
				info.sourceType = cursor.getString(cursor.getColumnIndex("accessToken"));
				info.tag = cursor.getString(cursor.getColumnIndex("refreshToken"));
				info.size = cursor.getInt(cursor.getColumnIndex("expire"));
				info.coverUrl = cursor.getString(cursor.getColumnIndex("icon"));
				info.playUrl = cursor.getString(cursor.getColumnIndex("mail"));
				info.description = cursor.getString(cursor.getColumnIndex("openId"));
				info.createTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
				info.visible = cursor.getInt(cursor.getColumnIndex("synSwitchOpen")) == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return info;
	}
	
	
	public void removeAccountInfo(String uid) {
		// Deletes by the given uid, not by the logged-in one.
		getWritableDatabase().execSQL("DELETE FROM accountInfo where userId = ?", new Object[] { uid });
	}
	
	public void saveMsgRecords(ArrayList tips){
		// Walks the tips from last to first, so tips.get(0) is the last one written.
		for(int i=tips.size()-1;i>=0;i--){
			try {
				ContentValues values = new ContentValues();
				ActionInfo tip = (ActionInfo) tips.get(i);				
				
					// ActionInfo fields go into shifted columns: image into sid, description into
					// title, sid into content, title into url, url into createTime and tag into
					// icon. loadMsgRecords reads them back with the same shift.
					values.put("type", tip.type);
					values.put("sid", tip.image);
					values.put("title", tip.description);
					values.put("content", tip.sid);
					values.put("url", tip.title);
					values.put("createTime", tip.url);
					values.put("icon", tip.tag);				
					Cursor cursor;
					cursor = getReadableDatabase().query("msgRecord", new String[] { "sid" }, "sid = ?", new String[] { tip.image } , null,
							null, null);
					// A stored message with the same sid is deleted first, so the new one replaces
					// it instead of duplicating it.
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("msgRecord", "sid = ?",
								new String[] { tip.image });
					}
					
					cursor = getReadableDatabase().query(
							"msgRecord", null,null,null, null,
							null, null);
					// Caps the table: at 40 or more rows one row is deleted before the insert, so
					// 40 rows go to 39 and back to 40. The deleted row is the first the unordered
					// query returns, matched on its sid (column 1) and createTime (column 5).
					if(cursor.getCount()>=40){
						cursor.moveToFirst();
						getWritableDatabase().delete("msgRecord", "sid = ? and createTime = ?",
								new String[] { cursor.getString(1),cursor.getString(5) });						
					}
					
						
					getWritableDatabase().insert("msgRecord", null, values);
			} catch (Exception e) {
				// Failures are caught for each tip, so one bad entry does not stop the others.
				LogReporter.logError("DBHelper", "saveMsgDatas error");
			}
		}
	}
	
	
	public ArrayList getMsgRecords(){
		// Returns the live static list, which stays empty until loadMsgRecords has run.
		return msgRecords;
	}
	
	public void loadMsgRecords(){
		// Rebuilds msgRecords from every stored row, inserting each at index 0 so the list is the
		// reverse of the query order, then closes the database.
		msgRecords.clear();
		
		Cursor cursor;	
	
		cursor = getReadableDatabase().query(
				"msgRecord", null,null,
				null, null, null,null);
		
		
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		// On an empty table getCount is 0 and the loop does not run.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ActionInfo record = new ActionInfo();
			record.type = cursor.getInt(0);
			record.image = cursor.getString(1);
			record.description = cursor.getString(2);
			record.sid = cursor.getString(3);
			record.title = cursor.getString(4);
			record.url = cursor.getString(5);
			record.tag = cursor.getString(6);
			msgRecords.add(0,record);
			cursor.moveToNext();
		}
		close();
	}

	// type: 0 添加, 1 删除, 2 清空
	public void updateShortRecord(int type, ProgramItem item){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		
		long currentTime = System.currentTimeMillis();
		// With a null item only type 2 does anything: it deletes every short record of the current
		// uid. The database is closed either way.
		if(item==null){
			if(type==2){
				getWritableDatabase().execSQL("DELETE FROM shortRecord where userId = ?", new Object[] { userId });
			}
			close();
		}else{
			Cursor cursor;				
			cursor = getReadableDatabase().query("shortRecord", new String[] { "sid" }, "sid = ? and userId = ? ", new String[] { item.sid, userId } , null,
					null, null);
			if(type==0){
				ContentValues values = new ContentValues();
				
				values.put("sid", item.sid);
				values.put("title", item.title);
				values.put("imgUrl", item.imgUrl);
				values.put("contentType", item.contentType);
				values.put("source", item.source);
				values.put("userId", userId);
				values.put("updateTimeStamp", currentTime);
				values.put("uploadSuccessFlag", true);
				// An existing row for the sid is deleted first, so the add leaves exactly one row
				// for it.
				if (cursor.moveToFirst()) {
					getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ",
								new String[] { item.sid, userId});
				}
					
				Cursor countCursor = getReadableDatabase().query(
						"shortRecord", null,"userId = ? ",new String[] { userId}, null,
						null, null);
				// Keeps at most 200 rows per uid: at 200, the last row of the unordered per-user
				// query (its sid is column 0) is deleted before the insert, so 200 stays 200.
				if(countCursor.getCount()>=200 && countCursor.moveToLast()){
					getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ",
							new String[] { countCursor.getString(0), userId});						
				}
					getWritableDatabase().insert("shortRecord", null, values);
			}else if(type==1){
				if (cursor.moveToFirst()) {
					getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ",
							new String[] { item.sid, userId });
				}					
			}else if(type==2){
				getWritableDatabase().execSQL("DELETE FROM shortRecord where userId = ?", new Object[] { userId });
			}
			close();
		}

	}
	
	/**
	 * Deletes one content type for the current uid, then closes the database.
	 */
	public void removeShortRecordsByType(String type) {
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		getWritableDatabase().execSQL("DELETE FROM shortRecord where contenttype = ? and userId = ?", new Object[] { type, userId });
		close();
	}
	
	public void loadAllShortRecords(boolean ignoreUID){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		// ignoreUID reads the rows saved with userId '' instead of the logged-in user's.
		if(userId == null || ignoreUID){
			userId = "";
		}
		shortRecords.clear();
		shortSids.clear();
		Cursor cursor;
		
		
			cursor = getReadableDatabase().query(
					"shortRecord", null,"userId = ? ",new String[] { userId}, null,
					null, null);
		
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		// Walks from the last row back to the first, so the list begins with the row the query
		// returns last. Columns 0 to 4 are sid, title, imgurl, source and contenttype as created,
		// with the shared columns after them.
		cursor.moveToLast();
		for (int i = 0; i < cursor.getCount(); i++) {
			ProgramItem record = new ProgramItem();
			record.sid = cursor.getString(0);
			record.title = cursor.getString(1);
			record.imgUrl = cursor.getString(2);
			record.source = cursor.getString(3);
			record.contentType = cursor.getString(4);
			shortRecords.add(record);
			shortSids.add(record.sid);
			
			cursor.moveToPrevious();
		}
		close();
	}
	
	/**
	 * Same as loadAllShortRecords but limited to one content type; both overwrite the same static
	 * lists.
	 */
	public void loadShortRecords(String contentType, boolean ignoreUID){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null || ignoreUID){
			userId = "";
		}
		shortRecords.clear();
		shortSids.clear();
		Cursor cursor;
		
		
			cursor = getReadableDatabase().query(
					"shortRecord", null,"contenttype = ? and userId = ? ", new String[] {contentType ,userId}, null,
					null, null);
		
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		cursor.moveToLast();
		for (int i = 0; i < cursor.getCount(); i++) {
			ProgramItem record = new ProgramItem();
			record.sid = cursor.getString(0);
			record.title = cursor.getString(1);
			record.imgUrl = cursor.getString(2);
			record.source = cursor.getString(3);
			record.contentType = cursor.getString(4);
			shortRecords.add(record);
			shortSids.add(record.sid);
			
			cursor.moveToPrevious();
		}
		close();
	}
	
	public ArrayList getShortRecords(){
		return shortRecords;
	}
	
	public ArrayList getMySportRecords(){
		return mySportRecords;
	}
	
	public ArrayList getMvCollectRecords(){
		return mvCollectRecords;
	}
	
	public ArrayList getMvCollectSids(){
		return mvCollectSids;
	}
	
	public void loadMvCollectRecords(boolean ignoreUID){
		
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null ||ignoreUID ){
			userId = "";
		}
		mvCollectRecords.clear();
		mvCollectSids.clear();
		Cursor cursor;
		cursor = getReadableDatabase().query(
				"mvCollectRecord", null,"userId = ? ", new String[] {userId}, null,
				null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		// Columns 0 to 6 follow the created layout: duration, sid, title, imgUrl, contentType,
		// source, create_date.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ProgramItem record = new ProgramItem();
			record.duration = cursor.getInt(0);
			record.sid = cursor.getString(1);
			record.title = cursor.getString(2);
			record.imgUrl = cursor.getString(3);
			record.contentType = cursor.getString(4);
			record.source = cursor.getString(5);
			record.createDate = cursor.getString(6);
			mvCollectRecords.add(record);
			mvCollectSids.add(record.sid);
			cursor.moveToNext();
		}
		close();
	}
	
	public void updateMvCollectRecord(int type, ProgramItem item){
		
		// Type 0 adds, 1 removes and 2 clears, as in updateShortRecord; errors are printed and
		// dropped. Only the table changes, so loadMvCollectRecords must run again to refresh the
		// static lists.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		long currentTime = System.currentTimeMillis();
		try {
			if(item==null){
				if(type==2){
					getWritableDatabase().execSQL("DELETE FROM mvCollectRecord where userId = ?", new Object[] { userId });
				}
				close();
			}else{
				Cursor cursor;				
				cursor = getReadableDatabase().query("mvCollectRecord", new String[] { "sid" }, "sid = ? and userId = ? ", new String[] { item.sid, userId}, null,
						null, null);
				if(type==0){
					ContentValues values = new ContentValues();
					
					values.put("duration", item.duration);
					values.put("sid", item.sid);
					
					// The stored title joins title and subtitle with a hyphen: "Song" and "Live"
					// give "Song-Live", and a null subtitle gives "Song-null" through string
					// concatenation.
					values.put("title", item.title+"-"+item.subtitle);
					values.put("imgUrl", item.imgUrl);
					values.put("contentType", item.contentType);
					values.put("source", item.source);
					values.put("userId", userId);
					values.put("updateTimeStamp", currentTime);
					values.put("uploadSuccessFlag", true);

					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ",
									new String[] { item.sid, userId });
					}
						
					Cursor countCursor = getReadableDatabase().query(
							"mvCollectRecord", null,"userId = ? ", new String[] { userId }, null,
							null, null);
					// Same 200-row cap as the short records, but the full-row query puts sid in
					// column 1.
					if(countCursor.getCount()>=200 && countCursor.moveToLast()){
						getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ",
								new String[] { countCursor.getString(1), userId  });						
					}				
						getWritableDatabase().insert("mvCollectRecord", null, values);
				}else if(type==1){
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ",
								new String[] { item.sid, userId });
					}					
				}else if(type==2){
					getWritableDatabase().execSQL("DROP TABLE IF EXISTS mvCollectRecord");
				}
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void updateMatchRecord(int type, SportEvent item){
		try {
			// matchRecord rows carry no uid. An add also registers a reminder through
			// ReservationManager, and a remove cancels it only when a row existed.
			if(item==null){
				if(type==2){
					getWritableDatabase().execSQL("DELETE FROM matchRecord");
				}
				close();
			}else{
				Cursor cursor;
				cursor = getReadableDatabase().query("matchRecord", new String[] { "sid" }, "sid = ?", new String[] { item.sid },
						null, null, null);
				if(type==0){//添加预约
					ContentValues values = new ContentValues();
					
					values.put("matchState", item.status);
					values.put("hasCollect", item.hasCollection);
					values.put("hasCourt", item.hasCourt);
					values.put("hasBespoken", item.hasChannel);
					values.put("hasjingcai", item.hasjingcai);
					values.put("sid", item.sid);
					values.put("title", item.title);
					values.put("homeCourt", item.homeCourt);
					values.put("awayCourt", item.awayCourt);
					values.put("homeScore", item.homeScore);
					values.put("awayScore", item.awayScore);
					values.put("homeLogo", item.homeLogo);
					values.put("awayLogo", item.awayLogo);
					values.put("homeLogoCode", item.homeLogoCode);
					values.put("awayLogoCode", item.awayLogoCode);
					values.put("matchTime", item.startTime);
					values.put("time", item.time);
					values.put("subTitle", item.subtitle);
					// Each play entry is written as name@#@code followed by ||, so two entries
					// give "A@#@1||B@#@2||". item.playlist must not be null here. getMatchRecords
					// splits on the same markers.
					StringBuilder playList = new StringBuilder("");
					for(int i=0;i<item.playlist.size();i++){
						playList.append(((KeyValue)item.playlist.get(i)).name).append("@#@").append(((KeyValue)item.playlist.get(i)).code).append("||");
					}
					values.put("playList", playList.toString());
					// An existing row for the sid is deleted and the new one inserted, so every
					// column is replaced.
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("matchRecord", "sid = ?", new String[] { item.sid });
					}
					getWritableDatabase().insert("matchRecord", null, values);
					//添加自动提醒
					ReservationManager.addReservation(item);
				}else if(type==1){//删除预约
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("matchRecord", "sid = ?", new String[] { item.sid });
						//删除自动提醒
						ReservationManager.removeReservation(item);
					}
				}else if(type==2){//清空预约
					getWritableDatabase().execSQL("DROP TABLE IF EXISTS matchRecord");
				}
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateSportMatchRecord(int type, SportEvent item){
		
		// User-scoped form of updateMatchRecord: it writes sportMatchRecord with the shared
		// userId, updateTimeStamp and uploadSuccessFlag columns and keeps the same reminder calls.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		long currentTime = System.currentTimeMillis();
		try {
			if(item==null){
				if(type==2){
					getWritableDatabase().execSQL("DELETE FROM sportMatchRecord where userId = ?", new Object[] { userId });
				}
				close();
			}else{
				Cursor cursor;				
				cursor = getReadableDatabase().query("sportMatchRecord", new String[] { "sid" }, "sid = ? and userId = ?", new String[] { item.sid, userId }, 
						null,null, null);
				if(type==0){//添加预约
					ContentValues values = new ContentValues();
					
					values.put("matchState", item.status);				
					values.put("hasCollect", item.hasCollection);
					values.put("hasCourt", item.hasCourt);
					values.put("hasBespoken", item.hasChannel);
					values.put("hasjingcai", item.hasjingcai);				
					values.put("sid", item.sid);
					values.put("title", item.title);				
					values.put("homeCourt", item.homeCourt);
					values.put("awayCourt", item.awayCourt);
					values.put("homeScore", item.homeScore);
					values.put("awayScore", item.awayScore);
					values.put("homeLogo", item.homeLogo);
					values.put("awayLogo", item.awayLogo);
					values.put("homeLogoCode", item.homeLogoCode);
					values.put("awayLogoCode", item.awayLogoCode);
					values.put("matchTime", item.startTime);
					values.put("time", item.time);
					values.put("subTitle", item.subtitle);
					values.put("userId", userId);
					values.put("updateTimeStamp", currentTime);
					values.put("uploadSuccessFlag", true);
					// A null playList leaves the column out, so it is stored as NULL.
					// getSportMatches then leaves r.playlist as the SportEvent default.
					if(item.playlist!=null){
						StringBuilder playList = new StringBuilder("");
						int count = item.playlist.size();
						for(int i=0;i<count;i++){
							playList.append(((KeyValue)item.playlist.get(i)).name).append("@#@").append(((KeyValue)item.playlist.get(i)).code).append("||");
						}
						values.put("playList", playList.toString());
					}					
					if (cursor.moveToFirst()) {
					    getWritableDatabase().delete("sportMatchRecord", "sid = ? and userId = ? ",
								new String[] { item.sid, userId });
					}
					getWritableDatabase().insert("sportMatchRecord", null, values);
					//添加自动提醒
					ReservationManager.addReservation(item);
				}else if(type==1){//删除预约
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("sportMatchRecord", "sid = ? and userId = ? ", new String[] { item.sid, userId });
						//删除自动提醒
						ReservationManager.removeReservation(item);					
					}					
				}else if(type==2){//清空预约
					getWritableDatabase().execSQL("DROP TABLE IF EXISTS sportMatchRecord");
				}
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public boolean hasSportMatchRecord(SportEvent item){
		
		// Besides checking for a row with this sid and uid, copies the stored matchTime into
		// item.startTime. If matchTime does not parse as yyyy-MM-dd HH:mm, the exception is caught
		// and false is returned even though the row exists.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		
		try {
			Cursor cursor;				
			cursor = getReadableDatabase().query("sportMatchRecord", null , "sid = ? and userId = ? ", new String[] { item.sid, userId }, null, null, null);			
				
			if (cursor.moveToFirst()) {
				item.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = format.parse(item.startTime);  
				long startTime = date.getTime();
				long currTime = TimeServerHelper.getServerTimeMillis();
				return true;
			}
			close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean checkMatchRecord(SportEvent item){
		
		// Same check and startTime copy on matchRecord, with no uid filter.
		try {
			Cursor cursor;
			cursor = getReadableDatabase().query("matchRecord", null , "sid = ?", new String[] { item.sid }, null, null, null);
			
			if (cursor.moveToFirst()) {
				item.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = format.parse(item.startTime);
				long startTime = date.getTime();
				long currTime = TimeServerHelper.getServerTimeMillis();
				return true;
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean hasMatchRecord(SportEvent item){
		
		// Plain existence check on matchRecord by sid; errors give false.
		try {
			Cursor cursor;				
			cursor = getReadableDatabase().query("matchRecord", null , "sid = ?", new String[] { item.sid }, null, null, null);			
				
			if (cursor.moveToFirst()) {				
				return true;
			}
			close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public ArrayList getMatchRecords(){
		// Builds a SportEvent for every matchRecord row, recomputes its status from server time
		// and returns CommonUtil's sorted list. A row whose matchTime fails to parse throws and
		// ends the loop, and the rows read before it are still sorted and returned.
		ArrayList list = new ArrayList();
		try {
			Cursor cursor;				
			cursor = getReadableDatabase().query("matchRecord", null , null, null, null, null, null);			

			while (cursor.moveToNext()) {	
				SportEvent r = new SportEvent();
				r.status = cursor.getInt(cursor.getColumnIndex("matchState"));
				int hasCollect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
				int hasCourt = cursor.getInt(cursor.getColumnIndex("hasCourt"));
				int hasBespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
				int hasjingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));				
				// Stored flags become true only for the value 1; any other number is false.
				r.hasCollection = 1 == hasCollect ? true : false;
				r.hasCourt = 1 == hasCourt ? true : false;
				r.hasChannel = 1 == hasBespoken? true : false;
				r.hasjingcai =  1 == hasjingcai? true : false;				
				r.sid = cursor.getString(cursor.getColumnIndex("sid"));
				r.title = cursor.getString(cursor.getColumnIndex("title"));
				r.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
				r.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
				r.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
				r.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
				r.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
				r.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
				r.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
				r.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
				
				r.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = format.parse(r.startTime);
				long startTime = date.getTime();
				long currTime = TimeServerHelper.getServerTimeMillis();
				// 0 未开始, 1 进行中(开赛后两小时内), 2 已结束
				if(currTime < startTime){
					r.status = 0;
				} else if(currTime >= startTime && startTime+2*1000*3600 >= currTime){
					r.status = 1;
				} else {
					r.status = 2;
				}
				r.time = cursor.getString(cursor.getColumnIndex("time"));
				r.subtitle = cursor.getString(cursor.getColumnIndex("subTitle"));
				
				// Splits on the literal "||", then on "@#@". "A@#@1||B@#@2||" gives two entries
				// because String.split drops trailing empty parts. A piece that does not split
				// into exactly two becomes an entry with empty name and code, so an empty column
				// gives one such entry; a NULL column throws.
				String playBack = cursor.getString(cursor.getColumnIndex("playList"));
				ArrayList playBackList = new ArrayList();
				String[] sourceStrArray = playBack.split("\\|\\|");
				for(int i=0; i<sourceStrArray.length; i++){
					KeyValue keyValue = new KeyValue();
					String[] playBacks = sourceStrArray[i].split("@#@");
					if(playBacks.length==2){
						keyValue.name = playBacks[0];
						keyValue.code = playBacks[1];
					} else {
						keyValue.name = "";
						keyValue.code = "";
					}
					playBackList.add(keyValue);
				}
				r.playlist = playBackList;
				list.add(r);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return CommonUtil.getInstance().sortVideosByTime(list);
	}
	
	public ArrayList getSportMatches(boolean ignoreUID){
		// Like getMatchRecords but filtered by uid (or '' with ignoreUID), and it keeps the stored
		// matchState instead of recomputing it.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null ||ignoreUID ){
			userId = "";
		}
		ArrayList list = new ArrayList();
		try {
			Cursor cursor;				
			cursor = getReadableDatabase().query("sportMatchRecord", null , "userId = ? " , new String[] { userId }, null, null, null);			

			while (cursor.moveToNext()) {	
				SportEvent r = new SportEvent();
				r.status = cursor.getInt(cursor.getColumnIndex("matchState"));
				int hasCollect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
				int hasCourt = cursor.getInt(cursor.getColumnIndex("hasCourt"));
				int hasBespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
				int hasjingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));				
				r.hasCollection = 1 == hasCollect ? true : false;
				r.hasCourt = 1 == hasCourt ? true : false;
				r.hasChannel = 1 == hasBespoken? true : false;
				r.hasjingcai =  1 == hasjingcai? true : false;				
				r.sid = cursor.getString(cursor.getColumnIndex("sid"));
				r.title = cursor.getString(cursor.getColumnIndex("title"));
				r.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
				r.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
				r.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
				r.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
				r.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
				r.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
				r.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
				r.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
				
				r.startTime = cursor.getString(cursor.getColumnIndex("matchTime"));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = format.parse(r.startTime);
				long startTime = date.getTime();
				long currTime = TimeServerHelper.getServerTimeMillis();
				r.time = cursor.getString(cursor.getColumnIndex("time"));
				r.subtitle = cursor.getString(cursor.getColumnIndex("subTitle"));
				
				String playBack = cursor.getString(cursor.getColumnIndex("playList"));
				ArrayList playBackList = new ArrayList();
				// A NULL playList, which updateSportMatchRecord stores when item.playlist was
				// null, leaves r.playlist at the SportEvent default.
				if(playBack != null){
					String[] sourceStrArray = playBack.split("\\|\\|");
					for(int i=0; i<sourceStrArray.length; i++){
						KeyValue keyValue = new KeyValue();
						String[] playBacks = sourceStrArray[i].split("@#@");
						if(playBacks.length==2){
							keyValue.name = playBacks[0];
							keyValue.code = playBacks[1];
						} else {
							keyValue.name = "";
							keyValue.code = "";
						}
						playBackList.add(keyValue);
					}
					r.playlist = playBackList;
				}
				list.add(r);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return CommonUtil.getInstance().sortVideosByTime(list);
	}
	
	public ArrayList getLiveChannels(boolean ignoreUID){
		// Returns the channel strings of the current uid, or of userId '' when ignoreUID is set;
		// an error gives the channels read so far.
		ArrayList liveChannels = new ArrayList();
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null ||ignoreUID ){
			userId = "";
		}
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("myLiveChannel", null, "userId = ?", new String[] { userId }, null, null, null);
			while(cursor.moveToNext()) {
				liveChannels.add(cursor.getString(cursor.getColumnIndex("myChannel")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return liveChannels;
	}
	
	public ArrayList getProgramTags(boolean ignoreUID){
		// Returns every tag row whatever its userId; LoginInfo carries tag in token, updateTime in
		// refreshToken and updateState == 1 in valid.
		ArrayList tags = new ArrayList();
		try {
			Cursor cursor = getReadableDatabase().query("myProgramTag", null, null, null, null, null, null);
			while(cursor.moveToNext()) {
				LoginInfo tag = new LoginInfo();
				tag.token = cursor.getString(cursor.getColumnIndex("tag"));
				tag.refreshToken = cursor.getString(cursor.getColumnIndex("updateTime"));
				tag.valid = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
				tags.add(tag);
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  getAllProgramTag  e："+ e.toString());
		}
		return tags;
	}
	
	public ArrayList getAllAccountInfo(){
		// Uses the same field mapping as getAccountInfo, except that openId is not read into
		// description here.
		ArrayList accountInfo = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("accountInfo", null, null, null, null, null, null);
			while(cursor.moveToNext()) {
				ItemInfo info = new ItemInfo();
				info.itemId = cursor.getString(cursor.getColumnIndex("userId"));
				info.name = cursor.getString(cursor.getColumnIndex("name"));
				info.sourceType = cursor.getString(cursor.getColumnIndex("accessToken"));
				info.tag = cursor.getString(cursor.getColumnIndex("refreshToken"));
				info.size = cursor.getInt(cursor.getColumnIndex("expire"));
				info.coverUrl = cursor.getString(cursor.getColumnIndex("icon"));
				info.playUrl = cursor.getString(cursor.getColumnIndex("mail"));
				info.createTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
				info.visible = cursor.getInt(cursor.getColumnIndex("synSwitchOpen")) == 1;
				accountInfo.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return accountInfo;
	}
	
	public LoginInfo getProgramTag(String tag){
		// If several rows share the tag, the last one read wins; a miss returns an empty
		// LoginInfo.
		LoginInfo info = new LoginInfo();
		try {
			Cursor cursor = getReadableDatabase().query("myProgramTag", null, " tag = ? ", new String[]{ tag }, null, null, null);
			while(cursor.moveToNext()) {
				info.token = cursor.getString(cursor.getColumnIndex("tag"));
				info.refreshToken = cursor.getString(cursor.getColumnIndex("updateTime"));
				info.valid = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  getAllProgramTag  e："+ e.toString());
		}
		return info;
	}
	
	public void getMySportRecords(boolean ignoreUID){
		// Returns nothing: it reloads the static sport lists from mySportRecord for the current
		// uid (or '' with ignoreUID), and the no-argument getMySportRecords then returns them.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null ||ignoreUID ){
			userId = "";
		}
		mySportRecords.clear();
		mySportSids.clear();
		
		Cursor cursor;		
		cursor = getReadableDatabase().query("mySportRecord", null ,"userId = ? " ,new String[] { userId }, null,
				null, null);
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ProgramItem record = new ProgramItem();
			record.duration = cursor.getInt(0);
			record.sid = cursor.getString(1);
			record.title = cursor.getString(2);
			record.imgUrl = cursor.getString(3);
			record.contentType = cursor.getString(4);
			record.source = cursor.getString(5);
			record.createDate = cursor.getString(6);
			mySportRecords.add(record);
			mySportSids.add(record.sid);
			cursor.moveToNext();
		}
		close();
	}
	
	public void updateMySportRecord(int type, ProgramItem item){
		// Type 2 with a null item also empties the static lists; types 0 and 1 change only the
		// table, so getMySportRecords(boolean) must run again to show them.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		long currentTime = System.currentTimeMillis();
		try {
			if(item==null){
				if(type==2){
					mySportRecords.clear();
					mySportSids.clear();
					getWritableDatabase().execSQL("DELETE FROM mySportRecord where userId = ?", new Object[] { userId });
				}
				close();
			}else{
				Cursor cursor;				
				cursor = getReadableDatabase().query("mySportRecord", new String[] { "sid"} , "sid = ? and userId = ? ",new String[] { item.sid, userId } , null,
						null, null);
				if(type==0){
					ContentValues values = new ContentValues();
					
					values.put("duration", item.duration);
					values.put("sid", item.sid);
					values.put("title", item.title);
					values.put("imgUrl", item.imgUrl);
					values.put("contentType", item.contentType);
					values.put("source", item.source);
					values.put("userId", userId);
					values.put("updateTimeStamp", currentTime);
					values.put("uploadSuccessFlag", true);
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ",
									new String[] { item.sid, userId });
					}
						
					Cursor countCursor = getReadableDatabase().query(
							"mySportRecord", null,"userId = ? ",new String[] { userId }, null,
							null, null);
					// Same 200-row cap as the other lists, with sid in column 1.
					if(countCursor.getCount()>=200 && countCursor.moveToLast()){
						getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ",
								new String[] { countCursor.getString(1), userId });						
					}				
						getWritableDatabase().insert("mySportRecord", null, values);
				}else if(type==1){
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ",
								new String[] { item.sid, userId});
					}					
				}else if(type==2){
					getWritableDatabase().execSQL("DROP TABLE IF EXISTS mySportRecord");
				}
				close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public FilterData getHistoryRecords(boolean ignoreUID) {
		
		// Reads the user's history by ascending dateTime and inserts each item at index 0, so
		// every output list runs newest first. FilterData.names gets the CollectItems, ids the
		// sids, items the sids of tv, comic, jilu, zongyi and kids entries, and params maps sid to
		// viewEpisode.
		FilterData data = new FilterData();
		ArrayList collectedItems = new ArrayList();
		ArrayList names = new ArrayList();
		ArrayList tvRecommendations = new ArrayList();
		Map params = new HashMap();
		Cursor cursor;
		// ignoreUID selects the rows saved with userId ''.
		String userId = ignoreUID ? "" : AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		cursor = getReadableDatabase().query("historyRecord", null, "userId = ?", new String[] { userId }, null,
				null, "dateTime ASC");
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
		
		CollectItem collect;
		cursor.moveToFirst();
		// Column indexes are looked up once by name, before the loop, and reused for every row.
		int tmpIndex = cursor.getColumnIndex("updateTimeStamp");
		int collectItemSid = cursor.getColumnIndex("sid");
		int collectItemDuration = cursor.getColumnIndex("duration");
		int collectItemViewDuration = cursor.getColumnIndex("viewDuration");
		int collectItemEpisodeCount = cursor.getColumnIndex("episodeCount");
		int collectItemViewEpisode = cursor.getColumnIndex("viewEpisode");
		int collectItemLinkData = cursor.getColumnIndex("linkData");
		int collectItemEpsodeSid = cursor.getColumnIndex("episodeSid");
		int collectItemImgUrl = cursor.getColumnIndex("imgUrl");
		int collectItemTitle = cursor.getColumnIndex("title");
		int collectItemType = cursor.getColumnIndex("type");
		int collectItemDateTime = cursor.getColumnIndex("dateTime");
		int collectItemScore = cursor.getColumnIndex("score");
		int collectItemUpdateEpisode = cursor.getColumnIndex("updateEpisode");
		int collectItemIsHd = cursor.getColumnIndex("isHd");
		int collectItemTagCode = cursor.getColumnIndex("tagCode");
		int collectItemTagIconCode = cursor.getColumnIndex("tagIconCode");
		int collectItemTagIconUrl = cursor.getColumnIndex("tagIconUrl");
		int browseIndex = cursor.getColumnIndex("browseEpisode");
		int effectiveTimeEpisode = cursor.getColumnIndex("effectiveTime");
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = null;
		try {
			// currentTime stays null if the current-time text does not parse, and then no item is
			// marked recentlyUpdated.
			currentTime = format.parse(CommonUtil.getCurrentTimeText());
		} catch (ParseException e) {
		}
		
		Date collectedTime = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			collect = new CollectItem();
			collect.updateTimeStamp = cursor.getLong(tmpIndex);
			collect.type = cursor.getString(collectItemType);
			collect.sid = cursor.getString(collectItemSid);
			collect.duration = cursor.getInt(collectItemDuration);
			collect.title = cursor.getString(collectItemTitle);
			collect.dateTime = cursor.getString(collectItemDateTime);
			collect.second = cursor.getInt(collectItemViewDuration);
			collect.viewEpisode = cursor.getString(collectItemViewEpisode);
			collect.episodeCount = cursor.getString(collectItemEpisodeCount);
			collect.episodeSid = cursor.getString(collectItemEpsodeSid);
			collect.imgUrl = cursor.getString(collectItemImgUrl);
			collect.isHd = cursor.getInt(collectItemIsHd);
			collect.linkData = cursor.getString(collectItemLinkData);
			collect.selected = false;
			collect.playOver = false;		
			collect.score = cursor.getString(collectItemScore);
			collect.tagCode = cursor.getString(collectItemTagCode);
			collect.tagIconCode = cursor.getString(collectItemTagIconCode);
			collect.tagIconUrl = cursor.getString(collectItemTagIconUrl);
			collect.updateEpisode = cursor.getString(collectItemUpdateEpisode);
			collect.browseEpisode = cursor.getString(browseIndex);
			String recordBrowseEpisode = cursor.getString(browseIndex);
			
			// type and episodeCount are used without a null check, so a row with either one NULL
			// throws out of the method.
			if(collect.type.equals("tv") || collect.type.equals("comic") || collect.type.equals("jilu") || collect.type.equals("zongyi") || collect.type.equals("kids")){
				tvRecommendations.add(collect.sid);
			}
			
			// recentlyUpdated is false when the episode count equals the latest episode, for
			// movies, or when the browsed episode is the latest one; otherwise it is true only if
			// effectiveTime lies 0 to 30 whole days before now.
			if(collect.episodeCount.equals(collect.updateEpisode)){
				collect.recentlyUpdated = false;
			}else if(collect.type.equals("movie")){
				collect.recentlyUpdated = false;
			}else if(collect.updateEpisode != null && recordBrowseEpisode!= null && recordBrowseEpisode.equals(collect.updateEpisode)){
				collect.recentlyUpdated = false;
			}else{
				collect.effectiveTime = cursor.getString(effectiveTimeEpisode);
				if(collect.effectiveTime != null && collect.effectiveTime.length()>0 && currentTime != null){
					try {
						collectedTime = format.parse(collect.effectiveTime);
					} catch (ParseException e) {
					}
					if(collectedTime != null){
						long diff = currentTime.getTime() - collectedTime.getTime();
						// Whole days come from truncating division by 86,400,000 ms: 10 days and 5
						// hours gives 10 and counts, 31 days does not. A time less than a day in
						// the future gives a negative diff that truncates to 0 and also counts.
						long days = diff / (1000 * 60 * 60 * 24);
						if(days >= 0 && days <=30){
							collect.recentlyUpdated = true;
						}
					}
				}
			}

			collectedItems.add(0, collect);
			names.add(0, collect.sid);
			params.put(collect.sid, collect.viewEpisode);
			
			cursor.moveToNext();
		}

		cursor.close();
		data.names = collectedItems;
		data.ids = names;
		data.items = tvRecommendations;
		data.params = params;
		
		return data;
	}
	
	public boolean hasHistoryRecords() {
		// True when historyRecord has any row, for any user.
		Cursor cursor = getWritableDatabase().query("historyRecord", null, null,
				null, null, null, null);
		if(cursor.moveToFirst()){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	public FilterCollection getCollectRecords(boolean ignoreUID) {
		// Groups the user's favourites by ascending dateTime, inserting each at index 0. favorites
		// gets the sids, recommendations the CollectItems, and history the sids of series types.
		// typeIndex and idIndex map each type to its items and sids, and nameIndex and extraIndex
		// hold ProgramItems and sids for movies and hot channels.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null || ignoreUID ){
			userId = "";
		}
		
		FilterCollection collectionData = new FilterCollection();
		Map typeIndex = new HashMap();
		Map idIndex = new HashMap();
		Map nameIndex = new HashMap();
		Map extraIndex = new HashMap();
		ArrayList favorites = new ArrayList();
		ArrayList history = new ArrayList();
		ArrayList recommendations = new ArrayList();
		
		// If the current time does not parse, currentTime stays null and no favourite is marked
		// recentlyUpdated.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = null;
		try {
			currentTime = format.parse(CommonUtil.getCurrentTimeText());
		} catch (ParseException e) {
		}
		
		Cursor cursor;
		cursor = getReadableDatabase().query("collectRecord", null, "userId = ?", new String[] { userId }, null, null, "dateTime ASC");
		LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());

		CollectItem collect;
		cursor.moveToFirst();
		int tmpIndex = cursor.getColumnIndex("updateTimeStamp");
		int collectItemSid = cursor.getColumnIndex("sid");
		int collectItemDuration = cursor.getColumnIndex("duration");
		int collectItemViewDuration = cursor.getColumnIndex("viewDuration");
		int collectItemEpisodeCount = cursor.getColumnIndex("episodeCount");
		int collectItemViewEpisode = cursor.getColumnIndex("viewEpisode");
		int collectItemLinkData = cursor.getColumnIndex("linkData");
		int collectItemEpsodeSid = cursor.getColumnIndex("episodeSid");
		int collectItemImgUrl = cursor.getColumnIndex("imgUrl");
		int collectItemTitle = cursor.getColumnIndex("title");
		int collectItemType = cursor.getColumnIndex("type");
		int collectItemDateTime = cursor.getColumnIndex("dateTime");
		int collectItemScore = cursor.getColumnIndex("score");
		int collectItemUpdateEpisode = cursor.getColumnIndex("updateEpisode");
		int collectItemIsHd = cursor.getColumnIndex("isHd");
		int collectItemTagCode = cursor.getColumnIndex("tagCode");
		int collectItemTagIconCode = cursor.getColumnIndex("tagIconCode");
		int collectItemTagIconUrl = cursor.getColumnIndex("tagIconUrl");
		int browseIndex = cursor.getColumnIndex("browseEpisode");
		int effectiveTimeEpisode = cursor.getColumnIndex("effectiveTime");
		
		Date collectedTime = null;
		for (int i = 0; i < cursor.getCount(); i++) {
			String type = cursor.getString(collectItemType);
			collect = new CollectItem();
			collect.updateTimeStamp = cursor.getLong(tmpIndex);
			collect.type = cursor.getString(collectItemType);
			collect.sid = cursor.getString(collectItemSid);
			collect.second = cursor.getInt(collectItemViewDuration);
			collect.viewEpisode = cursor.getString(collectItemViewEpisode);
			collect.duration = cursor.getInt(collectItemDuration);
			collect.title = cursor.getString(collectItemTitle);
			collect.dateTime = cursor.getString(collectItemDateTime);
			collect.episodeCount = cursor.getString(collectItemEpisodeCount);
			collect.episodeSid = cursor.getString(collectItemEpsodeSid);
			collect.imgUrl = cursor.getString(collectItemImgUrl);
			collect.isHd = cursor.getInt(collectItemIsHd);
			collect.linkData = cursor.getString(collectItemLinkData);
			collect.selected = false;
			collect.playOver = false;
			collect.score = cursor.getString(collectItemScore);
			collect.tagCode = cursor.getString(collectItemTagCode);
			collect.tagIconCode = cursor.getString(collectItemTagIconCode);
			collect.tagIconUrl = cursor.getString(collectItemTagIconUrl);
			collect.updateEpisode = cursor.getString(collectItemUpdateEpisode);
			collect.tagCode = cursor.getString(collectItemTagCode);
			collect.effectiveTime = cursor.getString(effectiveTimeEpisode);
			
			collect.browseEpisode = cursor.getString(browseIndex);
			String recordBrowseEpisode = cursor.getString(browseIndex);
			if (type.equals("tv") || type.equals("comic") || type.equals("jilu") || type.equals("zongyi") || type.equals("kids")) {
				history.add(collect.sid);
			}
			
			// 高清节目且角标为空时使用 LG 角标
			if(collect.tagIconCode != null && collect.tagIconCode.length() == 0 && collect.isHd == 1){
				// Only an empty, non-null tagIconCode is replaced, and only for rows with isHd
				// equal to 1.
				collect.tagIconCode = "LG";
			}
			collect.selected = false;
			if(collect.episodeCount.equals(collect.updateEpisode) || collect.type.equals("movie")){
				collect.recentlyUpdated = false;
			}else if(recordBrowseEpisode!= null && recordBrowseEpisode.equals(collect.updateEpisode)){
				collect.recentlyUpdated = false;
			}else{
				if(collect.effectiveTime != null && collect.effectiveTime.length()>0 && currentTime != null){
					// Reset for each item, so a failed parse leaves it null instead of keeping the
					// previous item's time.
					collectedTime = null;
					try {
						collectedTime = format.parse(collect.effectiveTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(collectedTime != null){
						long diff = currentTime.getTime() - collectedTime.getTime();
						long days = diff / (1000 * 60 * 60 * 24);
						if(days >= 0 && days <=30){
							collect.recentlyUpdated = true;
						}
					}
				}
			}

			recommendations.add(0, collect);
			favorites.add(0, collect.sid);

			// Each per-type list is created the first time its type appears; items go in at index
			// 0, so every list runs newest first like the overall ones.
			if (typeIndex.get(type) == null) {
				typeIndex.put(type, new ArrayList());
			}
			((ArrayList) typeIndex.get(type)).add(0, collect);
			
			if (idIndex.get(type) == null) {
				idIndex.put(type, new ArrayList());
			}
			((ArrayList) idIndex.get(type)).add(0, collect.sid);
			
			// Hot-channel items are kept only while their type's list has fewer than 6 entries;
			// rows arrive oldest first, so the six kept are the earliest. A movie that is hot but
			// finds the list full still goes in through the movie branch with displayType 0, and a
			// full non-movie one is dropped.
			if(type.equals("movie") || CommonUtil.isHotChannel(collect.tagCode)){
				if (nameIndex.get(type) == null) {
					ArrayList items = new ArrayList();
					ArrayList extraIds = new ArrayList();
					nameIndex.put(type, items);
					extraIndex.put(type, extraIds);
				}
				
				ProgramItem historyItem = CommonUtil.toHistoryItem(collect);
				if(CommonUtil.isHotChannel(collect.tagCode) && ((ArrayList) nameIndex.get(type)).size()<6){
					// displayType is 3 for hot tv content, 1 for other hot content and 0 for
					// movies.
					if(historyItem.contentType.equals("tv")){
						historyItem.displayType = 3;
					}else{
						historyItem.displayType = 1;
					}
					((ArrayList) nameIndex.get(type)).add(0, historyItem);
					((ArrayList) extraIndex.get(type)).add(0, historyItem.sid);
				}else if(type.equals("movie")){
					historyItem.displayType = 0;
					((ArrayList) nameIndex.get(type)).add(0, historyItem);
					((ArrayList) extraIndex.get(type)).add(0, historyItem.sid);
				}
			}
			cursor.moveToNext();
		}

		collectionData.typeIndex = typeIndex;
		collectionData.idIndex = idIndex;
		collectionData.nameIndex = nameIndex;
		collectionData.extraIndex = extraIndex;
		collectionData.favorites = favorites;
		collectionData.history = history;
		collectionData.recommendations = recommendations;
		
		return collectionData;
	}
	
	public ArrayList loadChildSongRecordList(){
		// Returns a new list on each call and leaves the static child-song cache and the open
		// database as they are.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		ArrayList list = new ArrayList();
		Cursor cursor;
		
		cursor = getReadableDatabase().query(
				"childrenSongRecord", null,"userId = ? ", new String[] {userId}, null,
				null, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ProgramItem item = new ProgramItem();
			item.duration = cursor.getInt(0);
			item.sid = cursor.getString(1);
			item.title = cursor.getString(2);
			item.imgUrl = cursor.getString(3);
			item.contentType = cursor.getString(4);
			item.source = cursor.getString(5);
			item.createDate = cursor.getString(6);
			list.add(item);
			cursor.moveToNext();
		}
		return list;
	}
	
	public void loadChildSongRecords(boolean dataChanged, boolean ignoreUID){
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null || ignoreUID){
			userId = "";
		}
		
		// Reloads when dataChanged is true or no unforced load has run yet, and only an unforced
		// call sets childSongsLoaded. For example, (false, x) loads and sets the flag, a second
		// (false, x) does nothing, and (true, x) reloads without touching the flag.
		if(dataChanged || !childSongsLoaded) {
			if(!dataChanged){
			    childSongsLoaded = true;
			}
			childSongRecords.clear();
			childSongSids.clear();
			Cursor cursor;
			cursor = getReadableDatabase().query(
					"childrenSongRecord", null,"userId = ? ", new String[] { userId}, null,
					null, null);
			
			LogReporter.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				ProgramItem record = new ProgramItem();
				record.duration = cursor.getInt(0);
				record.sid = cursor.getString(1);
				record.title = cursor.getString(2);
				record.imgUrl = cursor.getString(3);
				record.contentType = cursor.getString(4);
				record.source = cursor.getString(5);
				record.createDate = cursor.getString(6);
				childSongRecords.add(record);
				childSongSids.add(record.sid);
				cursor.moveToNext();
			}
		}
	}
	
	public void updateChildSongRecord(int type, ProgramItem item){
		// Keeps the static child-song lists in step with the table: an add appends only when the
		// sid was not stored yet, a remove drops the item, and a clear empties both lists.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		long currentTime = System.currentTimeMillis();
		try {
			if(item==null){
				if(type==2){
					childSongRecords.clear();
					childSongSids.clear();
					getWritableDatabase().execSQL("DELETE FROM childrenSongRecord where userId = ?", new Object[] { userId });
				}
			}else{
				Cursor cursor;
				cursor = getReadableDatabase().query("childrenSongRecord", new String[] { "sid" }, "sid = ? and userId = ? ",
						new String[] { item.sid, userId }, null, null, null);
				if(type==0){
					ContentValues values = new ContentValues();
					
					values.put("duration", item.duration);
					values.put("sid", item.sid);
					values.put("title", item.title);
					values.put("imgUrl", item.imgUrl);
					values.put("contentType", item.contentType);
					values.put("source", item.source);
					values.put("userId", userId);
					values.put("updateTimeStamp", currentTime);
					values.put("uploadSuccessFlag", true);
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ",
								new String[] { item.sid, userId });
					} else {
						childSongRecords.add(item);
						childSongSids.add(item.sid);
					}
					
					Cursor countCursor = getReadableDatabase().query(
							"childrenSongRecord", null, "userId = ? ", new String[] { userId }, null,
							null, null);
					// Same 200-row cap as the other lists, with sid in column 1.
					if(countCursor.getCount()>=200 && countCursor.moveToLast()){
						getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ",
								new String[] { countCursor.getString(1), userId });
					}
					getWritableDatabase().insert("childrenSongRecord", null, values);
				}else if(type==1){
					if (cursor.moveToFirst()) {
						getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ",
								new String[] { item.sid, userId });
						// List.remove(Object) drops the first element equal to item under
						// ProgramItem's equals.
						childSongRecords.remove(item);
						childSongSids.remove(item.sid);
					}
				}else if(type==2){
					getWritableDatabase().execSQL("DELETE FROM childrenSongRecord where userId = ?", new Object[] { userId });
					childSongRecords.clear();
					childSongSids.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList getChildSongRecords(){
		return childSongRecords;
	}
	public void resetChildSongs(){
		// Clears the records and the loaded flag so the next loadChildSongRecords reloads;
		// childSongSids is left as it is.
		childSongsLoaded = false;
		childSongRecords.clear();
	}
	public static boolean isChildSongsLoaded(){
		return childSongsLoaded;
	}
	
	public boolean isHistoryPlayOver(String sid){
		// False when there is no row or the query throws; the lookup is by sid alone.
		boolean playOver = false;
		synchronized (lock) {
		try {
			Cursor cursor = getReadableDatabase().query("historyRecordExtra", new String[]{"playOver"}, "sid = ?",
					new String[] { sid }, null, null, null);
			if(cursor.moveToFirst()){
			    int over = cursor.getInt(cursor.getColumnIndex("playOver"));
			    playOver = over == 1;
			}
		} catch (Exception e) {
			LogReporter.logError("DBHelper", "historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
		}
		}
		return playOver;
	}
	
	public void putHistoryRecord(CollectItem item) {

		// Upserts the user's history row under lock, then calls putHistoryExtra with
		// item.playOver; Java monitors are reentrant, so putHistoryExtra's own synchronized block
		// does not block here.
		String userId = AppSettings.getInstance().getLoginAccountUid();
		if(userId == null){
			userId = "";
		}
		
		long currentTime = System.currentTimeMillis();

		ContentValues values = new ContentValues();
		values.put("sid", item.sid);
		values.put("title", item.title);
		values.put("episodeCount", item.episodeCount);
		values.put("imgUrl", item.imgUrl);
		values.put("type", item.type);
		values.put("viewEpisode", item.viewEpisode);
		values.put("viewDuration", item.second);
		values.put("duration", item.duration);
		values.put("updateEpisode", item.updateEpisode);
		values.put("episodeSid", item.episodeSid);
		values.put("dateTime", item.dateTime);
		values.put("tagCode", item.tagCode);
		values.put("tagIconUrl", item.tagIconUrl);
		values.put("tagIconCode", item.tagIconCode);
		values.put("browseEpisode", item.browseEpisode);
		values.put("userId", userId);
		values.put("updateTimeStamp", currentTime);
		values.put("uploadSuccessFlag", item.uploadSuccess);
		
		synchronized (lock) {
			try {
				Cursor cursor = getReadableDatabase().query("historyRecord",
						new String[] { "sid" }, "sid = ? and userId = ?",
						new String[] { item.sid, userId }, null, null, null);

				if (cursor.moveToFirst()) {
					getWritableDatabase().update("historyRecord", values,
							"sid = ? and userId = ?", new String[] { item.sid, userId });
				} else {
					getWritableDatabase().insert("historyRecord", null, values);
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "putHistoryRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
			
			putHistoryExtra(item);
		}
	}
	
	public void updateCollectState(String sid, boolean playOver) {
		// Writes only the playOver flag for a sid; the CollectItem exists just to carry those two
		// values.
		CollectItem item = new CollectItem();
		item.sid = sid;
		item.playOver = playOver;
		putHistoryExtra(item);
	}

	private void putHistoryExtra(CollectItem item) {
		// Keyed by sid alone and writes no userId, so an inserted row keeps the '' default of the
		// shared columns.
		ContentValues values = new ContentValues();
		values.put("sid", item.sid);
		values.put("playOver", item.playOver);
		
		synchronized (lock) {
		
			try {
				Cursor cursor = getReadableDatabase().query("historyRecordExtra", new String[]{"sid"}, "sid = ?",
						new String[] { item.sid }, null, null, null);
				if(cursor.moveToFirst()){
					getWritableDatabase().update("historyRecordExtra", values, "sid = ?",
							new String[] { item.sid });
				} else {
					getWritableDatabase().insert("historyRecordExtra", null, values);
				}
			} catch (Exception e) {
				LogReporter.logError("DBHelper", "historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
			}
		}
	}
	
	public ProgramItem getTagProgramInfo(String tag, ProgramItem program){
		// Returns a new ProgramItem with the program's sid and, when a row for this tag and sid
		// exists, its stored updateTime.
		ProgramItem pItem =  new ProgramItem();
		pItem.sid = program.sid;
		try {
			Cursor cursor;
			cursor = getReadableDatabase().query("myTagProgram", null, " tag = ? and sid = ? ", new String[] { tag, program.sid }, null, null, null);
			if(cursor.moveToFirst()){
				pItem.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  getTagProgramInfo  e："+ e.toString());
		}
		return pItem;
	}
	
	public boolean checkViewTagProgram(String tag, ProgramItem ii){
		
		try {
			Cursor cursor;
			cursor = getReadableDatabase().query("myTagProgram", null, " tag = ? and sid = ? ", new String[]{tag, ii.sid}, null, null, null);
			if (cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  checkViewTagProgram  e："+ e.toString());
		}
		
		return false;
	}
	
	public void saveViewTagProgram(String tag, ProgramItem ii){
		
		// Rows are saved with userId '' and then upserted by tag and sid.
		ContentValues values = new ContentValues();
		values.put("userId", "");
		values.put("tag", tag);
		values.put("sid", ii.sid);
		values.put("updateTime", ii.updateTime);
		values.put("insertTime", TimeServerHelper.getServerTimeMillis());
		
		try {
			Cursor cursor = getReadableDatabase().query("myTagProgram", null, null, null, null, null, " insertTime ASC");
			// When myTagProgram holds more than 200 rows across all tags, the oldest is removed
			// and its updateTime copied onto its tag in myProgramTag. The check runs before the
			// save, so 201 rows drop to 200 and a new insert brings them back to 201.
			if(cursor.getCount()>200){
				// moveToNext on a new cursor lands on the first row, which the ascending
				// insertTime order makes the oldest.
				cursor.moveToNext();
				String oTag=cursor.getString(cursor.getColumnIndex("tag"));
				String oSid= cursor.getString(cursor.getColumnIndex("sid"));
				String oUpdateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
				
				
				// Deletes every row with that tag and sid, not only the oldest one.
				getWritableDatabase().execSQL("DELETE FROM myTagProgram where tag=? and sid=?", new Object[] { oTag, oSid });
				
				ContentValues tagValues = new ContentValues();
				tagValues.put("tag", oTag);
				tagValues.put("updateTime", oUpdateTime);
				getWritableDatabase().update("myProgramTag", tagValues, " tag = ?", new String[] { oTag });
				
			}
			
			if (getReadableDatabase().query("myTagProgram", null, " tag = ? and sid = ? ", new String[]{ tag, ii.sid}, null, null, null).moveToFirst()) {
				getWritableDatabase().update("myTagProgram", values, " tag = ? and sid = ? ", new String[]{ tag, ii.sid });
			} else {
				getWritableDatabase().insert("myTagProgram", null, values);
			}
		} catch (Exception e) {
			LogReporter.logError("accountlog", " SQLException  saveViewTagProgram  e："+ e.toString());
		}
		
	}
	
	public boolean hasLocalData() {
		// Checks nine tables in a fixed order for rows with userId '' and stops at the first hit;
		// returns true if any has one and false only after all nine are empty.
		LogReporter.logDebug("accountlog", " hasMacData ? ? ");
		boolean b = true;
		if (hasAnonymousData("historyRecord")) {
			LogReporter.logDebug("accountlog", " hasHistory!");
		} else if (hasAnonymousData("collectRecord")) {
			LogReporter.logDebug("accountlog", " hasLongVideoCollect!");
		} else if (hasAnonymousData("childrenSongRecord")) {
			LogReporter.logDebug("accountlog", " hasKidMusic!");
		} else if (hasAnonymousData("shortRecord")) {
			LogReporter.logDebug("accountlog", " hasShortVideo!");
		} else if (hasAnonymousData("mvCollectRecord")) {
			LogReporter.logDebug("accountlog", " hasMV!");
		} else if (hasAnonymousData("mySportRecord")) {
			LogReporter.logDebug("accountlog", " hasSport!");
		} else if (hasAnonymousData("myLiveChannel")) {
			LogReporter.logDebug("accountlog", " hasChannel!");
		} else if (hasAnonymousData("sportMatchRecord")) {
			LogReporter.logDebug("accountlog", " hasSportReserve!");
		} else if (hasAnonymousData("myProgramTag")) {
			LogReporter.logDebug("accountlog", " hasProgramTag!");
		}else
			{b = false;}
			
		if(!b){
			LogReporter.logDebug("accountlog", " hasNoMacData!");
		}
		return b;
	}
	
	private boolean hasAnonymousData(String table){ 
		// Counts only rows whose userId is exactly ''; a NULL userId does not equal '' in SQL, so
		// such rows are not counted.
		boolean mb = false;		
		Cursor c = getWritableDatabase().query(table, null,
				"userId = ? ", new String[] { "" }, null, null,
				null);
		if(c.getCount()>0) {
			mb = true;
		}
		c.close();
		return mb;
	}
}
