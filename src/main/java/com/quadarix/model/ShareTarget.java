package com.quadarix.model;

/**
 * 类名:  ShareTarget.java<br>
 * 描述:  ShareTarget类<br>
 */
public class ShareTarget {
	
	/**
	 * Both strings start null; nothing here fills them.
	 */
	public String name;
	public String packageName;
}
