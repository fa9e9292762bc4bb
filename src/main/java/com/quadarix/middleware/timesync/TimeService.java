/*
 * Contract of TimeServer: HH:mm parsing and formatting, weekday names, change listeners, and
 * access to the synced clock, which init must start first.
 */
package com.quadarix.middleware.timesync;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public interface TimeService {		
	long parseTime(String string);	
	String formatNow();
	String getWeekdayName(int conTurn);	
	String formatTime(long millis);	
	void init(Context context);
	void addDayListener(DayChangeListener dayListener);
	void addHourListener(HourChangeListener HourListener);
	void addMinuteListener(MinuteChangeListener MinuteListener);	
	long getCurrentMillis();		
	String formatChineseTime(long millis);	
	boolean setTime(String timeStr);
	/**
	 * 获取当前的日期或时间
	 */
	Calendar getCalendar();
	/**
	 * 获取当前的日期或时间
	 */
	Date getDate();
}
