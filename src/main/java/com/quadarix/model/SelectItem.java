/*
 * Selectable entry with separate enabled and selected flags, plus sid, title, URL and token.
 */
package com.quadarix.model;

/**
 * 类名:  SelectItem.java<br>
 * 描述:  SelectItem类<br>
 */
public class SelectItem {
	
	public String sid;
	public String title;
	public boolean enabled;
	public String url;
	public boolean selected;
	public String token;
}
