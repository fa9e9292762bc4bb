package com.quadarix.model;

/**
 * 类名:  MenuItem.java<br>
 * 描述:  MenuItem类<br>
 */
public class MenuItem {
	
	/**
	 * type defaults to 0; the strings start null.
	 */
	public String id;
	public String name;
	public String url;
	public int type;
}
