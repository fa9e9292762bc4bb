/*
 * Gates Android logging behind the static LOG_DISPLAY switch and reads a log-enable setting from a
 * file on external storage. Each logX method forwards to the matching android.util.Log level only
 * when LOG_DISPLAY is true and the message is non-null. getLogFlag returns the file's text, or
 * "off" when the file is absent or unreadable.
 */
package com.iflytek.xiri.utility;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyLog {
    private static String XIRI_LOGSET_FILE = "xiri_logcfg";

    private static String TAG = "MyLog";

    /**
     * Public and mutable, and read on every log call; setting it false silences all four log
     * methods at once.
     */
    public static boolean LOG_DISPLAY = true;


    /**
     * Returns the content of xiri_logcfg at the external storage root. The method does not check
     * the value, so callers must interpret whatever text the file holds.
     */
    public static String getLogFlag() {
        String tmpRet = "off";

        // check if xiri_logcfg file generated
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + XIRI_LOGSET_FILE);
        if (!file.exists()) {
            return tmpRet;
        }

        // get log enable flag
        StringBuilder returnString = new StringBuilder();

        try {
            InputStream instream = new FileInputStream(file);

            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);

            String line = "";

            // readLine strips line terminators, so lines are joined with nothing between them:
            // lines "o" and "n" yield "on", and an empty file yields "".
            while ((line = buffreader.readLine()) != null)
                returnString.append(line);

            instream.close();

            tmpRet = returnString.toString();

        } catch (FileNotFoundException e) {
            // The failure is reported through logW, so it is visible only while LOG_DISPLAY is
            // true.
            MyLog.logW(TAG, "getLogFlag FileNotFoundException:" + e.getMessage());
            tmpRet = "off";
        } catch (IOException e) {
            MyLog.logW(TAG, "getLogFlag IOException:" + e.getMessage());
            tmpRet = "off";
        }

        return tmpRet;
    }

    public static void logD(String tag, String message) {
        if (MyLog.LOG_DISPLAY) {
            // Null messages are dropped silently rather than passed on to Log.
            if (message != null) {
                Log.d(tag, message);
            }
        }
    }

    public static void logE(String tag, String message) {
        if (MyLog.LOG_DISPLAY) {
            if (message != null) {
                Log.e(tag, message);
            }
        }
    }

    public static void logI(String tag, String message) {
        if (MyLog.LOG_DISPLAY) {
            if (message != null) {
                Log.i(tag, message);
            }
        }
    }

    public static void logW(String tag, String message) {
        if (MyLog.LOG_DISPLAY) {
            if (message != null) {
                Log.w(tag, message);
            }
        }
    }
}
