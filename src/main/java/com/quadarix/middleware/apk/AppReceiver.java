/*
 * Listens for newly installed packages on behalf of AppManager: it forwards the package name to
 * the listener, if any, and deletes the APK of any mission still mapped to that package. The name
 * is the second piece of the data string split on ':'.
 */
package com.quadarix.middleware.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppReceiver extends BroadcastReceiver {
	final AppManager manager;
	AppReceiver(AppManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			/**
			 *  intent.getDataString() has the form "package:<package name>"
			 */
			String packageName = intent.getDataString().split(":")[1];
			if (manager.listener != null)
				manager.listener.onPackageAdded(packageName);
			if (manager.missions != null
					&& manager.missions.containsKey(packageName)
					&& manager.missions.get(packageName) != null)
				((AppDownloadMission) manager.missions.get(packageName)).deleteFile();
		}
	}

}
