/*
 * Holds a grid position as row and column plus their spans.
 */
package com.quadarix.app;

public class GridCell {
	public int row;
	public int column;
	public int rowSpan;
	public int columnSpan;

}
