/*
 * Starts one SubtitleFetchThread per subtitle entry and tracks how many are still running, so the
 * last thread to finish can report the whole list to the listener. The list, the video path and
 * the counter are shared with those threads; a null or empty list starts nothing and reports
 * nothing.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.util.Vector;

public class SubtitleDownloader {
	private final String TAG = "SubtitleManager";
	DownloadListener listener = null;
	/* number of downloads not yet finished */
	volatile int pendingCount = 0;
	/* contain subtitles to be downloaded */
	Vector results = null;

	String videoPath = null;
	
	public SubtitleDownloader(DownloadListener listener) {
		super();
		Log.d(TAG, "constructor of SubtitleDownloader");		
		this.listener = listener;
	}

	public void download(Vector subtitles, String videoPath) {

		if (subtitles != null && subtitles.size() > 0) {
			// download
			this.videoPath = videoPath;
			results = subtitles;
			// Set before any thread starts, so an early finisher cannot bring the count to zero
			// too soon.
			pendingCount = results.size();
			for (int i = 0; i < results.size(); i++) {
				SubtitleDownloadInfo subtitle = (SubtitleDownloadInfo) results.get(i);
				SubtitleFetchThread thread = new SubtitleFetchThread(
						this, subtitle.bcsPath, subtitle.path);
				thread.start();
			}
		}
	}

}
