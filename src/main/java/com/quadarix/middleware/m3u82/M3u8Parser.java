/*
 * Parses HLS playlist text line by line, judging from its tags whether it lists variants or
 * segments, and resolves relative URIs against baseUrl. Results accumulate in the public
 * masterPlaylist and mediaPlaylist, which parse does not clear. playlistType tells callers which
 * of the two to read, and toString writes that one back out as text.
 */
package com.quadarix.middleware.m3u82;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class M3u8Parser {
	public int playlistType = -1;
	public MasterPlaylist masterPlaylist = null;
	public MediaPlaylist mediaPlaylist = null;
	private StringBuffer buffer = new StringBuffer();

	public M3u8Parser() {
		this.playlistType = -1;
		this.masterPlaylist = new MasterPlaylist();
		this.mediaPlaylist = new MediaPlaylist();
	}

	public int parse(String input, String baseUrl) throws IOException {
		int count = 0;
		Log.i("M3u8Info", "ParserString =======>");
		String tmp;

		// Text not starting with #EXTM3U is skipped entirely, so playlistType keeps its value from
		// any earlier call.
		if (input.startsWith("#EXTM3U")) {
			this.buffer.delete(0, this.buffer.length());
			StringReader reader = new StringReader(input);
			BufferedReader breader = new BufferedReader(reader);
			tmp = breader.readLine();
			// endList starts true and becomes false only when an #EXT-X-ENDLIST line is seen;
			// MediaPlaylist.toString relies on this to write that tag back.
			mediaPlaylist.endList = true;
			playlistType = -1;
			// seq stays -1 until #EXT-X-MEDIA-SEQUENCE is seen, so segments read before that carry
			// no sequence.
			long seq = -1;
			while (tmp != null) {
				Log.i("M3u8Info", " =======>tmp:" + tmp);
				if (tmp.startsWith("#EXT-X-TARGETDURATION")) {
					String subString = tmp.substring(tmp
							.indexOf("#EXT-X-TARGETDURATION"));
					mediaPlaylist.targetDuration = ParseUtils
							.parseIntPrefix(subString);
				} else if (tmp.startsWith("#EXT-X-STREAM-INF")) {
					// 1: master playlist
					playlistType = 1;
					// Bandwidth is the first digit run after BANDWIDTH=; for example,
					// BANDWIDTH=1280000,RESOLUTION=640x360 gives 1280000.
					String subString = tmp.substring(tmp
							.indexOf("BANDWIDTH="));
					int bandwidth = ParseUtils.parseIntPrefix(subString);
					buffer.append(tmp);
					tmp = breader.readLine();
					// The URI must be on the very next line; a blank line or a # line there adds
					// no variant.
					if (tmp != null && !tmp.equals("")
							&& !tmp.startsWith("#")) {
						boolean bm = tmp.startsWith("http://") || tmp.startsWith("https://");
						if (!bm) {
							// 不是完整的网络路径
							if (tmp.startsWith("/")) {
								int end = baseUrl.indexOf("/", baseUrl.indexOf("://") + 3);
								String base = baseUrl.substring(0, end);
								base += tmp;
								tmp = base;
							} else {
								String base = baseUrl.substring(0, baseUrl
										.lastIndexOf("/") + 1);
								tmp = base + tmp;
							}
						}
						this.masterPlaylist.addVariant(tmp, bandwidth);
					}
				} else if (tmp.startsWith("#EXTINF:")) {
					// 2: media playlist
					playlistType = 2;
					String[] strs = tmp.split(":");
					if (strs.length > 1) {
						// Duration is the leading number after the colon, so #EXTINF:9.009, gives
						// 9.009.
						double duration = ParseUtils.parseDoublePrefix(strs[1]);
						buffer.append(tmp);
						tmp = breader.readLine();
						if (tmp != null && !tmp.equals("")
								&& !tmp.startsWith("#")) {
							boolean bm = tmp.startsWith("http://") || tmp.startsWith("https://");
							if (!bm) {
								// 不是完整的网络路径
								if (tmp.startsWith("/")) {
									int end = baseUrl.indexOf("/", baseUrl.indexOf("://") + 3);
									String base = baseUrl.substring(0, end);
									base += tmp;
									tmp = base;
								} else {
									String base = baseUrl
											.substring(0, baseUrl
													.lastIndexOf("/") + 1);
									tmp = base + tmp;
								}
							}
							// Once a media sequence is known, segments are numbered from it in
							// order; MEDIA-SEQUENCE:100 gives 100, 101, 102.
							if (seq != -1) {
								mediaPlaylist.addSegmentWithSequence(tmp,
										duration, seq);
								seq++;
							} else {
								mediaPlaylist.addSegment(tmp, duration);
							}
						} else {
							Log.i("M3u8Info", "============ get err : " + tmp);
						}
					}
				} else if (tmp.indexOf("#EXT-X-ENDLIST") != -1) {
					mediaPlaylist.endList = false;
				} else if (tmp.indexOf("#EXT-X-MEDIA-SEQUENCE:") != -1) {
					seq = 0;
					String[] strs = tmp.split(":");
					if (strs.length > 1) {
						try {
							seq = ParseUtils.parseLongPrefix(strs[1]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				if (tmp != null) {
					this.buffer.append(tmp + "\r\n");
				}
				tmp = breader.readLine();
			}
		}
		Log.i("M3u8Info", "ParserString end=======>");
		// The count is of variants or segments, depending on the last kind of tag seen; the total
		// duration is summed again from the segments first.
		if (playlistType == 1) {
			count = masterPlaylist.variants.size();

		} else if (playlistType == 2) {
			mediaPlaylist.recalculateDuration();
			count = mediaPlaylist.segments.size();
		}
		return count;
	}

	@Override
	public String toString() {
		String output = "";
		if (playlistType == 1) {
			output = masterPlaylist.toString();
		} else if (playlistType == 2) {
			if (!mediaPlaylist.endList) {
				output = mediaPlaylist.toString();
			} else {
				output = mediaPlaylist.toString();
			}
		}
		return output;
	}
}
