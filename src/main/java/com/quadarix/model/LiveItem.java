package com.quadarix.model;

public class LiveItem {
	public String channelTag;
	public String channelTitle;
	public String code;
	public String contentType;
	public String cover;
	public String description;
	public String episode;
	public String episodeCount;
	public String icon;
	public String iconUrl;
	public String image;
	public String imageUrl;
	public String invalidTime;
	public int isHd;
	public String itemTitle;
	public int linkType;
	public String period;
	public String playTime;
	public String posterUrl;
	public String programInfo;
	public String score;
	public String sid;
	public String subTitle;
	public String title;
	public int type;
	public String validTime;
}
