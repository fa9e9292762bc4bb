/*
 * Fetches the owner's playlist URL, parses it with M3u8Parser and gives the owner a SourceList of
 * segment URLs and durations. The owner gets null when the fetch fails, the parse throws
 * IOException or no segments are found. The code runs on the thread the owner starts, so onParsed
 * is called on that thread.
 */
package com.quadarix.middleware.player4;

import android.util.Log;

import com.quadarix.middleware.m3u82.M3u8Parser;
import com.quadarix.middleware.m3u82.Segment;
import com.quadarix.middleware.player2.SourceList;

import java.io.IOException;
import java.util.ArrayList;

class PlaylistParseRunnable implements Runnable {

	final PlaylistParserTask owner;

	PlaylistParseRunnable(PlaylistParserTask playlistParserTask) {
		this.owner = playlistParserTask;
	}
	@Override
	public void run() {

		String content = HttpFetcher.fetch(this.owner.url);
		Log.d("PlayListParser","" +content);
		
		// Catches both failure strings that HttpFetcher returns.
		if (content.contains("Error")) {
			this.owner.onParsed(null);
		} else {
			try {
				M3u8Parser parser = new M3u8Parser();
				SourceList mediaSet = null;
				int ret = parser.parse(content, this.owner.url);
				Log.i("PlayListParser","result:"+ret+",type:"+parser.playlistType);
				// Only a positive parse result with playlist type 2 gives sources; any other
				// result reports null.
				if (ret > 0 && parser.playlistType== 2) {
					ArrayList<Segment> segments = parser.mediaPlaylist.segments;
					if (segments != null && segments.size() > 0) {
						mediaSet = new SourceList();
						for (Segment segment : segments) {
							// Each duration is truncated, e.g. 9.97 seconds becomes 9.
							mediaSet.addSource(segment.url,	(int) segment.duration);
						}
						// 设置总时间
						mediaSet.setOffset((long) (parser.mediaPlaylist.totalDuration * 1000.0));
						Log.d("PlayListParser","total duration:" + parser.mediaPlaylist.totalDuration * 1000.0);
					}
				}

				this.owner.onParsed(mediaSet);
			} catch (IOException e) {
				e.printStackTrace();
				this.owner.onParsed(null);
			}
		}
	
		
	}
}
