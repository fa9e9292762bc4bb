package com.quadarix.model;

import java.util.ArrayList;

public class ChannelInfo {
	public String areaCode;
	public String channelCode;
	public String channelNo;
	public String code;
	public String data;
	public String icon1;
	public String id;
	public int index;
	public ArrayList links;
	public String listId;
	public String logo;
	public boolean lookBack;
	public String name;
	public int number;
	public String positionCode;
	public String searchKey;
	public String sid;
	public String sourceKey;
	public ArrayList sources;
	public String station;
	public String stationCode;
	public ArrayList streamings;
	public int type;
}
