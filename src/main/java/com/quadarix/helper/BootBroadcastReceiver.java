/*
 * On device boot, stores the context in the shared settings with mode 0. If the network is up, it
 * launches a fixed package when the startup-manager setting allows it. When offline, it resets
 * checkCount and starts a timer that repeats every 5000 ms with a BootCheckCallback bound to this
 * receiver.
 */
package com.quadarix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

public class BootBroadcastReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver----onReceive---");
		this.context = context;
		AppSettings.getInstance().setContext(context);
		AppSettings.getInstance().setMode(0);
		CommonUtil.getInstance().setContext(context);
		if (CommonUtil.getInstance().isNetworkOnline()) 
		{
			LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--onReceive--NetIsConnect--setStartApp-");
			startAppIfConnected();
		}
		else
		{
			LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--onReceive--!NetIsConnect--startcheckTimer-");
			checkCount = 0;
			timer = new CountdownTimer();
			timer.startRepeating(5000,timeoutListener);
		}
	}

	final void startAppIfConnected() 
	{
		// With the startup-manager setting off, nothing is launched and mode stays 0.
		if (AppSettings.getInstance().isStartupManager()) 
		{
			Intent i = context.getPackageManager().getLaunchIntentForPackage("com.dralavan.moa");
			// Mode is set to 1 only on this path, just before the launch activity starts.
			AppSettings.getInstance().setMode(1);
			LogReporter.logDebug("BootBroadcastReceiver","BootBroadcastReceiver--setStartApp--IN--");
			context.startActivity(i);
		}
	}

	private Callback timeoutListener = new BootCheckCallback(this);

	private Context context = null;
	CountdownTimer timer = null;
	int checkCount = 0;
}
