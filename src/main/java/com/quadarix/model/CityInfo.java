package com.quadarix.model;

/**
 * 类名:  CityInfo.java<br>
 * 描述:  CityInfo类<br>
 */
public class CityInfo {
	
	/**
	 * Every field starts null until assigned.
	 */
	public String title;
	public String channel;
	public String url;
}
