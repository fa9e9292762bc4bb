/*
 * Handles the result of the history request started by SingleActivity.syncUserData. On state 2 it
 * uploads the captured local history and marks history synced; callback id 5 is cancelled in both
 * branches.
 */
package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class HistorySyncCallback implements StateCallback {
	final SingleActivity activity;
	/**
	 * Local history read before the request; a null list is skipped by uploadLocalHistoryData.
	 */
	private final ArrayList items;

	HistorySyncCallback(SingleActivity sa, ArrayList localData) {
		activity = sa;
		items = localData;
	}

	@Override
	public void onStateChanged(int msg) {
		LogReporter.logDebug("StartPage", "----- History syn callback------result:" + msg);

		if (msg == 2) {
			DataManager.getInstance().cancelCallbacks(5);
			this.activity.uploadLocalHistoryData(this.items);
			AppSettings.getInstance().setSynHistoryData(true);
		} else {
			DataManager.getInstance().cancelCallbacks(5);
		}
	}
}
