/*
 * Reacts to login state reports. State 2 resets the failure count and the phase; any other state
 * counts a failure and, while the phase is below 3, schedules retryTask after 100. Every third
 * failure in a row cancels queued work and advances the phase, pointing the passport domain first
 * at passport1 and then at passport2.
 */
package com.quadarix.helper;

import com.dralavan.moa.R;

import com.quadarix.app.NavController;

class LoginStateCallback implements StateCallback {
	final CallBackHelper manager;
		
	LoginStateCallback(CallBackHelper mgr) {
		manager = mgr;
	}
	
	@Override
	public void onStateChanged(int newState) {
		LogReporter.logDebug(manager.logTag, "recv login:"+newState);
		if(newState == 2) {    
			manager.attemptCount=0;
			manager.phase=0;
		} else {
			++manager.attemptCount;
			if(manager.attemptCount == 3) {
				// after three failed attempts switch to the next passport host
				manager.taskQueue.cancel();
				++manager.phase;
				switch (manager.phase) {
					case 1:
						manager.attemptCount = 0;
						AppSettings.getInstance().putDomainEntry("passport", 
								NavController.getStringRes(R.string.passport1));
						break;
						
					case 2:
						manager.attemptCount = 0;
						AppSettings.getInstance().putDomainEntry("passport", 
								NavController.getStringRes(R.string.passport2));
						break;
		
					default:
						break;
				}
			}
			// Trace: three failures at each of phases 0, 1 and 2 reach phase 3 on the ninth
			// failure; from then on failures stop retrying and, like successes, reach
			// pendingCallback.
			if(manager.phase<3) {
				manager.taskQueue.start(100, manager.retryTask);
				return;
			}
		}
		if(manager.pendingCallback != null) {
			manager.pendingCallback.onStateChanged(newState);
		}
	}
}
