package com.quadarix.model;

/**
 * 类名:  GridPosition.java<br>
 * 描述:  GridPosition类<br>
 */
public class GridPosition {
	
	/**
	 * Numeric fields start at 0 and name starts null.
	 */
	public int positionX;
	public int positionY;
	public int width;
	public int height;
	public String name;
}
