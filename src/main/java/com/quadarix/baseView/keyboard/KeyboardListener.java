/*
 * Receives typed keys with an action code, and focus leaving in a Direction.
 */
package com.quadarix.baseView.keyboard;

public interface KeyboardListener {
	public void onKeyInput(String key, int action);
	public void onFocusLeave(Direction direction);
}
