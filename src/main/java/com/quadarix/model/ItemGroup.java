package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  ItemGroup.java<br>
 * 描述:  ItemGroup类<br>
 */
public class ItemGroup {
	
	/**
	 * items starts null; nothing here creates the list.
	 */
	public String title;
	public ArrayList items;
}
