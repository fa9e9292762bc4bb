/*
 * Keeps an application clock in clockMillis, seeded from the device clock by init and later
 * replaced by a time fetched from a server. init builds the listener lists and formats, starts the
 * network sync and starts a daemon TimeTicker that advances the clock by real elapsed time every
 * 500 ms. The sync path runs HttpDownLoader, HttpResultHandler, handleNetTime and then
 * NetTimeParser on a new thread, whose result reaches TimeServerNetCallback, which either applies
 * the date through TimeSetter and performNetTime or retries. After init, each change to
 * clockMillis goes through notifyChanged, which fires weakly held minute, hour and day listeners.
 */
package com.quadarix.middleware.timesync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "UseSparseArrays" })
public class TimeServer implements TimeService {
	
	// Created lazily by getInstance; the TimeService methods read state through this field, so
	// they depend on getInstance having run.
	static TimeServer instance = null;
	// 分钟改变的监听器
	private List minuteListeners;
	// 小时改变的监听器
	private List hourListeners;
	// 日期改变的监听器
	private List dayListeners;
	// 记录当前的时间，精确到毫秒
	long clockMillis;
	// 比较时使用的上次时间
	private Calendar calendar;
	// 比较时使用的本次时间
	private Calendar tempCalendar;
	// 最近一次联网成功后，网络日期的格式
	private SimpleDateFormat netDateFormat;
	// 时:分 格式
	private SimpleDateFormat hourMinuteFormat;
	// 中文时间格式
	private SimpleDateFormat chineseTimeFormat;
	// 周几 显示
	private Map weekdayNames = new HashMap();
	// 联网失败后重试的计数
	int retryCount = 0;

	// 重试的最大次数
	private final int maxRetries = 6;
	// 重试前等待的时间，单位ms
	private final int connectTimeoutMs = 10000;

	// 联网取时间的监听器
	private NetTimeListener netTimeCallback = new TimeServerNetCallback(this);
	// 联网启动的类
	Runnable netSyncTask = new TimeSyncStarter(this);
	// 定时更新 clockMillis的Task
	private Runnable tickTask = new TimeTicker(this);

	// 分钟改变的类型
	private final int TYPE_MINUTE = 1;
	// 小时改变的类型
	private final int TYPE_HOUR = 2;
	// 日期改变的类型
	private final int TYPE_DAY = 3;
	// 发送时间更新消息的间隔，单位ms
	private final int tickIntervalMs = 500;

	// All fields except the weekday map stay null until init, so init must be called before any
	// other method.
	private TimeServer() {

	}

	// Compares calendar fields, not the size of the jump: 10:59:59.8 to 11:00:00.3 fires minute
	// then hour listeners, and crossing midnight fires all three. It is synchronized so that
	// ticker and setter threads do not interleave on the two shared Calendar objects.
	final synchronized void notifyChanged(long oldMillis, long newMillis) {
		calendar.setTimeInMillis(oldMillis);
		tempCalendar.setTimeInMillis(newMillis);
		if (calendar.get(Calendar.MINUTE) != tempCalendar.get(Calendar.MINUTE))
			notifyListeners(TYPE_MINUTE);
		if (calendar.get(Calendar.HOUR) != tempCalendar.get(Calendar.HOUR))
			notifyListeners(TYPE_HOUR);
		if (calendar.get(Calendar.DAY_OF_MONTH) != tempCalendar
				.get(Calendar.DAY_OF_MONTH)) {
			notifyListeners(TYPE_DAY);
		}
	}

	// Result 1 goes straight to the parser's listener, which is the retry path; any other result
	// parses the body on a new thread.
	final void handleNetTime(NetTimeParser parser, String json, int result) {
		if (result == 1) {
			LogUtil.info("TimeServer", "Get net time error.");
			if (parser.getListener() != null) {
				parser.getListener().onNetTimeResult(result);
			}
		} else {
			LogUtil.info("TimeServer", "start parse thread.");
			parser.setJson(json);
			new Thread(parser).start();
		}
	}

	// Each case walks its list, calling live listeners and removing entries whose referent was
	// collected, and returns when the list is exhausted, so no case falls through. Listeners run
	// on the notifying thread while the TimeServer monitor is held.
	private void notifyListeners(int type) {
		Iterator iterator;
		switch (type) {
		case TYPE_MINUTE:
			iterator = this.minuteListeners.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				WeakReference weakReference = (WeakReference) iterator
						.next();
				MinuteChangeListener minuteListener = (MinuteChangeListener) weakReference
						.get();
				if (minuteListener != null)
					minuteListener.onChange();
				else {
					iterator.remove();
				}
			}
		case TYPE_HOUR:
			iterator = this.hourListeners.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				WeakReference weakReference = (WeakReference) iterator
						.next();
				HourChangeListener hourListener = (HourChangeListener) weakReference
						.get();
				if (hourListener != null)
					hourListener.onChange();
				else {
					iterator.remove();
				}
			}
		case TYPE_DAY:
			iterator = this.dayListeners.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				WeakReference weakReference = (WeakReference) iterator
						.next();
				DayChangeListener dayListener = (DayChangeListener) weakReference
						.get();
				if (dayListener != null) {
					dayListener.onChange();
				} else {
					iterator.remove();
				}
			}
		}
	}

	// Parses with the yyyy-MM-dd HH:mm:ss pattern in the default time zone; on failure clockMillis
	// is left unchanged. Replacing the value makes TimeTicker skip its advance for that tick.
	final void performNetTime(String time) {
		try {
			long systemTime = clockMillis;
			Date date = this.netDateFormat.parse(time);
			clockMillis = date.getTime();
			notifyChanged(systemTime, clockMillis);
		} catch (Exception e) {
			Log.e("TimeServer", "performNetTime error");
			e.printStackTrace();
		}
	}

	public static TimeServer getInstance() {
		if (instance == null) {
			LogUtil.info("TimeServer", "init TimeServer");
			instance = new TimeServer();
		}
		return instance;
	}

	// Registers the callback on the shared parser, then fetches the configured date URL on a new
	// thread and returns at once.
	final void startNetSync() {
		String time_sync_url = UrlConfig.getApiDateUrl();
		LogUtil.info("TimeServer", "TimeSyncUrl:" + time_sync_url);
		NetTimeParser.getInstance().setListener(netTimeCallback);
		HttpDownLoader downLoader = new HttpDownLoader();
		HttpResultHandler resultHandler = new HttpResultHandler(this);
		downLoader.submitQuery(time_sync_url, resultHandler);
		LogUtil.info("TimeServer", "start requestNetTime");
		new Thread(downLoader).start();
	}

	@Override
	public long parseTime(String time) {
		long startTime = 0;
		try {
			Date date = instance.hourMinuteFormat.parse(time);
			startTime = date.getTime();
		} catch (Exception e) {

		}
		return startTime;
	}

	@Override
	public String formatNow() {
		return instance.hourMinuteFormat.format(new Date(
				instance.clockMillis));
	}

	@Override
	public String getWeekdayName(int diffDays) {
		Calendar calendar = instance.getCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, diffDays);
		return (String) instance.weekdayNames.get(Integer
				.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
	}

	@Override
	public String formatTime(long time) {
		return (instance.hourMinuteFormat.format(new Date(time)));
	}

	@Override
	public void init(Context context) {

		minuteListeners = new ArrayList();
		hourListeners = new ArrayList();
		dayListeners = new ArrayList();
		clockMillis = System.currentTimeMillis();
		calendar = Calendar.getInstance();
		tempCalendar = Calendar.getInstance();
		netDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hourMinuteFormat = new SimpleDateFormat("HH:mm");
		chineseTimeFormat = new SimpleDateFormat("HH点mm分");
		startNetSync();

		Thread tickThread = new Thread(tickTask);
		tickThread.setDaemon(true);
		tickThread.start();

		weekdayNames.put(Integer.valueOf(2), "周一");
		weekdayNames.put(Integer.valueOf(3), "周二");
		weekdayNames.put(Integer.valueOf(4), "周三");
		weekdayNames.put(Integer.valueOf(5), "周四");
		weekdayNames.put(Integer.valueOf(6), "周五");
		weekdayNames.put(Integer.valueOf(7), "周六");
		weekdayNames.put(Integer.valueOf(1), "周日");

	}

	// 添加日期监听器
	@Override
	public synchronized void addDayListener(DayChangeListener dayListener) {
		// A listener equal to a live registered one is not added twice. Entries are weak
		// references, so the caller must keep its own reference or the listener is dropped once
		// collected.
		boolean registered = false;
		for (int i = 0; i < instance.dayListeners.size(); i++) {
			WeakReference weakReference = (WeakReference) instance.dayListeners
					.get(i);
			DayChangeListener dayChangeListener = (DayChangeListener) weakReference
					.get();
			if (dayChangeListener != null && dayChangeListener.equals(dayListener)) {
				registered = true;
				break;
			}
		}
		if (!registered) {
			instance.dayListeners.add(new WeakReference(dayListener));
		}
	}

	@Override
	public synchronized void addHourListener(HourChangeListener hourListener) {
		// Same duplicate check as for day listeners, applied to the hour list.
		boolean registered = false;
		for (int i = 0; i < instance.hourListeners.size(); i++) {
			WeakReference weakReference = (WeakReference) instance.hourListeners
					.get(i);
			HourChangeListener hourChangeListener = (HourChangeListener) weakReference
					.get();
			if (hourChangeListener != null && hourChangeListener.equals(hourListener)) {
				registered = true;
				break;
			}
		}
		if (!registered) {
			instance.hourListeners.add(new WeakReference(hourListener));
		}
	}

	@Override
	public synchronized void addMinuteListener(MinuteChangeListener minuteListener) {
		// Same duplicate check as for day listeners, applied to the minute list.
		boolean registered = false;
		for (int i = 0; i < instance.minuteListeners.size(); i++) {
			WeakReference weakReference = (WeakReference) instance.minuteListeners
					.get(i);
			MinuteChangeListener minuteChangeListener = (MinuteChangeListener) weakReference
					.get();
			if (minuteChangeListener != null && minuteChangeListener.equals(minuteListener)) {
				registered = true;
				break;
			}
		}
		if (!registered) {
			instance.minuteListeners.add(new WeakReference(minuteListener));
		}
	}

	@Override
	public long getCurrentMillis() {
		long time = 0;
		if (instance != null) {
			time = instance.clockMillis;
		}
		return time;
	}

	@Override
	public String formatChineseTime(long currentMillis) {
		return (instance.chineseTimeFormat.format(new Date(currentMillis)));
	}

	@Override
	public boolean setTime(String time) {
		LogUtil.info("TimeServer", "set Time: " + time);
		new Thread(new TimeSetter(this, time)).start();
		return true;
	}

	// 获取当前的日期或时间
	@Override
	public Calendar getCalendar() {
		// A new Calendar is built on each call, so callers may change it without affecting the
		// clock.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(instance.clockMillis);
		return cal;
	}

	// 获取当前的日期或时间
	@Override
	public Date getDate() {
		return (new Date(instance.clockMillis));
	}

}
