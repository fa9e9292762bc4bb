/*
 * Callback contract reporting a start, a long current position, and an end.
 */
package com.quadarix.callback;

public interface PositionListener {
	public void onStart();
	public void onPosition(long current);
	public void onEnd();
}
