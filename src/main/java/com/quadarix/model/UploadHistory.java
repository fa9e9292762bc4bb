/*
 * Progress entry holding sid, episode, seconds watched against totalSecond and a playOver flag,
 * with a text dump.
 */
package com.quadarix.model;

/**
 * 类名:  UploadHistory.java<br>
 * 描述:  UploadHistory类<br>
 */
public class UploadHistory {
	
	public String sid;
	public String tagCode;
	public int second;
	public String updateEpisode;
	public int episode;
	public boolean playOver;
	public int totalSecond;
	public String episodeSid;
	
	/**
	 * Prints every field except pageSource, which is declared after this method; for example
	 * INFO_UPLOADHISTORY [episode=2, second=30, totalSecond=0, ...].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(512);
		sb.append("INFO_UPLOADHISTORY [");
		sb.append("episode=");
		sb.append(this.episode);
		sb.append(", second=");
		sb.append(this.second);
		sb.append(", totalSecond=");
		sb.append(this.totalSecond);
		sb.append(", playOver=");
		sb.append(this.playOver);
		sb.append(", sid=");
		sb.append(this.sid);
		sb.append(", episodeSid=");
		sb.append(this.episodeSid);
		sb.append(", tagCode=");
		sb.append(this.tagCode);
		sb.append(", updateEpisode=");
		sb.append(this.updateEpisode);
		sb.append("]");

		return sb.toString();
	}
	public String pageSource;
}
