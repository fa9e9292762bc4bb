/*
 * Runs DetectionView's diagnosis steps on the handler's thread, choosing by message what. 0 starts
 * the probe, 5 and 6 report ping success or failure, 2 marks DNS passed and schedules the server
 * check, 1 marks the server passed, and 3 and 4 show DNS or server errors.
 */
package com.quadarix.baseView.optimization;

import android.os.Handler;
import android.os.Message;

class DetectionHandler extends Handler {

	final DetectionView view;
	
	DetectionHandler(DetectionView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// obj carries the int boxed by scheduleDnsError or scheduleServerError, so it must be
			// an Integer or this cast throws.
			int netError = (Integer) message.obj;
			view.setDnsState(view.getErrorMessage(netError), 3);
			break;
		case 2:
			view.setDnsState("", 2);
			view.setServerState("", 1);
			view.scheduleServerCheck();			
			break;
		case 1:
			view.setServerState("", 2);
			break;
		case 4:
			int serverError = (Integer) message.obj;
			view.setServerState(view.getErrorMessage(serverError), 3);
			break;
		case 5:
			view.onNetConnectSuccess();
			break;
		case 6:
			view.onNetConnectFail();
			break;
		case 0:
			view.startProbe();
			break;
		default:
			break;
		}
	}

}
