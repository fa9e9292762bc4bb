/*
 * Resolves a channel id and stream URL for a code, starting a background fetch only for whichever
 * is still empty, and calls the listener once both are known.
 */
package com.quadarix.peertopeer;

public class ChannelFetcher {
	private String code = "";
	String channelId = "";
	String streamUrl = "";
	int bitRate = 0;
	private ChannelListener listener = null;

	private boolean notified = false;
	public ChannelFetcher(ChannelListener listener, String code, String channelId, String streamUrl) {
		this.listener = listener;
		this.code = code;
		this.channelId = channelId;
		this.streamUrl = streamUrl;
	}
	
	/**
	 * Synchronized so two fetch threads finishing together cannot both pass the check; if either
	 * value stays empty, the listener is never called.
	 */
	final synchronized void notifyIfReady() {
		if(!channelId.isEmpty() && !streamUrl.isEmpty() && !notified) {
			notified = true;
			listener.onChannelReady(code, channelId, streamUrl, bitRate);
		}
	}

	public void start() {
		if(channelId.isEmpty()) {
			new ChannelIdFetcher(this, code).start();
		}
		if(streamUrl.isEmpty()) {
			new UrlFetcher(this, code).start();
		}
	}
	
}
