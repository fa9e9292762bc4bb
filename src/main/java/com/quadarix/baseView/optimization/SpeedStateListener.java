/*
 * Acts on DataManager's speed-test state. Only result 2 starts a test: it shows the testing text
 * and creates a new SpeedTester, which is never started when the URL is null. Any other result
 * shows the failure state.
 */
package com.quadarix.baseView.optimization;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class SpeedStateListener implements StateCallback {

	final NetworkSpeedView view;
	
	SpeedStateListener(NetworkSpeedView view) {
		this.view = view;
	}
	
	@Override
	public void onStateChanged(int result) {
		if (result == 2) {
				view.setSammuyText(1);
				view.speedHelper = new SpeedTester(view.getContext(), view.callback);
				String url = DataManager.getInstance().getSpeedTestUrl();
				if (url != null) {
					view.speedHelper.startTest(url);
				}
		
		}else {
			view.resetSpeed();
		}
		
	}

}
