package com.quadarix.baseView.keyboard;

/**
 * The directions passed to KeyboardListener.onDirection.
 */
public enum Direction {
	UP, DOWN, LEFT, RIGHT
}
