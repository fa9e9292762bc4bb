/*
 * Runs delayed work for MvPopView on the handler's thread: message 0 hides the full-screen hint
 * view, and other codes are ignored.
 */
package com.quadarix.baseView.mycollect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MvPopHandler extends Handler {
	final MvPopView owner;
	
	MvPopHandler(MvPopView view) {
		owner = view;
	}
	
	@Override
	public void handleMessage(Message msg) {	
		// Message 0 is posted with a 2000 ms delay whenever the player frame is shown.
		switch(msg.what) {
			case 0:
				if(owner.screenIconView != null) owner.screenIconView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}
}
