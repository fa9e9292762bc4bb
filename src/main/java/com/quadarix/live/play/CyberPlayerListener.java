/*
 * Turns the player library's download and install events into handler messages for the live
 * controller, so the UI reacts on the handler's thread. Progress becomes message 5 carrying the
 * percent, and events 12, 20, 21 and 22 become empty messages 7, 6, 8 and 9.
 */
package com.quadarix.live.play;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;

class CyberPlayerListener implements LibDownloadListener {

	CyberPlayerListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onEvent(LibDownloader downloader, int event, Bundle info) {
		// Without a handler there is nowhere to post, so the event is dropped; unlisted event
		// codes are ignored too.
		if (owner.handler == null) {
			return;
		}

		switch (event) {
			case 11:
				int percent = info.getInt("percent");
				Message msg = new Message();
				msg.what = 5;
				msg.obj = percent;
				owner.handler.sendMessage(msg);
				break;

			case 12:
				owner.handler.sendEmptyMessage(7);
				break;

			case 20:
				Log.i("LivePlayController", "CyberPlayer -> Start Intall");
				owner.handler.sendEmptyMessage(6);
				break;

			case 21:
				owner.handler.sendEmptyMessage(8);
				break;

			case 22:
				Log.i("LivePlayController", "CyberPlayer -> Intall Finish");
				owner.handler.sendEmptyMessage(9);
				break;
		}

	}
}
