/*
 * Loose metadata record for an item or episode; both episode and episodeIndex are held as strings,
 * not numbers.
 */
package com.quadarix.model;

/**
 * 类名:  ItemMeta.java<br>
 * 描述:  ItemMeta类<br>
 */
public class ItemMeta {
	
	public String id;
	public String name;
	public String icon;
	public String description;
	public String url;
	public String extra;
	public String episode;
	public String episodeIndex;
	public String imageUrl;
	public String info;
	public String sid;
	public String tag;
	public String title;
}
