package com.quadarix.model;

public class AreaItem {
	public String key;
}
