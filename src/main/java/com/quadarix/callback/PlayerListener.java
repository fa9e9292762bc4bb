/*
 * Callback contract reporting a playback start, a seek with an int time, and an int error.
 */
package com.quadarix.callback;

public interface PlayerListener {
	public void onStart();
	public void onSeek(int time);
	public void onError(int error);
}
