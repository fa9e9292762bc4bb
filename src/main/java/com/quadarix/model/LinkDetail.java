/*
 * Typed link record: integer type, image, name, URL and description.
 */
package com.quadarix.model;

/**
 * 类名:  LinkDetail.java<br>
 * 描述:  LinkDetail类<br>
 */
public class LinkDetail {
	
	public int type;
	public String image;
	public String name;
	public String url;
	public String description;
}
