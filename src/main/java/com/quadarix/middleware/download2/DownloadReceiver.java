/*
 * Forwards each newly installed package name to DownloadManager's listener, then deletes the file
 * of any mission whose map key equals that package name. The name is the text after the colon in
 * the intent's data string.
 */
package com.quadarix.middleware.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
	final DownloadManager manager;
	DownloadReceiver(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			/**
			 *  intent.getDataString() has the form "package:<package name>"
			 */
			String packageName = intent.getDataString().split(":")[1];
			manager.listener.onPackageAdded(packageName);
			if (manager.missions != null
					&& manager.missions.containsKey(packageName)
					&& manager.missions.get(packageName) != null)
				((AppInstallMission) manager.missions.get(packageName)).deleteFile();
		}
	}

}
