/*
 * Shortcut entry: integer type plus id, name, image and URL strings.
 */
package com.quadarix.model;

/**
 * 类名:  ShortcutInfo.java<br>
 * 描述:  ShortcutInfo类<br>
 */
public class ShortcutInfo {
	
	public int type;
	public String id;
	public String name;
	public String image;
	public String url;
}
