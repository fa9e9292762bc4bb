package com.quadarix.model;

/**
 * 类名:  ChannelInfo2.java<br>
 * 描述:  ChannelInfo2类<br>
 */
public class ChannelInfo2 {
	
	/**
	 * Every field starts null until assigned.
	 */
	public String title;
	public String channel;
	public String url;
}
