package com.quadarix.model;

/**
 * 类名:  PreferenceEntry.java<br>
 * 描述:  PreferenceEntry类<br>
 */
public class PreferenceEntry {
	
	/**
	 * key and value start null until set.
	 */
	public String key;
	public String value;
}
