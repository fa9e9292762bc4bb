/*
 * Keeps ad tracking reports in a SQLite table named tracking, opened through DatabaseHelper, so
 * that reports can be stored, flagged as uploaded or failed, read back and purged. insert writes
 * an AdItem row and stores its source type and expose type as name strings. loadNotUploaded and
 * loadFailed read rows back and map those strings to enums, using UNKNOWN when nothing matches.
 * markUploaded and markFailed set a flag column by row id, and clearUploaded deletes the rows
 * flagged as uploaded. Every method takes the shared static lock, runs a single transaction, logs
 * and swallows any exception, then closes the database.
 */
package com.d.a.a.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.StringUtils;

import java.util.ArrayList;

/**
 * 统计上报数据的事务类，用于存储上报失败<br>
 * 
 */
public class TrackingDao {

	/**
	 * Static, so all instances share it. Each constructor call replaces it, and every instance
	 * then uses the helper built from the latest Context.
	 */
	private static DatabaseHelper dbHelper;

	/**
	 * Static monitor that every method takes. It serialises database work across all instances,
	 * while the method-level synchronized only covers one instance.
	 */
	private static Object lock = new Object();

	public TrackingDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 清理已经上报的统计数据 - delete all items which is true
	 */
	public synchronized void clearUploaded() {
		synchronized (lock) {
			// If an exception skips setTransactionSuccessful, endTransaction rolls the delete
			// back; the error is only logged and the caller gets no signal.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.execSQL("DELETE FROM tracking WHERE isUpload=1;");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			// The database is closed after each operation, and the next call reopens it through
			// the helper.
			db.close();
		}
	}

	/**
	 * 把上报成功的给标志为true - mark item which is uploaded
	 */
	public synchronized void markUploaded(int id) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// The id is bound as a string argument. An id that matches no row changes nothing
				// and raises no error.
				db.execSQL("UPDATE tracking SET isUpload=1 WHERE id=?",
						new String[] { String.valueOf(id) });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 插入统计数据项 - insert item
	 * 
	 * @param item
	 *            : 统计数据项
	 */
	public synchronized void insert(AdItem item) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				
				// The constant is stored by name so the load methods can map it back. A constant
				// not listed becomes UNKNOWN, and a null source type throws inside the try, so the
				// exception is logged and no row is written.
				String type = "UNKNOWN"; 
				switch (item.getSourceType()) {
				case MIAOZHEN:
					type = "MIAOZHEN";
					break;
				case ADMASTER:
					type = "ADMASTER";
					break;
				case SOHUSDK:
					type = "SOHUSDK";
					break;
				case VAST_FIRSTQUARTILE:
					type = "VAST_FIRSTQUARTILE";
					break;
				case VAST_SECONDQUARTILE:
					type = "VAST_SECONDQUARTILE";
					break;
				case VAST_THIRDQUARTILE:
					type = "VAST_THIRDQUARTILE";
					break;				
				case VAST_IMPRESSION:
					type = "VAST_IMPRESSION";
					break;
				case VAST_CLICK:
					type = "VAST_CLICK";
					break;
				case VAST_CREATIVEVIEW:
					type = "VAST_CREATIVEVIEW";					
					break;
				case VAST_START:
					type = "VAST_START";
					break;
				case VAST_COMPLETE:
					type = "VAST_COMPLETE";					
					break;					
				case VAST_NULL:
					type = "VAST_NULL";
					break;
				default:
					type = "UNKNOWN";
					break;
				}
				
				String method = "UNKNOWN";
				switch (item.getExposeType()) {
				case EXPOSE_SHOW:
					method = "EXPOSE_SHOW";
					break;
				case EXPOSE_CLICK:
					method = "EXPOSE_CLICK";
					break;
				default:
					method = "UNKNOWN";
					break;
				}
				

				// Values fill the columns by position: title goes into time, total into isUpload
				// and sequence into isFailure. For example, an item with total 1 is stored as
				// already uploaded, so loadNotUploaded never returns it.
				db.execSQL(
						"insert into tracking(url, time,exposeType,exposeMethod,isUpload,isFailure) values(?,?,?,?,?,?)",
						new Object[] { item.getUrl(), item.getTitle(),type,method,item.getTotal(),item.getSequence() });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 获取未保存到服务器的对象，但不包括尝试发送失败的
	 * 
	 * @return ArrayList：统计数据集合
	 */
	public synchronized ArrayList loadNotUploaded() {
		synchronized (lock) {
			// The list is created before the query, so an empty table or a failed read gives an
			// empty list. If a read fails part way, the items added before the failure are still
			// returned.
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ArrayList list = new ArrayList();
			db.beginTransaction();
			try {
				// Rows marked by markFailed are left out even though their isUpload is still 0;
				// only loadFailed returns them.
				Cursor cursor = db
						.rawQuery(
								"SELECT * FROM tracking WHERE isUpload=0 and isFailure=0",
								new String[] {});
				while (cursor.moveToNext()) {
					AdItem item = new AdItem();
					// Column 0 of SELECT * is read as the row id and kept in position.
					item.setPosition(cursor.getInt(0));
					item.setUrl(cursor.getString(cursor.getColumnIndex("url")));

					String strSourceType = cursor
							.getString(cursor.getColumnIndex("exposeType"));
					AdSourceType type = AdSourceType.UNKNOWN;
					// The checks are independent ifs and at most one can match. An empty or
					// unrecognised name leaves UNKNOWN.
					if (StringUtils.isNotEmpty(strSourceType)) {
						if ("ADMASTER".equals(strSourceType))
							type = AdSourceType.ADMASTER;
						if ("MIAOZHEN".equals(strSourceType))
							type = AdSourceType.MIAOZHEN;
						if ("SOHUSDK".equals(strSourceType))
							type = AdSourceType.SOHUSDK;
						if ("VAST_CLICK".equals(strSourceType))
							type = AdSourceType.VAST_CLICK;
						if ("VAST_COMPLETE".equals(strSourceType))
							type = AdSourceType.VAST_COMPLETE;
						if ("VAST_CREATIVEVIEW".equals(strSourceType))
							type = AdSourceType.VAST_CREATIVEVIEW;
						if ("VAST_FIRSTQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_FIRSTQUARTILE;
						if ("VAST_IMPRESSION".equals(strSourceType))
							type = AdSourceType.VAST_IMPRESSION;
						if ("VAST_NULL".equals(strSourceType))
							type = AdSourceType.VAST_NULL;
						if ("VAST_SECONDQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_SECONDQUARTILE;
						if ("VAST_START".equals(strSourceType))
							type = AdSourceType.VAST_START;
						if ("VAST_THIRDQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_THIRDQUARTILE;
					}

					item.setSourceType(type);
					
					String strType = cursor
							.getString(cursor.getColumnIndex("exposeMethod"));
					// As with the source type, an empty or unrecognised method string leaves
					// UNKNOWN.
					ExposeType et = ExposeType.UNKNOWN;
					if (StringUtils.isNotEmpty(strType)) {
						if ("EXPOSE_CLICK".equals(strType))
							et = ExposeType.EXPOSE_CLICK;
						if ("EXPOSE_SHOW".equals(strType))
							et = ExposeType.EXPOSE_SHOW;
					}
					
					item.setExposeType(et);
					// This reverses insert's column mapping (time to title, isUpload to total,
					// isFailure to sequence), so these values survive a store and load.
					item.setTitle(cursor.getString(cursor.getColumnIndex("time")));
					item.setTotal(cursor.getInt(cursor
							.getColumnIndex("isUpload")));
					item.setSequence(cursor.getInt(cursor
							.getColumnIndex("isFailure")));
					list.add(item);
				}
				cursor.close();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			db.close();
			return list;
		}
	}

	/**
	 * 把上报失败的给标志为失败
	 * 
	 * @param id
	 *            ：编号id
	 */
	public synchronized void markFailed(int id) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// isUpload is left as it is, so a failed row can still be flagged uploaded later
				// with markUploaded.
				db.execSQL("UPDATE tracking SET isFailure=1 WHERE id=?",
						new String[] { String.valueOf(id) });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 获取已尝试报送失败的对象
	 * 
	 * @return ArrayList：统计数据集合
	 */
	public synchronized ArrayList loadFailed() {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ArrayList list = new ArrayList();
			db.beginTransaction();
			try {
				// Failed rows are selected whatever their isUpload value. A row flagged both
				// failed and uploaded appears here until clearUploaded deletes it.
				Cursor cursor = db.rawQuery(
						"SELECT * FROM tracking WHERE isFailure=?",
						new String[] { String.valueOf(1) });
				while (cursor.moveToNext()) {
					AdItem item = new AdItem();
					// The row id from column 0 is kept in position, the same as in
					// loadNotUploaded.
					item.setPosition(cursor.getInt(0));
					item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					String strSourceType = cursor
							.getString(cursor.getColumnIndex("exposeType"));
					AdSourceType type = AdSourceType.UNKNOWN;
					// The same name-to-enum mapping as loadNotUploaded: an empty or unmatched
					// string leaves UNKNOWN.
					if (StringUtils.isNotEmpty(strSourceType)) {
						if ("ADMASTER".equals(strSourceType))
							type = AdSourceType.ADMASTER;
						if ("MIAOZHEN".equals(strSourceType))
							type = AdSourceType.MIAOZHEN;
						if ("SOHUSDK".equals(strSourceType))
							type = AdSourceType.SOHUSDK;
						if ("VAST_CLICK".equals(strSourceType))
							type = AdSourceType.VAST_CLICK;
						if ("VAST_COMPLETE".equals(strSourceType))
							type = AdSourceType.VAST_COMPLETE;
						if ("VAST_CREATIVEVIEW".equals(strSourceType))
							type = AdSourceType.VAST_CREATIVEVIEW;
						if ("VAST_FIRSTQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_FIRSTQUARTILE;
						if ("VAST_IMPRESSION".equals(strSourceType))
							type = AdSourceType.VAST_IMPRESSION;
						if ("VAST_NULL".equals(strSourceType))
							type = AdSourceType.VAST_NULL;
						if ("VAST_SECONDQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_SECONDQUARTILE;
						if ("VAST_START".equals(strSourceType))
							type = AdSourceType.VAST_START;
						if ("VAST_THIRDQUARTILE".equals(strSourceType))
							type = AdSourceType.VAST_THIRDQUARTILE;
					}

					item.setSourceType(type);
					
					String strType = cursor
							.getString(cursor.getColumnIndex("exposeMethod"));
					ExposeType et = ExposeType.UNKNOWN;
					if (StringUtils.isNotEmpty(strType)) {
						if ("EXPOSE_CLICK".equals(strType))
							et = ExposeType.EXPOSE_CLICK;
						if ("EXPOSE_SHOW".equals(strType))
							et = ExposeType.EXPOSE_SHOW;
					}
					
					item.setExposeType(et);

					// The same reverse column mapping as loadNotUploaded. Every item returned here
					// has sequence 1, because the query only matches isFailure=1.
					item.setTitle(cursor.getString(cursor.getColumnIndex("time")));
					item.setTotal(cursor.getInt(cursor
							.getColumnIndex("isUpload")));
					item.setSequence(cursor.getInt(cursor
							.getColumnIndex("isFailure")));
					list.add(item);
				}
				cursor.close();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(e.toString());
			} finally {
				db.endTransaction();
			}
			db.close();
			return list;
		}
	}

}
