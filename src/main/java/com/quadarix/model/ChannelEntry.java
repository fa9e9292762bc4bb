package com.quadarix.model;

/**
 * 类名:  ChannelEntry.java<br>
 * 描述:  ChannelEntry类<br>
 */
public class ChannelEntry {
	
	/**
	 * All four strings start null until set.
	 */
	public String name;
	public String url;
	public String id;
	public String image;
}
