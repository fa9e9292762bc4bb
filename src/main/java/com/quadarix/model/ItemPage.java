package com.quadarix.model;

import java.util.List;

/**
 * 类名:  ItemPage.java<br>
 * 描述:  ItemPage类<br>
 */
public class ItemPage {
	
	/**
	 * items starts null and total starts at 0.
	 */
	public List items;
	public int total;
}
