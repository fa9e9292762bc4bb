package com.quadarix.model;

/**
 * Playback state sent to the phone remote.
 */
public class SyncPlayInfo {
	public String contentType;
	public String definition;
	public int definitionIndex;
	public String imgUrl;
	public boolean isEnabled;
	public String pid;
	public int playState;
	public int playTime;
	public String programTitle;
	public String sid;
	public String sourceCode;
	public int sourceIndex;
	public boolean state;
	public int totalTime;
	public String volume;
}
