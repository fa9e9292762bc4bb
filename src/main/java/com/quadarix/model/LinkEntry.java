package com.quadarix.model;

/**
 * 类名:  LinkEntry.java<br>
 * 描述:  LinkEntry类<br>
 */
public class LinkEntry {
	
	/**
	 * No defaults; every field starts null.
	 */
	public String name;
	public String url;
	public String code;
}
