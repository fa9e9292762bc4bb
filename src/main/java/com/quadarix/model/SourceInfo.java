/*
 * LiveProgram subtype adding sid, URL, title, description, image URL and name.
 */
package com.quadarix.model;

/**
 * 类名:  SourceInfo.java<br>
 * 描述:  SourceInfo类<br>
 */
public class SourceInfo extends LiveProgram {
	
	public String sid;
	public String url;
	public String title;
	public String description;
	public String imageUrl;
	public String name;
}
