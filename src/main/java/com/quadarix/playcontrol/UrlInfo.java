package com.quadarix.playcontrol;

/**
 * What is playing, as the phone remote asks for it: the program, its content type and the
 * position and length in seconds, plus the source address and its index.
 */
public class UrlInfo {
	public int index;
	public String url;
	public String sid;
	public String title;
	public String contentType;
	public String second;
	public String totalSecond;
}
