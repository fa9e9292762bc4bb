/*
 * Callback contract for player visibility, size, seek, buffering, error, state, completion,
 * generic event and start notifications.
 */
package com.quadarix.playcontrol;

public interface PlayerStateListener {

	void onVisibilityChanged(boolean visible);

	void onSizeChanged(int width);

	void onSeek(int seekTime);

	void onBuffering(int percent);

	public void onError(final int howError);

	public void onStateChanged(int state);

	public void onComplete(int completeType);

	public void onEvent(int eventState,Object data);

	public void onStart();

}
