/*
 * Plain data holder for one action entry; callers read and write its public fields directly.
 */
package com.quadarix.model;

/**
 * 类名:  ActionInfo.java<br>
 * 描述:  ActionInfo类<br>
 */
public class ActionInfo {
	
	public int type;
	public String title;
	public String tag;
	public String image;
	public String url;
	public String description;
	public String sid;
	public String content;
	public String createTime;
	public String icon;
	public String link;
}
