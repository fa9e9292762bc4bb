/*
 * One episode entry: sid, title, image, link and an integer episode number.
 */
package com.quadarix.model;

/**
 * 类名:  EpisodeInfo.java<br>
 * 描述:  EpisodeInfo类<br>
 */
public class EpisodeInfo {
	
	public String sid;
	public String title;
	public String image;
	public String url;
	public int episode;
}
