/*
 * Mutable rectangle: four edge coordinates plus width and height, set independently.
 */
package com.quadarix.app;

public class Bounds {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
}
