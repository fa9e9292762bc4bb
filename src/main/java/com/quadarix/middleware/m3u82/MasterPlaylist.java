/*
 * Holds stream variants in parse order and writes them back as a master playlist with CRLF line
 * ends, a fixed PROGRAM-ID=1 and each variant's bandwidth.
 */
package com.quadarix.middleware.m3u82;

import java.util.ArrayList;

public class MasterPlaylist {
	public ArrayList variants = null;

	MasterPlaylist() {
		this.variants = new ArrayList();
		this.clear();
	}

	public void clear() {
		this.variants.clear();
	}

	/**
	 * bandwidth is stored as given, including -1 when none was parsed.
	 */
	public void addVariant(String url, int bandwidth) {
		StreamVariant sv = new StreamVariant(this, url, bandwidth);
		this.variants.add(sv);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("#EXTM3U" + "\r\n");
		int count = this.variants.size();
		for (int i = 0; i < count; i++) {
			StreamVariant sv = (StreamVariant) this.variants.get(i);
			buf.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH="
					+ sv.bandwidth + ",\r\n");
			buf.append(sv.url + "\r\n");
		}
		return buf.toString();
	}
}
