/*
 * Saved favourite entry: sid, link, title, image and description as plain strings.
 */
package com.quadarix.model;

/**
 * 类名:  FavoriteItem.java<br>
 * 描述:  FavoriteItem类<br>
 */
public class FavoriteItem {
	
	public String sid;
	public String url;
	public String title;
	public String image;
	public String description;
}
