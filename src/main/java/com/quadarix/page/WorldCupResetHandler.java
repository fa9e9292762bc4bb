/*
 * Each message with what 0 calls reset() on the owning WorldCupPage, on the handler's thread.
 * Other codes are ignored.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

	class WorldCupResetHandler extends Handler {
		final WorldCupPage page;
		WorldCupResetHandler(WorldCupPage activity){
			this.page = activity;
		}

		// handler类接收消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				page.reset();
				break;

			default:
				break;
			}
		}
	};
