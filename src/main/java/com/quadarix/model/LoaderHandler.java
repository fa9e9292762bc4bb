/*
 * Delivers ContentLoader state messages: each what value goes to the loader's callback once. The
 * callback is then cleared, so later messages reach no one until setCallback runs again; key is
 * reset either way.
 */
package com.quadarix.model;

import android.os.Handler;
import android.os.Message;

/**
 * 类名:  LoaderHandler.java<br>
 * 描述:  LoaderHandler类<br>
 */
class LoaderHandler extends Handler {
	
	final ContentLoader loader;

	LoaderHandler(ContentLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.loader.callback != null) {
			this.loader.callback.onStateChanged(msg.what);
			this.loader.callback = null;
		}
		this.loader.key = "";
	}
}
