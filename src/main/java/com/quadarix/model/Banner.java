/*
 * Banner or tab entry data holder; callers set and read its public fields directly, with no
 * checks.
 */
package com.quadarix.model;

/**
 * 类名:  Banner.java<br>
 * 描述:  Banner类<br>
 */
public class Banner {
	
	public String id;
	public String name;
	public String description;
	public String image;
	public String tag;
	public String url;
	public int count;
	public String category;
	public String code;
	public String contentType;
	public int itemType;
	public String key;
	public int position;
	public String sid;
	public int state;
	public String tabId;
	public int tabIndex;
	public String tabName;
	public String title;
	/**
	 * This type is a String, kept apart from the int itemType field.
	 */
	public String type;
}
