package com.quadarix.model;

/**
 * 类名:  IndexRange.java<br>
 * 描述:  IndexRange类<br>
 */
public class IndexRange {
	
	/**
	 * Both bounds start at -1, a value no valid index can hold.
	 */
	public int start = -1;
	public int end = -1;
}
