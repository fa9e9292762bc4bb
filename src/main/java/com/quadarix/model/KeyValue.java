/*
 * Generic record pairing a code, name and value with an alias, key, source and URL.
 */
package com.quadarix.model;

/**
 * 类名:  KeyValue.java<br>
 * 描述:  KeyValue类<br>
 */
public class KeyValue {
	
	public String code;
	public String name;
	public String value;
	public String alias;
	public String key;
	public String source;
	public String url;
}
