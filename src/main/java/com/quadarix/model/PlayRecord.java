/*
 * Playback progress record for one title, with a bracketed text dump.
 */
package com.quadarix.model;

/**
 * 类名:  PlayRecord.java<br>
 * 描述:  PlayRecord类<br>
 */
public class PlayRecord {
	
	/**
	 * Twelve key names matching the fields, in the order toString prints them; completed has no
	 * key.
	 */
	public static final String[] recordKeys = { "sid", "title", "episodeCount",
			"playPosition", "totalTime", "currentEpisode",
			"currentEpisodeSid", "extendState", "collectState", "source",
			"definition", "videoScale" };
	public String sid;
	public String source;
	public String title;
	public String currentEpisode;
	public String currentEpisodeSid;
	public String extendState;
	public String definition;
	public int videoScale;
	public int episodeCount;
	public int playPosition;
	public int totalTime;
	public int collectState;
	public boolean completed;
	
	/**
	 * Prints every field except completed, in recordKeys order; null strings print as null. For
	 * example, a record with only sid "a" set gives PLAY_RECORD [sid=a, title=null,
	 * episodeCount=0, playPosition=0, ...].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(512);
		sb.append("PLAY_RECORD [");
		sb.append("sid=");
		sb.append(this.sid);
		sb.append(", title=");
		sb.append(this.title);
		sb.append(", episodeCount=");
		sb.append(this.episodeCount);
		sb.append(", playPosition=");
		sb.append(this.playPosition);
		sb.append(", totalTime=");
		sb.append(this.totalTime);
		sb.append(", currentEpisode=");
		sb.append(this.currentEpisode);
		sb.append(", currentEpisodeSid=");
		sb.append(this.currentEpisodeSid);
		sb.append(", extendState=");
		sb.append(this.extendState);
		sb.append(", collectState=");
		sb.append(this.collectState);
		sb.append(", source=");
		sb.append(this.source);
		sb.append(", definition=");
		sb.append(this.definition);
		sb.append(", videoScale=");
		sb.append(this.videoScale);
		sb.append("]");
		return sb.toString();
	}
}
