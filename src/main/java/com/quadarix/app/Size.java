/*
 * Holds a width and a height as two public ints.
 */
package com.quadarix.app;

public class Size {
	public int width;
	public int height;
}
