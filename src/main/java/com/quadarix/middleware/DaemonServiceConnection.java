package com.quadarix.middleware;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quadarix.middleware.daemon.MoretvDaemonStub;

/**
 * Hands the daemon binder to Core, and Android calls these methods on the main thread.
 */
class DaemonServiceConnection implements ServiceConnection{

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        Log.v("Core", "MoreTV daemon process onServiceConnected.");
        Log.v("Core", "arg0.getPackageName= " + arg0.getPackageName());
        Log.v("Core", "arg0.getClassName= " + arg0.getClassName());
        Log.v("Core", "arg0.getShortClassName= " + arg0.getShortClassName());
        // Only a non-null binder from exactly this class name is used, and any other connection
        // leaves mMoretvDaemon unchanged.
        if(arg1 != null){
        	if(arg0.getClassName().equals("com.quadarix.middleware.daemon.MoretvDaemon")){//moretv守护进程
        		Core.mMoretvDaemon = MoretvDaemonStub.asInterface(arg1);
				Log.v("Core", "Get moretv daemon success.");
        	}
        }			
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		Log.v("Core", "MoreTV daemon process onServicedisConnected.");
        Log.v("Core", "arg0.getPackageName= " + arg0.getPackageName());
        Log.v("Core", "arg0.getClassName= " + arg0.getClassName());
        Log.v("Core", "arg0.getShortClassName= " + arg0.getShortClassName());	
		// Clearing it sends uploadLog back to the local queue until the daemon reconnects.
		Core.mMoretvDaemon = null;
	}
}
