package com.quadarix.baseView.keyboard;

/**
 * Reports key presses with the key text and an action code, and reports direction moves.
 */
public interface KeyboardListener {
	public void onKey(String key, int action);
	public void onDirection(Direction direction);
}
