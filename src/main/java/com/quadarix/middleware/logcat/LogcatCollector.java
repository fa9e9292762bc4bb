/*
 * Starts and stops log recording through LogcatHelper with one static flag. start initialises the
 * helper with a context, then hands LogcatHelper.getInstance().start() to a background
 * LogcatStarter thread. stop asks the same instance to stop, but only after start has run.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;
import android.util.Log;

/**
 * 日志收集
 *
 */
public class LogcatCollector {

    /**
     * Shared across all callers with no synchronization, so concurrent start and stop calls from
     * different threads can race on it.
     */
    private static boolean started = false;

    public static void start(Context context) {

        // Must come before the starter thread runs, because that thread calls
        // LogcatHelper.getInstance().start().
        LogcatHelper.init(context);


        LogcatStarter starter = new LogcatStarter();

        starter.start();
        // Set as soon as the thread is launched, not when recording actually begins.
        started = true;
        Log.i("LogcatHelperCore", "LogcatHelperCore startService");
    }

    /**
     * Does nothing unless start ran first, so repeated calls are harmless.
     */
    public static void stop(Context context) {
        if (started) {
            stopService(context);
            started = false;
        }
    }

    private static void stopService(Context context) {
        Log.i("LogcatHelperCore", "LogcatHelperCore stopService");
        LogcatHelper.getInstance().stop();

    }
}
