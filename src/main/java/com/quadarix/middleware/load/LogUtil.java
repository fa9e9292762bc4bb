/*
 * Filters Android log calls by a static level: each method logs only when level exceeds its
 * threshold, so the default 4 drops verbose and 0 drops everything.
 */
package com.quadarix.middleware.load;

import android.util.Log;

public class LogUtil {
    public static int level = 4;

    public LogUtil() {
    }

    public static void verbose(String tag, String msg) {
        if (level > 4)
            Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (level > 3)
            Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level > 2)
            Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level > 1)
            Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level > 0)
            Log.e(tag, msg);
    }
}
