/*
 * Tag record holding id, name, image, description, URL and code strings.
 */
package com.quadarix.model;

/**
 * 类名:  MediaTag.java<br>
 * 描述:  MediaTag类<br>     
 */
public class MediaTag {
	
	public String id;
	public String name;
	public String image;
	public String description;
	public String url;
	public String code;
}
