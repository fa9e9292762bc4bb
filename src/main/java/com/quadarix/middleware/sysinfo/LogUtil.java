package com.quadarix.middleware.sysinfo;

import android.util.Log;

import com.quadarix.middleware.config.UrlConfig;

/**
 * Every method logs only while UrlConfig.enableUpgrade is true. ConfigJson.applyConfig sets that
 * flag from the "USE_DEBUG" item.
 */
public class LogUtil
{

    public static void info(String tag, String msg)
    {
        if (UrlConfig.enableUpgrade)
            Log.i(tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        if (UrlConfig.enableUpgrade)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg)
    {
        if (UrlConfig.enableUpgrade)
            Log.e(tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        if (UrlConfig.enableUpgrade)
            Log.w(tag, msg);
    }
}
