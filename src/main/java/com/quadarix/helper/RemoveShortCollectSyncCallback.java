package com.quadarix.helper;

import com.quadarix.model.IntCallback;

/**
 * Only logs whether the result code equals 2. The code has no other effect.
 */
class RemoveShortCollectSyncCallback implements IntCallback {
	final AppSettings parser;

	RemoveShortCollectSyncCallback(AppSettings parser) {
		this.parser = parser;
	}
	@Override
	public void onResult(int code) {
		LogReporter.logDebug("accountlog", "opt callback success:" + (code == 2));
	}
	
}
