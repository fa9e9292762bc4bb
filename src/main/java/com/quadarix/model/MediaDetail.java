/*
 * Plain data holder whose public fields callers fill and read directly. Time values come in mixed
 * types: updateTime and loadTime are longs, playTime and duration are ints, and startTime and
 * endTime are strings.
 */
package com.quadarix.model;

public class MediaDetail
{
	public int type;
	public long size;
	public String title;
	public String id;
	public int year;
	public double score;
	public int episodeCount;
	public int currentEpisode;
	public int status;
	public String description;
	public long updateTime;
	public int bufferCount;
	public int bufferTime;
	public String channelName;
	public int contentType;
	public int duration;
	public String endTime;
	public String errorCode;
	public int exitType;
	public long loadTime;
	public int playTime;
	public int playType;
	public String playerName;
	public String playerVersion;
	public String programName;
	public String sid;
	public String source;
	public String sourceName;
	public String startTime;
}
