/*
 * Handles the result of the favorites request started by SingleActivity.syncUserData. On state 2
 * it uploads the captured local items and marks normal collect data synced; callback id 6 is
 * cancelled in both branches.
 */
package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class CollectSyncCallback implements StateCallback {
	final SingleActivity activity;
	/**
	 * Local favorites read before the request; a null list is skipped by uploadLocalCollectData.
	 */
	private final ArrayList items;

	CollectSyncCallback(SingleActivity sa, ArrayList localData) {
		activity = sa;
		items = localData;
	}

	@Override
	public void onStateChanged(int msg) {
		LogReporter.logDebug("StartPage", "----- Collect syn callback------result:" + msg);
		if (msg == 2) {
			DataManager.getInstance().cancelCallbacks(6);
			this.activity.uploadLocalCollectData(this.items);
			AppSettings.getInstance().setSynNormalCollectData(true);
		} else {
			DataManager.getInstance().cancelCallbacks(6);
		}
	}

}
