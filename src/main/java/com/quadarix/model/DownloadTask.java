/*
 * Downloads one URL to a local file on a worker thread and then notifies the owner's UI handler.
 * The stream from BaseImageDownloader is copied into filePath plus ".tmp". That file is renamed to
 * filePath only after the copy finishes, so a half-copied download never appears under filePath.
 * On success, a what=1 message carries {filePath, target, view}. If the stream cannot be opened,
 * the task returns silently; copy or rename failures are logged and no message is sent.
 */
package com.quadarix.model;

import android.view.View;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.quadarix.helper.LogReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class DownloadTask implements Runnable {
	final FileCache owner;
	private String url;
	private String filePath;
	private DownloadTarget target;
	private View view;

	public DownloadTask(FileCache owner, String url,
			String filePath, DownloadTarget target, View view) {
		super();
		this.owner = owner;
		this.url = url;
		this.filePath = filePath;
		this.target = target;
		this.view = view;
	}

	@Override
	public void run() {

		InputStream stream = null;
		BaseImageDownloader downloader = new BaseImageDownloader(
				this.owner.context);

		try {
			stream = downloader.getStream(this.url, null);
		} catch (Exception e) {
			return;
		}

		try {
			File tmpFile = new File(this.filePath + ".tmp");
			BufferedOutputStream o = new BufferedOutputStream(
					new FileOutputStream(tmpFile), 32 * 1024);
			try {
				IoUtils.copyStream(stream, o, null);
			} finally {
				IoUtils.closeSilently(o);
			}
			// renameTo reports failure by returning false rather than throwing, and the .tmp file
			// stays on disk in that case.
			if (!tmpFile.renameTo(new File(this.filePath))) {
				LogReporter.logDebug("FileCache", "downLoad error:" + this.filePath);
				return;
			}
			owner.uiHandler.sendMessage(owner.uiHandler
					.obtainMessage(1, new Object[] { this.filePath,
							this.target, this.view }));
		} catch (Exception e) {
			LogReporter.logDebug("FileCache", "downLoad error:" + this.filePath);
			e.printStackTrace();

		} finally {
			IoUtils.closeSilently(stream);
		}

	}
}
