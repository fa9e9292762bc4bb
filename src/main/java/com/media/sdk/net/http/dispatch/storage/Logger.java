/*
 * Thin wrapper over android.util.Log that formats messages with String.format and logs them under
 * the "HTTP" tag. Only verbose is gated by a debug switch. The assert-level variant also prefixes
 * the thread id and the calling class and method.
 */
package com.media.sdk.net.http.dispatch.storage;

import android.util.Log;

import java.util.Locale;

/**
 * <p/>
 * 日志
 */
public class Logger {
    private static String tag = "HTTP";
    /**
     * Read once when the class loads, so changing the log property later has no effect until the
     * process restarts.
     */
    private static boolean debugEnabled = Log.isLoggable("DEBUG_SWITCH", Log.VERBOSE);

    public static void verbose(String format, Object... args) {
        if (debugEnabled)
            Log.v(tag, String.format(format, args));
    }

    public static void errorWithThrowable(Throwable error, String format, Object... args) {
        Log.e(tag, String.format(format, args), error);
    }

    public static void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    /**
     * Logs at the "assert" level, prefixed with the thread id and the
     * calling class and method.
     */
    public static void wtfWithThrowable(Throwable error, String format, Object... args) {
        String logTag = tag;
        if (args != null) {
            // When args is null, formatting is skipped and format is logged as given.
            format = String.format(Locale.US, format, args);
        }
        // Walks the frames from the innermost outward and takes the first one outside Logger as
        // the caller.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        for (int i = 0; i < trace.length; i++) {
            String clazz = trace[i].getClassName();
            if (!clazz.equals(Logger.class.getName())) {
                String callingClass = trace[i].getClassName();
                // Strips the package and then the outer class: com.x.Outer$Inner becomes Inner.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);
                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        // Example output: "[12] Inner.run: message".
        Log.wtf(logTag, String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, format), error);
    }

    public static void error(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
