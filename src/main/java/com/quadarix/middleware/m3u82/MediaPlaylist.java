/*
 * Holds segments in order, with a running totalDuration that both add methods update and
 * recalculateDuration rebuilds from scratch, and writes them back as media playlist text with CRLF
 * line ends.
 */
package com.quadarix.middleware.m3u82;

import java.util.ArrayList;

public class MediaPlaylist {
	public boolean endList = false;
	public double totalDuration;
	public int targetDuration = -1;
	public ArrayList segments = null;

	MediaPlaylist() {
		this.segments = new ArrayList();
		this.clear();
	}

	public void clear() {
		this.segments.clear();
		this.totalDuration = 0.00D;
		this.endList = false;
		this.targetDuration = -1;
	}

	public void addSegment(String url, double duration) {
		Segment seg = new Segment(this, url, duration);
		this.totalDuration += duration;
		this.segments.add(seg);
	}

	public void addSegmentWithSequence(String url, double duration,
			long sequence) {
		Segment seg = new Segment(this, url, duration, sequence);
		this.totalDuration += duration;
		this.segments.add(seg);
	}

	public void recalculateDuration() {
		this.totalDuration = 0.00D;
		int count = segments.size();
		for (int i = 0; i < count; i++) {
			Segment seg = (Segment) this.segments.get(i);
			this.totalDuration += seg.duration;
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("#EXTM3U" + "\r\n");
		// -1 means no target duration was parsed, so the tag is left out.
		if (this.targetDuration != -1) {
			buf.append("#EXT-X-TARGETDURATION:" + this.targetDuration
					+ "\r\n");
		}

		int count = segments.size();
		for (int i = 0; i < count; i++) {
			Segment seg = (Segment) this.segments.get(i);
			// A MEDIA-SEQUENCE line is written before every segment that has a sequence, not only
			// once at the top.
			if (seg.sequence != -1)
				buf.append("#EXT-X-MEDIA-SEQUENCE:" + seg.sequence
						+ "\r\n");
			buf.append("#EXTINF:" + ((Segment) segments.get(i)).duration
					+ ",\r\n");
			buf.append(seg.url + "\r\n");
		}
		// false marks a playlist that had #EXT-X-ENDLIST, so the tag is written last, without a
		// line end.
		if (!this.endList) {
			buf.append("#EXT-X-ENDLIST");
		}
		return buf.toString();
	}
}
