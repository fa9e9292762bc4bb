/*
 * Handles the tag subscription request from SingleActivity.syncUserData; only result 2 sets the
 * tag-subscribe synced flag, and other results are just logged.
 */
package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class TagSubscribeSyncCallback implements IntCallback {
	final SingleActivity activity;

	TagSubscribeSyncCallback(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onResult(int result) {
		LogReporter.logDebug("StartPage", "----- TagSubcribeData syn callback------result:" + result);

		if (result == 2) {
			AppSettings.getInstance().setTagSubscribeSynced(true);
		}
	}
}
