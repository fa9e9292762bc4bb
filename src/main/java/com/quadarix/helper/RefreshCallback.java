package com.quadarix.helper;

import com.quadarix.model.Callback;

class RefreshCallback implements Callback {
	final CallBackHelper manager;
	
	RefreshCallback(CallBackHelper mgr) {
		manager = mgr;
	}
	
	@Override
	public void onComplete() {
		// Cancels the queued retry first. Stage 0 fetches a token; any later stage requests data
		// with the current time stamp and signature.
		manager.taskQueue.cancel();
		if (manager.stage == 0) {
			DataManager.getInstance().requestTimeSync(manager.tokenCallback);
		} else {
			DataManager.getInstance().requestLogin(manager.mode, DataManager.getInstance().getTimeStampValue(),
				manager.signature, manager.progressCallback);
		}
	}
}
