package com.dralavan.moa;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.IntCallback;

class ChannelCollectSyncCallback implements IntCallback {
	final SingleActivity activity;

	ChannelCollectSyncCallback(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onResult(int result) {
		LogReporter.logDebug("StartPage", "----- ChannelCollect syn callback------result:" + result);

		// Only result 2 marks channel collects as synced. Any other result leaves the flag unset, so
		// the next sync asks again.
		if (result == 2) {
			AppSettings.getInstance().setChannelCollectSynced(true);
		}
	}
}
