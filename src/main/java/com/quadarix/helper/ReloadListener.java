/*
 * A callback that, on completion, asks its DataManager to request the app settings again through
 * requestAppSettingsPeriodic.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class ReloadListener implements Callback {

	final DataManager owner;

	ReloadListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onComplete() {
		owner.requestAppSettingsPeriodic();
	}

}
