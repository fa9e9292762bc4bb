/*
 * Plain data holder whose eleven public fields are all strings, including id, date and time.
 */
package com.quadarix.model;

public class SearchItem
{
	public String id;
	public String image;
	public String url;
	public String name;
	public String area;
	public String areaType;
	public String date;
	public String place;
	public String time;
	public String title;
	public String type;
}
