package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  ItemList.java<br>
 * 描述:  ItemList类<br>
 */
public class ItemList {
	
	/**
	 * items starts null; readers must check before iterating.
	 */
	public ArrayList items;
}
