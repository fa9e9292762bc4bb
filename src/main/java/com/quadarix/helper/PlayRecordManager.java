package com.quadarix.helper;

import com.quadarix.model.PlayRecord;

/**
 * The detail page's loads, done by DataManager. The task keys are DataManager's (9 is the detail
 * group).
 */
public class PlayRecordManager {
	private static PlayRecordManager instance = null;

	public static PlayRecordManager getInstance() {
		if (instance == null)
			instance = new PlayRecordManager();
		return instance;
	}

	public PlayRecord getPlayRecord(String sid) {
		return DataManager.getInstance().getPlayRecord(sid);
	}

	public void loadPlayRecord(String sid, PlayRecordCallback callback) {
		DataManager.getInstance().requestDetail(sid, callback);
	}

	public void stopTask(int key) {
		DataManager.getInstance().cancelCallbacks(key);
	}

	public void releaseTask(int key) {
		DataManager.getInstance().clearCache(key);
	}
}
