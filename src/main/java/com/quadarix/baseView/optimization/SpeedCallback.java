/*
 * Forwards SpeedTestTask's worker-thread events to NetworkSpeedView's handler. onPosition posts
 * what 1 with the speed boxed as a Long, onEnd posts 2, and onStart posts 3, which the handler
 * treats as failure.
 */
package com.quadarix.baseView.optimization;

import android.os.Message;

import com.quadarix.callback.PositionListener;

class SpeedCallback implements PositionListener {

	final NetworkSpeedView view;
	
	SpeedCallback(NetworkSpeedView view) {
		this.view = view;
	}
	
	@Override
	public void onPosition(long position) {
		Message message = new Message();
		message.what = 1;
		message.obj = position;
		view.handler.sendMessage(message);
	}

	@Override
	public void onEnd() {
		Message message = new Message();
		message.what = 2;
		view.handler.sendMessage(message);
	}

	@Override
	public void onStart() {
		Message message = new Message();
		message.what = 3;
		view.handler.sendMessage(message);
	}

}
