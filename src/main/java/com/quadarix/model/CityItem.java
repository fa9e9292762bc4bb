package com.quadarix.model;

public class CityItem {
	public String url;
}
