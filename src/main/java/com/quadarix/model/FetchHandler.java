/*
 * Delivers HttpFetcher results on this handler's thread to the ResultCallback carried in msg.obj.
 * Code 1 passes an empty string, and codes 2 and 3 pass the Bundle's key_result string. Other
 * codes are ignored. requestId is read from the fetcher when the message is handled, not when it
 * was posted.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FetchHandler extends Handler {
	final HttpFetcher fetcher;

	FetchHandler(HttpFetcher httpFetcher) {
		this.fetcher = httpFetcher;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCallback p_cb;
		switch (msg.what) {
		case 1:
			p_cb = (ResultCallback) msg.obj;
			if (p_cb != null)
				p_cb.onResult("", 1, this.fetcher.requestId);
			break;
		case 2:
			p_cb = (ResultCallback) msg.obj;
			Bundle data = msg.getData();
			if (p_cb != null && data != null)
				p_cb.onResult(data.getString("key_result"), 2,
						this.fetcher.requestId);
			break;
		case 3:
			p_cb = (ResultCallback) msg.obj;
			Bundle data2 = msg.getData();
			if (p_cb != null && data2 != null) {
				p_cb.onResult(data2.getString("key_result"), 3,
						this.fetcher.requestId);
			}
			break;
		}
	}
}
