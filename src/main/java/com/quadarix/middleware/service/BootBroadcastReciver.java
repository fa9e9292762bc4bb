/*
 * Starts MoreTVService on any broadcast it receives, without checking the intent's action, but
 * only while UrlConfig.enableParse is true; otherwise the broadcast is ignored.
 */
package com.quadarix.middleware.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadarix.middleware.config.UrlConfig;

public class BootBroadcastReciver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(UrlConfig.enableParse){
			Log.i("BootBroadcastReciver", "BootBroadcastReciver -->onReceive");
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, MoreTVService.class);
			context.startService(serviceIntent);
		}
	}
}
