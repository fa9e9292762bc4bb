/*
 * List entry with display text, links and a mutable selected flag.
 */
package com.quadarix.model;

/**
 * 类名:  CheckableItem.java<br>
 * 描述:  CheckableItem类<br>
 */
public class CheckableItem {
	
	public String id;
	public String name;
	public String url;
	/**
	 * Starts false until a caller sets it.
	 */
	public boolean selected;
	public String description;
	public String imgUrl;
	public String title;
}
