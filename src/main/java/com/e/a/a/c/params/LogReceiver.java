/*
 * Broadcast receiver that logs each broadcast it gets and sets the static CommonInfo.receivedLog
 * flag to true; the constructor keeps nothing from its argument.
 */
package com.e.a.a.c.params;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class LogReceiver extends BroadcastReceiver {
	public LogReceiver(CommonInfo reporter) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("logreceiver", "received");
		CommonInfo.receivedLog = true;
	}
}
