package com.quadarix.model;

/**
 * What the player is showing, for the phone remote. status -1 means nothing plays.
 */
public class PlayStatusInfo {
	public String canPushPlay;
	public String contentType;
	public String deviceAccountId;
	public String doubanId;
	public String icon1;
	public String info;
	public String linkType;
	public String liveActivateStatus;
	public String pid;
	public String playStatus;
	public String sid;
	public int status = -1;
	public String title;

	/**
	 * Clears the item and sets status back to -1.
	 */
	public void refresh() {
		status = -1;
		canPushPlay = contentType = deviceAccountId = doubanId = icon1 = info = linkType = null;
		liveActivateStatus = pid = playStatus = sid = title = null;
	}

	/**
	 * Called when playback stops: sets status to -1 and returns it.
	 */
	public int getStatus() {
		status = -1;
		return status;
	}
}
