/*
 * Drives an hourly refresh pulse aligned to the server clock. start computes the delay to just
 * past the next full hour and arms hourlyTimer. Each hourly firing reports true to the listener,
 * arms minuteTimer and re-arms hourlyTimer for 3600000 ms. When minuteTimer fires a minute later,
 * it reports false. reset clears the listener and cancels both timers.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

public class HourlyRefreshManager {
    private static volatile HourlyRefreshManager instance;
    private static long lastSyncTime;
    /**
     * Static, so it is shared by every use of the singleton; only start writes it.
     */
    private static long secondsToNextHour;
    boolean firstRun;
    RefreshStateListener refreshListener;
    private CountdownTimer hourlyTimer = new CountdownTimer();
    private CountdownTimer minuteTimer = new CountdownTimer();
    /**
     * Clears firstRun before rescheduling so that every later period is a full hour.
     * refreshListener must be set before this fires.
     */
    private Callback hourlyCallback = new Callback() {
        public void onComplete() {
            firstRun = false;
            refreshListener.onRefreshState(true);
            scheduleMinuteHeartbeat(true);
            scheduleHourlyRefresh(true);
        }
    };
    /**
     * Cancels its own timer instead of re-arming it, so the true state lasts about one minute per
     * hour.
     */
    private Callback minuteCallback = new Callback() {
        public void onComplete() {
            scheduleMinuteHeartbeat(false);
            refreshListener.onRefreshState(false);
        }
    };
    private long delayMillis;

    private HourlyRefreshManager() {
        markFirstRun();
    }

    public static HourlyRefreshManager getInstance() {
        if (instance == null) {
            synchronized (HourlyRefreshManager.class) {
                if (instance == null)
                    instance = new HourlyRefreshManager();
            }
        }
        return instance;
    }

    private void scheduleHourlyRefresh(boolean flag) {
        hourlyTimer.cancel();
        if (flag) {
            // Worked example: the first run waits secondsToNextHour, and each later run waits
            // 3600000 ms, which fits in the int cast.
            if (firstRun)
                delayMillis = secondsToNextHour * 1000L;
            else
                delayMillis = 3600000L;
            hourlyTimer.start((int) delayMillis, hourlyCallback);
        }
    }

    final void scheduleMinuteHeartbeat(boolean flag) {
        minuteTimer.cancel();
        if (flag)
            minuteTimer.start(60000, minuteCallback);
    }

    private void markFirstRun() {
        firstRun = true;
    }

    public void setRefreshListener(RefreshStateListener listener) {
        refreshListener = listener;
    }

    public void start() {
        firstRun = true;
        lastSyncTime = TimeServerHelper.getServerTimeMillis();
        // seconds left until the next full hour, plus a 30 second margin
        secondsToNextHour = 3600L - lastSyncTime / 1000L % 3600L + 30L;
        scheduleHourlyRefresh(true);
    }

    public void stopHourlyRefresh() {
        if (hourlyTimer != null)
            hourlyTimer.cancel();
    }

    public void stopMinuteHeartbeat() {
        if (minuteTimer != null)
            minuteTimer.cancel();
    }

    /**
     * Nulls the listener before cancelling the timers. Calling start again needs
     * setRefreshListener first.
     */
    public void reset() {
        refreshListener = null;
        stopHourlyRefresh();
        stopMinuteHeartbeat();
    }
}
