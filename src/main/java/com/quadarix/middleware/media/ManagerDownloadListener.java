/*
 * When a download batch finishes, saves its entries through the manager's store, then passes the
 * same list to the manager's callback if one is set.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.util.Vector;

class ManagerDownloadListener implements DownloadListener {

	final SubtitleSearchManager manager;
	
	ManagerDownloadListener(SubtitleSearchManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onDownloadResult(String videoPath, Vector result) {
		Log.d("SubtitleManager", "DownloadResultListener.onDownloadResult finish: "+ result.size());
		// save new subtitles into database
		manager.database.saveAll(result);
		if (manager.callback != null) {
			// The callback gets every entry, failed ones included, though saveAll skipped those.
			manager.callback.onSubtitleList(videoPath, result);
		}
	}
}
