package com.quadarix.model;

/**
 * 类名:  IndexedItem.java<br>
 * 描述:  IndexedItem类<br>
 */
public class IndexedItem {
	
	/**
	 * item starts null and index starts at 0.
	 */
	public PageInfo item;
	public int index;
}
