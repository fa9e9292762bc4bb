/*
 * Puts the bitmap of PicStoreShow's currentPoster into whichever poster view isFirstPoster
 * selects. It acts only on message code 0, and only when currentPoster.a.a is 0; messages with any
 * other code pass through without effect.
 */
package com.quadarix.baseView.sport;

import android.os.Handler;
import android.os.Message;

class PicStoreHandler extends Handler {
	final PicStoreShow picStoreShow;

	PicStoreHandler(PicStoreShow imageShow) {
		picStoreShow = imageShow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (picStoreShow.currentPoster.a.a==0) {
					if (picStoreShow.isFirstPoster) {
						picStoreShow.poster1View.setImageBitmap(picStoreShow.currentPoster.b);
					} else {
						picStoreShow.poster2View.setImageBitmap(picStoreShow.currentPoster.b);
					}
				}
		}
	}
}
