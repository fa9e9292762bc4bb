/*
 * Named link with a count and detail text, extending AirQualityInfo.
 */
package com.quadarix.model;

/**
 * 类名:  CountedLink.java<br>
 * 描述:  CountedLink类<br>
 */
public class CountedLink extends AirQualityInfo {
	
	public String name;
	public String url;
	public int count;
	public String detail;
}
