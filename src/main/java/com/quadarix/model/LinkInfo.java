package com.quadarix.model;

/**
 * 类名:  LinkInfo.java<br>
 * 描述:  LinkInfo类<br>
 */
public class LinkInfo {
	
	/**
	 * All fields start null; nothing in this class sets them.
	 */
	public String name;
	public String code;
	public String url;
	public String imageUrl;
}
