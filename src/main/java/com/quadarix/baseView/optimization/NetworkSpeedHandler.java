/*
 * Applies speed-test events on the handler's thread. what 1 draws the Long speed carried in obj,
 * narrowed to int, what 2 shows the finished summary, and what 3 shows the failure state.
 */
package com.quadarix.baseView.optimization;

import android.os.Handler;
import android.os.Message;

class NetworkSpeedHandler extends Handler {

	final NetworkSpeedView view;
	
	NetworkSpeedHandler(NetworkSpeedView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (message.obj != null) {
				long  speed = (Long) message.obj;
				view.setSpeed((int) speed);
			}
			break;
		case 2:
			view.setSammuyText(2);
			break;
		case 3:
			view.resetSpeed();
			break;
		default:
			break;
		}		
	}

}
