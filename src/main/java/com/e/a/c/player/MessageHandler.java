/*
 * Handler bound to the given looper that ignores every message, because its switch has only a
 * default branch; the player argument is not kept.
 */
package com.e.a.c.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(AdPlayerView videoPlayer, Looper mainLooper) {
		super(mainLooper);
	}

	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
