package com.quadarix.model;

public class ExhibitionItem {
	public String descColor;
	public int height;
	public String hidFontColor;
	public int itemHeight;
	public int itemWidth;
	public String linkValue;
	public int locationX;
	public int locationY;
	public int objectType;
	public int pageSize;
	public String showFontColor;
	public int textX;
	public int textY;
	public String titleColor;
	public int type;
	public String value;
	public int width;
	public int x;
	public int y;
}
