/*
 * Binding callback that stores the daemon interface in Core.mMoretvDaemon when the service
 * connects and clears it on disconnect, so Core's log uploads switch between the remote daemon and
 * the local queue.
 */
package com.quadarix.middleware;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quadarix.middleware.daemon.MoretvDaemonStub;

class DaemonServiceConnection implements ServiceConnection{

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        Log.v("Core", "MoreTV daemon process onServiceConnected.");
        Log.v("Core", "arg0.getPackageName= " + name.getPackageName());
        Log.v("Core", "arg0.getClassName= " + name.getClassName());
        Log.v("Core", "arg0.getShortClassName= " + name.getShortClassName());
        if(service != null){
        	// Only this exact class name is accepted; a null binder or any other component leaves
        	// the field unchanged.
        	if(name.getClassName().equals("com.quadarix.middleware.daemon.MoretvDaemon")){//moretv守护进程
        		Core.mMoretvDaemon = MoretvDaemonStub.asInterface(service);
				Log.v("Core", "Get moretv daemon success.");
        	}
        }			
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.v("Core", "MoreTV daemon process onServicedisConnected.");
        Log.v("Core", "arg0.getPackageName= " + name.getPackageName());
        Log.v("Core", "arg0.getClassName= " + name.getClassName());
        Log.v("Core", "arg0.getShortClassName= " + name.getShortClassName());	
		// Null makes uploadLog fall back to LogUploadQueue.
		Core.mMoretvDaemon = null;
	}
}
