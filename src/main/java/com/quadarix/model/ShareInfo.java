package com.quadarix.model;

/**
 * 类名:  ShareInfo.java<br>
 * 描述:  ShareInfo类<br>
 */
public class ShareInfo {
	
	/**
	 * Both fields start null until set.
	 */
	public String url;
	public String title;
	public String value;
}
