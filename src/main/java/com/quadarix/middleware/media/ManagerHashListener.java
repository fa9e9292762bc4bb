/*
 * Takes the hash result for a video: a non-null hash string starts a subtitle search that reports
 * to a ShooterSearchListener bound to the manager, while null ends the lookup by sending a null
 * list to the manager's callback.
 */
package com.quadarix.middleware.media;

import android.util.Log;

class ManagerHashListener implements HashCallback {
	
	final SubtitleSearchManager manager;
	
	ManagerHashListener(SubtitleSearchManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onHashes(String videoPath, String hashes) {
		if (hashes!= null) {
			Log.d("SubtitleManager", "FileHashUtil.OnHashResultListener get hash success");				
			// The new search replaces whatever manager.fetcher held before.
			manager.fetcher = new SubtitleSearch(
					new ShooterSearchListener(manager, videoPath));
			manager.fetcher.search(hashes, videoPath);
		} else {
			Log.w("SubtitleManager", "FileHashUtil.OnHashResultListener get hash fail");		
			// hash == null, fetch fail
			if (manager.callback != null) {
				manager.callback.onSubtitleList(videoPath, null);
				return;
			}
		}
	}

}
