package com.quadarix.model;

public class CloudPlayRecord {
	public int collectState;
	public int decodeType;
	public String definition;
	public String id;
	public String name;
	public int playPosition;
	public int playTime;
	public int playType;
	public int scale;
	public String sid;
	public int srtIndex;
	public String srtPath;
	public int subtitleIndex;
	public String subtitlePath;
	public String title;
	public int totalTime;
	public int videoScale;
}
