package com.quadarix.model;

public class SubjectItem {
	public String author;
	public String code;
	public String contentType;
	public String cover;
	public String description;
	public int duration;
	public int durationSeconds;
	public String iconUrl;
	public String imageUrl;
	public String information;
	public String linkCode;
	public int linkType;
	public String linkValue;
	public String name;
	public String pageTitle;
	public int rank;
	public String score;
	public String sid;
	public String source;
	public String subTitle;
	public String subhead;
	public String subscriptCode;
	public String subscriptUrl;
	public String subtitle;
	public String tagCode;
	public String tagText;
	public String timeText;
	public String timeline;
	public String title;
	public int type;
	public String value;
}
