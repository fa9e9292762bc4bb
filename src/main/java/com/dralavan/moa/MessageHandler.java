/*
 * Routes messages posted to SingleActivity.handler by what. 0 sets the player mode from total when
 * page is 0; 1 updates the play state or forwards remote info; 3 goes to handleRemoteEvent; other
 * values are ignored.
 */
package com.dralavan.moa;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ApiResponse;

class MessageHandler extends Handler {
	final SingleActivity activity;

	MessageHandler(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void handleMessage(Message message) {
		// The cast runs before what is checked, so every message posted here needs an ApiResponse
		// in obj.
		ApiResponse response = (ApiResponse) (message.obj);
		if (message.what == 0) {
			if (response.page == 0) {
				activity.setPlayerMode(response.total);
			}
		} else if (message.what == 1) {
			// Page 2 marks playing with the response's user; info is only examined when page is
			// not 2.
			if (response.page == 2) {
				activity.setPlayState(true, response.user);
			} else if (response.info != null) {
				// type 7 closes remote play. type 0 with image "baiduCloud" is dropped,
				// and everything else goes to handleRemoteMessage.
				if (response.info.type == 7) {
					LogReporter.logDebug("tag", "recv remote close-----");
					activity.setPlayState(false, null);
				} else {
					LogReporter.logDebug("tag", "recv remote-----");
					// baiduCloud 的投射消息在此不处理
					if (response.info.type != 0 || !response.info.image.equals("baiduCloud")) {
						this.activity.handleRemoteMessage(response);
					}
				}
			}
		} else {
			if (message.what == 3) {
				this.activity.handleRemoteEvent(response);
			}
		}

	}
}
