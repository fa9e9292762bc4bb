/*
 * Forwards skip positions to the progress view's handler as what-0 messages.
 */
package com.quadarix.baseView.play;

import android.os.Message;

class ProgressForwarder implements OnSkipListener {

	final PlayProgressView progressView;

	ProgressForwarder(PlayProgressView progressView) {
		this.progressView = progressView;
	}

	/**
	 * 跳转进度回调
	 */
	@Override
	public void onSkip(long progress) {
		Message message = new Message();
		message.what = 0;
		// The cast truncates longs beyond int range; the value is boxed as Integer.
		message.obj = (int) progress;
		progressView.hideHandler.sendMessage(message);
	}
}
