/*
 * Public fields: an untyped item list, a cursor, start/end indexes and page index/count.
 */
package com.quadarix.app;

import java.util.List;

public class Carousel {
	public List items;
	public int cursor;
	public int startIndex;
	public int endIndex;
	public int pageIndex;
	public int pageCount;

}
