/*
 * Holds one shared download-progress state around a single DownloadManager. ensureInitialized
 * connects a ProgressReporter and a ProgressCallbackAdapter to that manager, so download events
 * pass from the adapter to the reporter and then to CallBackHelper. The reporter writes
 * currentName, state and progress back into this object. stopTask cancels whichever package id was
 * reported last. addTask and stopTask both use the downloader field, which stays null until
 * ensureInitialized has run.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.quadarix.app.NavController;
import com.quadarix.middleware.download2.DownloadManager;

import java.io.File;

public class DownloadProgressManager {

	private static DownloadProgressManager instance = null;
	String currentName;
	int state;
	double progress;
	ProgressReporter reporter;
	private DownloadManager downloader;
	private boolean initialized = false;
	CallBackHelper taskHandler;

	/**
	 * Free bytes are block size times available blocks. Both factors are widened to long before
	 * multiplying so large volumes don't overflow int. A null path yields 0.
	 */
	private long getAvailableBytes(Context context, File pathName) {
		long availableBlocks = 0;
		if (null != pathName) {
			StatFs externalStatFs = new StatFs(pathName.getPath());
			availableBlocks = ((long) externalStatFs.getBlockSize())
					* ((long) externalStatFs.getAvailableBlocks());
		}
		return availableBlocks;
	}

	public static DownloadProgressManager getInstance() {
		if (instance == null) {
			instance = new DownloadProgressManager();
		}
		return instance;
	}

	private void initDownloader() {
		reporter = new ProgressReporter(this);
		downloader = DownloadManager.getInstance(NavController
				.getContext());
		downloader.setListener(new ProgressCallbackAdapter(this));
	}

	/**
	 * Adds the free space of the internal data directory to that of external storage and formats
	 * the sum with Formatter.formatFileSize. The result is a display string, not a number.
	 */
	public String formatStorageSize(Context context) {
		long availableBytes = 0;
		long internalStorageBytes = getAvailableBytes(context,
				Environment.getDataDirectory());
		long externalStorageBytes = getAvailableBytes(context,
				Environment.getExternalStorageDirectory());
		availableBytes = internalStorageBytes + externalStorageBytes;

		return Formatter.formatFileSize(context, availableBytes);
	}

	public void addTask(String packageViewId) {
		downloader.startDownload(packageViewId);
	}

	/**
	 * The flag is set before initDownloader runs, so later calls do nothing. taskHandler is
	 * assigned before the listener is registered, because every reporter call ends in
	 * taskHandler.setSyncState.
	 */
	public void ensureInitialized() {
		if (!initialized) {
			initialized = true;
			taskHandler = CallBackHelper.getInstance();
			initDownloader();
		}
	}

	public void stopTask() {
		downloader.cancelDownload(currentName);
	}

}
