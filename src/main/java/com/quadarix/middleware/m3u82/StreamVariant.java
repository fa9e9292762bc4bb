/*
 * One master playlist entry: a variant URL and its advertised bandwidth, with a back-reference to
 * its playlist.
 */
package com.quadarix.middleware.m3u82;

public class StreamVariant {
	public String url;
	public int bandwidth;
	final MasterPlaylist playlist;

	StreamVariant(MasterPlaylist playlist, String url, int bandwidth) {
		this.playlist = playlist;
		this.url = url;
		this.bandwidth = bandwidth;
	}
}
