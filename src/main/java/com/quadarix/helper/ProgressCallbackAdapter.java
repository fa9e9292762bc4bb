/*
 * Forwards each DownloadManager event to the manager's ProgressReporter and then posts that
 * reporter to the current activity's handler. An added package is reported as completed (state 3),
 * progress as state 1, failure as state 4, and a finished download as state 2.
 */
package com.quadarix.helper;

import com.quadarix.app.NavController;
import com.quadarix.middleware.download2.DownloadListener;

class ProgressCallbackAdapter implements DownloadListener {

	final DownloadProgressManager manager;

	ProgressCallbackAdapter(DownloadProgressManager dpm) {
		manager = dpm;
	}

	@Override
	public void onPackageAdded(String packageViewId) {
		// The report call updates the shared state on the listener's own thread. Only the post
		// goes through the handler.
		manager.reporter.reportCompleted(packageViewId);
		NavController.getActivity().handler
				.post(manager.reporter);
	}

	@Override
	public void onProgress(String packageViewId, double progress) {
		manager.reporter.reportProgress(packageViewId, progress);
		NavController.getActivity().handler
				.post(manager.reporter);
	}

	@Override
	public void onDownloadFailed(String packageViewId) {
		manager.reporter.reportFailed(packageViewId);
		NavController.getActivity().handler
				.post(manager.reporter);
	}

	@Override
	public void onDownloadFinished(String packageViewId) {
		manager.reporter.reportPaused(packageViewId);
		NavController.getActivity().handler
				.post(manager.reporter);
	}

}
