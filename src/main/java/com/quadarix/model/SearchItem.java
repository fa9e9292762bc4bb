package com.quadarix.model;

public class SearchItem
{
	public String id;
	public String image;
	public String url;
	public String name;
}
