/*
 * Handles the sport reservation request from SingleActivity.syncUserData; only result 2 sets the
 * sport-reserve synced flag, and other results are just logged.
 */
package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class SportReserveSyncCallback implements IntCallback {
	final SingleActivity activity;

	SportReserveSyncCallback(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onResult(int result) {
		LogReporter.logDebug("StartPage", "----- SportReserve syn callback------result:" + result);

		if (result == 2) {
			AppSettings.getInstance().setSportReserveSynced(true);
		}
	}
}
