/*
 * One media segment: its URL, its duration, and a sequence number that is -1 when none was given,
 * which MediaPlaylist.toString checks before writing one.
 */
package com.quadarix.middleware.m3u82;

public class Segment {
	public String url;
	public double duration;
	public long sequence = -1;
	final MediaPlaylist playlist;

	Segment(MediaPlaylist playlist, String url, double duration) {
		this.playlist = playlist;
		this.sequence = -1;
		this.url = url;
		this.duration = duration;
		this.sequence = -1;
	}

	Segment(MediaPlaylist playlist, String url, double duration, long sequence) {
		this.playlist = playlist;
		this.sequence = -1;
		this.url = url;
		this.duration = duration;
		this.sequence = sequence;
	}
}
