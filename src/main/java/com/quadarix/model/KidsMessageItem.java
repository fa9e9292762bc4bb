package com.quadarix.model;

/**
 * A kids plane message. Messages sort by their index, the order the server gives them to show in.
 */
public class KidsMessageItem implements Comparable<KidsMessageItem> {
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

	@Override
	public int compareTo(KidsMessageItem other) {
		return index - other.index;
	}
}
