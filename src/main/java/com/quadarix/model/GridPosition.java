/*
 * Grid cell geometry plus name, counts and paging numbers, extending ProgramPageOf; every field is
 * public and unchecked.
 */
package com.quadarix.model;

/**
 * 类名:  GridPosition.java<br>
 * 描述:  GridPosition类<br>
 */
public class GridPosition extends ProgramPageOf {
	
	public int positionX;
	public int positionY;
	public int width;
	public int height;
	public String name;
	public int count;
	public int currentPage;
	public int pageCount;
	public int subTime;
	public String tagImg;
	public int total;
}
