/*
 * Row and column start at -1; the other fields start at zero or false.
 */
package com.quadarix.util;

public class CursorState {
    public int cursorRow = -1;
	public int cursorCol = -1;
	public int pageIndex;
	public int pageSize;
	public int total;
	public boolean active;
}
