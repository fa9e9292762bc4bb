/*
 * Save-success callback. It raises the saved counter under its lock, then asks the service to
 * start the upload loop if that loop is stopped.
 */
package com.e.a.a.c.logservice;

import com.media.sdk.core.stats.logservice.sender.SaveCallback;

final class SaveListener implements SaveCallback {
	private LogService service;

	SaveListener(LogService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onSaved() {
			synchronized (service.stats.lockSaved) {
				service.stats.savedCount += 1;
			}
		service.startSendThread();
	}
}
