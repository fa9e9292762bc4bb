/*
 * Receives a player's start, pause, seek, resume, stop and progress notifications.
 */
package com.quadarix.live.play;

public interface PlayCallback {

	void onStart();

	void onPause();

	void onSeek(int duration);

	void onResume();

	void onProgress(int position, int duration);

	void onStop();
}
