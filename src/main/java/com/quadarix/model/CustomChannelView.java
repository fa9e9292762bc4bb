package com.quadarix.model;

import java.util.ArrayList;

public class CustomChannelView {
	public String beginTime;
	public String channelCode;
	public String code;
	public String contentType;
	public String duration;
	public String icon1;
	public int isHd;
	public String itemSid;
	public String itemTags;
	public ArrayList links;
	public String lookBackTime;
	public ArrayList lookBackUrls;
	public String name;
	public String programName;
	public String recordList;
	public String replays;
	public String score;
	public String sid;
	public String startTime;
	public String status;
	public String title;
}
