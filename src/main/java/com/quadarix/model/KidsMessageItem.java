package com.quadarix.model;

public class KidsMessageItem {
	public String content;
	public String createTime;
	public String displayTime;
	public String icon;
	public int index;
	public String publishTime;
	public int sid;
	public int status;
	public String title;
	public int type;
	public String url;
}
