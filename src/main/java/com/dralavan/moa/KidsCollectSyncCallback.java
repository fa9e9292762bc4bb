/*
 * Handles the result of the kids music favorites request from SingleActivity.syncUserData. On
 * state 2 it passes the captured items to uploadLocalKidCollectData and marks kid data synced;
 * callback id 13 is cancelled either way.
 */
package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class KidsCollectSyncCallback implements StateCallback {
	final SingleActivity activity;
	/**
	 * Local kid favorites read before the request; null is skipped.
	 */
	private final ArrayList items;

	KidsCollectSyncCallback(SingleActivity sa, ArrayList localData) {
		activity = sa;
		items = localData;
	}

	@Override
	public void onStateChanged(int msg) {
		LogReporter.logDebug("StartPage", "----- KidsMusicCollect syn callback------result:" + msg);
		if (msg == 2) {
			DataManager.getInstance().cancelCallbacks(13);
			this.activity.uploadLocalKidCollectData(this.items);
			AppSettings.getInstance().setSynKidMusicCollectData(true);
		} else {
			DataManager.getInstance().cancelCallbacks(13);
		}
	}
}
