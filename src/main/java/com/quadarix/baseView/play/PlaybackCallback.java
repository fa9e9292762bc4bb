/*
 * Receives progress values and a finish signal from playback code.
 */
package com.quadarix.baseView.play;

public interface PlaybackCallback {
	
	/**
	 * 当前进度通知
	 * @param progress
	 */
	public void onProgressUpdate(int progress);
	
	public void onFinished();
}
