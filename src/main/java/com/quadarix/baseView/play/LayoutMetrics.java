/*
 * Mutable holder for a rectangle's size and offset as public ints.
 */
package com.quadarix.baseView.play;

public class LayoutMetrics {

	public LayoutMetrics() {
	}

	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
}
