package com.quadarix.model;

/**
 * 类名:  ItemMeta.java<br>
 * 描述:  ItemMeta类<br>
 */
public class ItemMeta {
	
	/**
	 * String fields stay null until a caller fills them.
	 */
	public String id;
	public String name;
	public String icon;
	public String description;
	public String url;
	public String extra;
}
