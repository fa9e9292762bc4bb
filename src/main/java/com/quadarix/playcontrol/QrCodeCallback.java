/*
 * Handles the QR code request made in LivePlayControl.onEnter: state 2 shows the QR content from
 * ContentRequestManager as view message 1 and creates the owner's pauseTimer if absent; any other
 * state is only logged.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.CountdownTimer;

class QrCodeCallback
	implements StateCallback {
		final LivePlayControl owner;

	QrCodeCallback(LivePlayControl control) {
		owner = control;
	}

	@Override
	public void onStateChanged(int i) {
		if (i == 2) {
			LogReporter.logDebug(owner.logTag, "qrCodeCallback OK");
			owner.view.handleMessage(1, ContentRequestManager.getInstance()
					.getDanmuQrContent());
			if (owner.pauseTimer == null) {
				owner.pauseTimer = new CountdownTimer();
			}
		} else {
			LogReporter.logDebug(owner.logTag, "qrCodeCallback eror");
		}
	}
}
