/*
 * Turns a ping result into a handler message for DetectionView. It clears the view's checking
 * flag, then posts what 5 when the result is 0 and what 6 for any other result.
 */
package com.quadarix.baseView.optimization;

import android.os.Message;

import com.quadarix.helper.PingCallback;

class DetectionCallback implements PingCallback {

	final DetectionView view;
	
	DetectionCallback(DetectionView view) {
		this.view = view;
	}
	
	@Override
	public void onPingResult(int result) {
		view.checking = false;
		if (result == 0) {
			Message message = new Message();
			message.what = 5;
			view.handler.sendMessage(message);	
		} else {
			Message message = new Message();
			message.what = 6;
			view.handler.sendMessage(message);
		}
	}

}
