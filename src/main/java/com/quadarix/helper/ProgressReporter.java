/*
 * Turns download events into state codes: 1 for progress, 2 from reportPaused, 3 for completed and
 * 4 for failed. Each report writes the code to both the DownloadProgressManager fields and one
 * reused ScoreInfo, recomputes the free storage string, and passes that ScoreInfo to the manager's
 * CallBackHelper through setSyncState.
 */
package com.quadarix.helper;

import com.quadarix.model.ScoreInfo;
import com.quadarix.app.NavController;

class ProgressReporter implements Runnable {

	/**
	 * One ScoreInfo instance is reused for every report, so the receiver is handed the same object
	 * each time with new values.
	 */
	private ScoreInfo progressData;
	final DownloadProgressManager manager;

	ProgressReporter(DownloadProgressManager dpm) {
		manager = dpm;
		progressData = new ScoreInfo();
	}

	public void reportCompleted(String packageViewId) {
		manager.currentName = packageViewId;
		manager.state = 3;
		progressData.status = 3;
		progressData.progress = 100;
		progressData.storageSize = manager
				.formatStorageSize(NavController.getContext());
		// taskHandler is set only by ensureInitialized, which must have run before any report.
		manager.taskHandler.setSyncState(progressData);
	}

	public void reportProgress(String packageViewId, double progress) {
		manager.currentName = packageViewId;
		manager.progress = progress;
		manager.state = 1;
		progressData.status = 1;
		// Casting truncates toward zero, so a progress of 42.9 is stored as 42.
		progressData.progress = (int) manager.progress;
		progressData.storageSize = manager
				.formatStorageSize(NavController.getContext());
		manager.taskHandler.setSyncState(progressData);
	}

	public void reportFailed(String packageViewId) {
		manager.currentName = packageViewId;
		manager.state = 4;
		progressData.status = 4;
		// Failure is marked with progress -1.
		progressData.progress = -1;
		progressData.storageSize = manager
				.formatStorageSize(NavController.getContext());
		manager.taskHandler.setSyncState(progressData);
	}

	public void reportPaused(String packageViewId) {
		manager.currentName = packageViewId;
		manager.state = 2;
		progressData.status = 2;
		// State 2 reports progress 100, the same as completion.
		progressData.progress = 100;
		progressData.storageSize = manager
				.formatStorageSize(NavController.getContext());
		manager.taskHandler.setSyncState(progressData);
	}

	@Override
	public void run() {

	}
}
