/*
 * String-key callback for PromptDialog. A key that the dialog's button dispatch does not handle is
 * replayed as a key-down then key-up pair built by CallBackHelper.
 */
package com.quadarix.baseCtrl;

import android.view.KeyEvent;

import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.KeyCallback;
import com.quadarix.app.NavController;

class PromptKeyListener implements KeyCallback {
	final PromptDialog dialog;
	
	PromptKeyListener(PromptDialog owner) {
		dialog = owner;
	}
	
	@Override
	public void onKey(String key) {
		boolean result = dialog.dispatchKey(key);
		if (!result) {
			// NavController key state is cleared both before and after an Enter replay.
			if ("Enter".equals(key)) {
				NavController.clearKeyState();
			}
			KeyEvent event = CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_DOWN, key);
			dialog.onKeyDown(event.getKeyCode(), event);
			event = CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_UP, key);
			dialog.onKeyUp(event.getKeyCode(), event);
			if ("Enter".equals(key)) {
				NavController.clearKeyState();
			}
		} 
	}

}
