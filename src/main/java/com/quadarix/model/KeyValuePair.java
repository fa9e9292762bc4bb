/*
 * Holds four public string fields, key, value, country and date, with no behaviour.
 */
package com.quadarix.model;

public class KeyValuePair
{
	public String key;
	public String value;
	public String country;
	public String date;
}
