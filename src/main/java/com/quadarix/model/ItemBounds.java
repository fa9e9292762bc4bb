package com.quadarix.model;

/**
 * Focus move from one cell to another. The start point is also readable as x, y and left, top;
 * the end point as width, height and right, bottom.
 */
public class ItemBounds {
	public float bottom;
	public float fromX;
	public float fromY;
	public float height;
	public float left;
	public float right;
	public float toX;
	public float toY;
	public float top;
	public float width;
	public float x;
	public float y;

	public ItemBounds(float fromX, float fromY, float toX, float toY) {
		this.fromX = this.x = this.left = fromX;
		this.fromY = this.y = this.top = fromY;
		this.toX = this.width = this.right = toX;
		this.toY = this.height = this.bottom = toY;
	}
}
