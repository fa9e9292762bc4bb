package com.quadarix.model;

public class KeyValuePair
{
	public String key;
	public String value;
}
