/*
 * save is where failed reports enter, and it chooses among the private helpers. A first failure is
 * inserted, and the oldest row is evicted first when 100 rows exist. A repeated failure rewrites
 * its row, unless the row is too old or out of retries, in which case it is deleted. getRecords
 * feeds Reporter.resendCached, and deleteRecord lets ReportRequest drop a row once a resend
 * succeeds.
 */
package com.mz.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite queue of failed reports, one row per report keyed by its timestamp in seconds; a report
 * whose second is already stored takes the next free one. Every method is synchronized on the
 * singleton and opens and closes its own helper, so no connection outlives a call.
 */
final public class RetryStore {

    //版本号
    static private Integer dbVersion = 1;
    //日志最大记录数
    static private final Integer maxRecords = 100;
    //日志的最大重试次数
    static private Integer maxRetries = 10;
    //日志的最大保存期限(30天过期)
    static private final Integer expireSeconds = 2592000;
    
    
    private static RetryStore instance = null;
    private Context context = null;
    //构造函数
    private RetryStore(Context context) {
        this.context = context;
    }
    
    /**
     * Creation is locked on the application context, so concurrent first calls share one instance
     * bound to that context.
     */
    protected static RetryStore getInstance(Context context) {
    	Context applicationContext = context.getApplicationContext();
    	
        synchronized (applicationContext) {
            if (instance == null) {
                instance = new RetryStore(applicationContext);
            }
        }
        return instance;
    }

    
    
    //删除一个数据记录
    synchronized void deleteRecord(Integer timestamp){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        sqLiteDatabase.delete("mz_monitor_log", "timestamp=?", new String[]{timestamp + ""});
        helper.close();
        sqLiteDatabase.close();
        helper.close();
    }
    
    //修改一个数据记录
    synchronized private void updateRecord(Integer timestamp, ContentValues values){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        sqLiteDatabase.update("mz_monitor_log", values, "timestamp=?", new String[]{timestamp + ""});
        sqLiteDatabase.close();
        helper.close();
    }

    
    //删除最旧的数据
    synchronized private void deleteOldest(){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Rows are ordered by ascending timestamp with a limit of 1, so the row read is the
        // oldest. save calls this only after isFull, so a row exists.
        Cursor c = sqLiteDatabase.query("mz_monitor_log", null, "timestamp", null, null,null,"timestamp ASC","1");
        c.moveToFirst();
        Integer timestamp = c.getInt(c.getColumnIndex("timestamp"));
        c.close();
        sqLiteDatabase.delete("mz_monitor_log", "timestamp=?", new String[]{timestamp + ""});
        sqLiteDatabase.close();
        helper.close();
    }
    
    
    //向数据库中插入一条数据
    synchronized private void insertRecord(ContentValues values){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        Integer timestamp = values.getAsInteger("timestamp");
        // Probes upward one second at a time. If 1000 and 1001 are taken, a report stamped 1000 is
        // stored as 1002, and the caller's values object now holds that key.
        while (DatabaseUtils.queryNumEntries(sqLiteDatabase, "mz_monitor_log", "timestamp=?", new String[]{timestamp + ""}) > 0) {
            values.put("timestamp", ++timestamp);
        }
        sqLiteDatabase.insert("mz_monitor_log", null, values);
        sqLiteDatabase.close();
        helper.close();
    }
    
    
    
    //检查是否容量将满
    synchronized private boolean isFull(){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String[] columns = new String[]{"timestamp"};
        // Counts rows by walking a cursor over the timestamp column; 100 or more counts as full.
        Cursor c = sqLiteDatabase.query("mz_monitor_log", columns, null, null, null,null,null);
        Integer count = c.getCount();
        c.close();
        sqLiteDatabase.close();
        helper.close();
        
        return (count >= maxRecords);
    }
    
    
    //取得所有的补报日志记录
    synchronized public final ArrayList getRecords(){
        // 初始化数据库
        SQLiteOpenHelper helper = new MonitorDbHelper(context, "mzmonitor", null, dbVersion);
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String[] columns = new String[]{"timestamp", "retrytimes", "reporturl","iesid"};
        Cursor c = sqLiteDatabase.query("mz_monitor_log", columns, null, null, null,null,null);
        // Stays null when the table is empty, which callers check. No ordering is requested, so
        // rows come back in no set order.
        ArrayList records = null;
        
        if (c.getCount() > 0) { // 有记录
        	records = new ArrayList();
        	
        	while (c.moveToNext()) { // 处理每一条记录
        		
        		ContentValues item = new ContentValues();
        		
        		item.put("timestamp", c.getInt(c.getColumnIndex("timestamp")));
        		item.put("retrytimes", c.getInt(c.getColumnIndex("retrytimes")));
        		item.put("reporturl", c.getString(c.getColumnIndex("reporturl")));
        		item.put("iesid", c.getString(c.getColumnIndex("iesid")));
        		
                records.add(item);
            }
        }
        
        c.close();
        sqLiteDatabase.close();
        helper.close();
        
        return records;
    }
    
    
    
    //保存数据
    synchronized public final void save(ContentValues values){
    	// values must hold retrytimes, because the comparisons below unbox it.
    	Integer retrytimes = values.getAsInteger("retrytimes");
    	
    	
    	
    	
        // With maxRetries at 10, a count of 9 or more deletes the row instead of saving it. A
        // first failure is stored at 0, resends 1 to 8 update it, and a ninth failed resend,
        // counted 9, removes it.
        if (retrytimes >= maxRetries - 1) {
            this.deleteRecord(values.getAsInteger("timestamp"));
        } else {
        	if (retrytimes > 0) {
        		Integer dt = values.getAsInteger("timestamp");
                Integer currTs = (int) (System.currentTimeMillis() / 1000);
                
                // A resend whose stored timestamp is older than now minus expireSeconds is deleted
                // instead of updated.
                Integer expTs = currTs - expireSeconds;
                if (dt < expTs) {
                    System.out.println("log exprired.");
                    this.deleteRecord(dt); // 该日志已过期
                } else {
                    System.out.println("add retrytimes.");
                    // The update rewrites every column, including retrytimes, which is how the
                    // count raised in Reporter.resendCached is kept.
                    this.updateRecord(values.getAsInteger("timestamp"), values);
                }
            } else {
                // Only new reports, at count 0, are inserted. At capacity the oldest row goes
                // first, so the table stays at maxRecords rows.
                if (this.isFull()) { // 当前日志数量是否已达最大容量
                    System.out.println("over capacity");
                    this.deleteOldest();
                    this.insertRecord(values);
                } else {
                    System.out.println("write db");
                    this.insertRecord(values);
                }
            }
        }
    }
}
