package com.quadarix.baseView.start;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent after the loading background has faded in, enters the next page.
 */
class KeyboardPopupView extends Handler {
	final IconStartController controller;

	KeyboardPopupView(IconStartController c) {
		controller = c;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			controller.enterNextPage();
		}
	}
}
