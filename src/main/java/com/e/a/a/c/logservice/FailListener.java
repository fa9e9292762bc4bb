/*
 * Save-failure callback given to log senders. Each failure raises the service's saved-fail counter
 * while holding that counter's own lock.
 */
package com.e.a.a.c.logservice;

import com.media.sdk.core.stats.logservice.sender.FailCallback;

final class FailListener implements FailCallback {
	private LogService service;

	FailListener(LogService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onFailed() {
			synchronized (service.stats.lockSavedFail) {
				service.stats.savedFailCount += 1;
			}
	}
}
