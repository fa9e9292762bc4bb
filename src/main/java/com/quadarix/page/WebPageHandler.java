/*
 * Only what 4 is handled. Its obj must be a String, which is passed to the page's setJumpPage.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

class WebPageHandler extends Handler{
	final WebViewPage page;

	WebPageHandler(WebViewPage page){
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 4:
				page.setJumpPage((String) msg.obj);
				break;

			default:
				break;
		}
	}
}
