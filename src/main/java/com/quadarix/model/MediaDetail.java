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
}
