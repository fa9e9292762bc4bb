package com.quadarix.model;

/**
 * 类名:  TagInfo.java<br>
 * 描述:  TagInfo类<br>
 */
public class TagInfo {
	
	/**
	 * Fields start null; type is a string, not a number.
	 */
	public String code;
	public String name;
	public String icon;
	public String type;
	public String id;
}
