/*
 * Writes info-level Android log messages only while the static level is above 2, so setting level
 * to 2 or lower silences every call.
 */
package com.quadarix.middleware.agent;

import android.util.Log;

public class Logger {
	static public int level = 4;
	
	public static void log(String tag, String msg){
		if(level > 2)
			Log.i(tag, msg);
	}
}
