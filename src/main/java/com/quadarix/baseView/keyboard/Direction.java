package com.quadarix.baseView.keyboard;

/**
 * The directions passed to KeyboardListener.onFocusLeave.
 */
public enum Direction {
	UP, DOWN, LEFT, RIGHT
}
