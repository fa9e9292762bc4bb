package com.quadarix.helper;

import com.quadarix.model.PairInfo;
import com.quadarix.model.PlayRecord;

/**
 * The detail page's stored values, kept by AppSettings: the last day the feedback notice was
 * shown, the episode order per program and the play records.
 */
public class StorageHelper {
	private static StorageHelper instance = null;

	public static StorageHelper getInstance() {
		if (instance == null)
			instance = new StorageHelper();
		return instance;
	}

	public String getFeedbackDate() {
		return AppSettings.getInstance().getEnterDetailDate();
	}

	public void setFeedbackDate(String date) {
		AppSettings.getInstance().setEnterDetailDate(date);
	}

	public boolean isPlayFinished(String sid) {
		return AppSettings.getInstance().isHistoryPlayOver(sid);
	}

	public void saveEpisodeOrder(PairInfo order) {
		AppSettings.getInstance().putDetailPageSort(order);
	}

	public int getEpisodeOrder(String sid) {
		return AppSettings.getInstance().getDetailPageSortIndex(sid);
	}

	public PlayRecord getHistoryRecord(String sid) {
		return AppSettings.getInstance().getPlayRecord(sid);
	}
}
