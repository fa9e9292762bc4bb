package com.quadarix.model;

/**
 * 类名:  RectInfo.java<br>
 * 描述:  RectInfo类<br>
 */
public class RectInfo {

	/**
	 * Plain values; all four start at 0 until assigned.
	 */
	public int positionX;
	public int positionY;
	public int width;
	public int height;
}
