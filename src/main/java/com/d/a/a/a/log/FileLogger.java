/*
 * Appends timestamped log lines to one text file per day in the app cache directory. writeLog
 * builds today's file name, looks it up in the static list through findFile, creates and registers
 * the file if absent, and then appends one line. setContext must be called first, because the
 * cache directory comes from the static context. Only files registered during this process are
 * counted when the oldest is deleted.
 */
package com.d.a.a.a.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 以file的形式记录log信息，缓存文件数目超过20个时删除最早的一个<br>
 * 当需要记录文件的时候，会检测是否存在日期对应的文件。不存在则会按<br>
 * *日期*.txt的形式创建一个新文件，并以append的形式写入log信息
 * @ClassName: FileLogger
 */
public class FileLogger {
	private static Context context = null ;
	private static File currentFile = null ;
	/** 缓存的log文件，如果多于20个则删除最久的那一个文件 */
	private static ArrayList cachedFiles = new ArrayList() ;
	/**
	 * 根据日期查找对应文件
	 * @Title: findFile
	 * @param @param fileName
	 * @param @return
	 * @return File
	 */
	private static File findFile(String fileName){
		try{
			for(int i=0; i<cachedFiles.size(); i++){
				File file = (File)cachedFiles.get(i);
				
				// Matches on the bare name only, so a file with today's yyyy-MM-dd.txt name is
				// reused for the whole day.
				if(file!=null && fileName.equals(file.getName()))
					return file ;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null ;
	}

	/**
	 * 获取当天的日期字符串
	 * @Title: getTodayDate
	 * @param @return
	 * @return String
	 */
	private static String getTodayDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
		return format.format(System.currentTimeMillis());
	}
	
	/**
	 * 设置Context
	 */
	public static void setContext(Context ctx){
		context = ctx ;
	}
	
	/**
	 * @Title: writeLog
	 * @Description:记录日志
	 * @param @param tag
	 * @param @param subTag
	 * @param @param log
	 * @return void
	 */
	public static void writeLog(String tag, String subTag, String log) {
		try {
			String fileName = getTodayDate()+".txt" ;
			
			currentFile = findFile(fileName);
			
			if(currentFile==null){
				// Without setContext this dereferences a null context; the final catch absorbs the
				// NullPointerException, and the line is not written.
				currentFile = new File(context.getCacheDir(), fileName);
				
				
				//文件数超过20个时，删除最早的日志文件
				if(cachedFiles.size()>20){
					// The size is checked before adding, so the oldest file is deleted and dropped
					// only when 21 are held, and adding the new one restores 21.
					File delete = (File)cachedFiles.get(0);
					
					if(delete!=null && delete.exists()){
						delete.delete();
					}
					cachedFiles.remove(0) ;
				}
				
				cachedFiles.add(currentFile) ;
			}
			
			if(!currentFile.exists()){
				currentFile.createNewFile() ;
			}
			
			//第一层，记录时间
			//再记录HEAD
			//log
			//"\r\n"
			String date = new Date().toLocaleString();
			FileWriter writer = new FileWriter(currentFile, true);
			try {
				writer.write(date+" "+tag+"/"+subTag+": "+log);
				writer.write("\r\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
