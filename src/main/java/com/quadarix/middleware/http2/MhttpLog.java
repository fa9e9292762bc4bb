/*
 * Forwards info and error messages to Android logging, prefixing each tag with MHTTP_.
 */
package com.quadarix.middleware.http2;

import android.util.Log;

public class MhttpLog {
	public static void info(String tag, String msg){
		Log.i("MHTTP_"+tag, msg);
	}	
	public static void error(String tag, String msg){
		Log.e("MHTTP_"+tag, msg);
	}
}
