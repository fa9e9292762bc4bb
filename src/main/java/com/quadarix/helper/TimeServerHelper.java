/*
 * Wraps the middleware time server. Static methods forward formatting, parsing and current-time
 * queries to Core.getTimeServer(). A singleton keeps three lists of weakly held listeners. Adding
 * a listener stores a WeakReference and registers the matching adapter (minute, hour or day) with
 * the time server. When that adapter sees the change, it posts to notifyHandler, and
 * TimeServerHandler calls each live listener on the handler's thread.
 */
package com.quadarix.helper;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.timesync.DayChangeListener;
import com.quadarix.middleware.timesync.HourChangeListener;
import com.quadarix.middleware.timesync.MinuteChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak", "UseSparseArrays"})
public class TimeServerHelper {
    // Only onAlarm assigns this.
    private static TimeServerHelper instance = null;
    // The entries are WeakReferences, so callers must keep their own strong reference to a
    // listener; otherwise it can be collected and is then pruned silently.
    List alarmCallbacks;
    List syncCallbacks;
    List tickCallbacks;
    private MinuteChangeListener tickListener = new TimeTickListener(this);
    private HourChangeListener syncListener = new TimeSyncListener(this);
    private DayChangeListener alarmListener = new TimeAlarmListener(this);
    // Built with the no-argument Handler constructor, so it uses the Looper of the thread that
    // creates the singleton, and listeners run there.
    Handler notifyHandler = new TimeServerHandler(this);

    protected TimeServerHelper() {
        tickCallbacks = new ArrayList();
        syncCallbacks = new ArrayList();
        alarmCallbacks = new ArrayList();
    }

    public static String formatTimeCode(int value) {
        // Passes value straight to the time server's getWeekdayName.
        return Core.getTimeServer().getWeekdayName(value);
    }

    public static String formatTimeMillis(long millis) {
        return Core.getTimeServer().formatTime(millis);
    }

    // Lazily creates the singleton. The add and remove methods dereference instance and need this
    // to have run first.
    public static void onAlarm() {
        // Creates the singleton only when it is absent, so repeated calls are no-ops.
        if (instance == null) {
            LogReporter.logDebug("TimeServer", "init TimeServer");
            instance = new TimeServerHelper();
        }
    }

    public static void addAlarmListener(AlarmListener listener) {
        instance.alarmCallbacks.add(new WeakReference(listener));
        // Registers the day adapter on each add, not just the first.
        instance.registerListener(3);
    }

    public static void addTickListener(TickListener listener) {
        instance.tickCallbacks.add(new WeakReference(listener));
        instance.registerListener(1);
    }

    public static void removeTickListener(TickListener listener) {
        // Compares by identity and removes every matching entry, so a listener added twice is
        // removed fully. Collected entries are left for the handler to prune.
        Iterator iterator = instance.tickCallbacks.iterator();
        while (iterator.hasNext()) {
            if (((WeakReference) iterator.next()).get() == listener)
                iterator.remove();
        }
    }

    public static void setServerTime(String time) {
        Core.getTimeServer().setTime(time);
    }

    public static long parseTimeToMillis(String time) {
        return Core.getTimeServer().parseTime(time);
    }

    public static String getCurrentTimeText() {
        return Core.getTimeServer().formatNow();
    }

    public static String formatDateMillis(long millis) {
        return Core.getTimeServer().formatChineseTime(millis);
    }

    public static long getServerTimeMillis() {
        return Core.getTimeServer().getCurrentMillis();
    }

    public static Calendar getServerCalendar() {
        return Core.getTimeServer().getCalendar();
    }

    public static Date getServerDate() {
        return Core.getTimeServer().getDate();
    }

    // Hooks one adapter into the time server: 1 adds the minute adapter, 2 the hour adapter and 3
    // the day adapter. Any other value does nothing.
    public void registerListener(int type) {
        switch (type) {
            case 1:
                Core.getTimeServer().addMinuteListener(tickListener);
                break;
            case 2:
                Core.getTimeServer().addHourListener(syncListener);
                break;
            case 3:
                Core.getTimeServer().addDayListener(alarmListener);
                break;
            default:
                break;
        }
    }

}
