/*
 * Downloads one APK for a DownloadTask on a pool thread, checks it against the task's MD5, and
 * hands a passing file to the system installer. run first reuses a file already on disk when its
 * hash matches; otherwise download streams the URL into app-private storage and the file is
 * verified again afterwards. Progress and outcome go to the listener AppManager held when run
 * began, and the mission removes itself from AppManager once the byte count reaches the task size.
 * cancel only sets a flag that the download loop polls after each chunk.
 */
package com.quadarix.middleware.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.middleware.sysinfo.LogUtil;
import com.quadarix.middleware.sysinfo.Md5Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppDownloadMission implements Runnable {
    private DownloadTask task;
	private Context context;
	private double progress = 0;
	/**
	 * volatile because cancel is called from a different thread than the one running the download
	 * loop.
	 */
	private volatile boolean cancelled = false;
	AppListener listener;

	public AppDownloadMission(Context context, DownloadTask task) {
		super();
		this.context = context;
		this.task = task;
	}

	@Override
	public void run() {
	    // The listener is read once per run, so a listener set afterwards gets none of this
	    // mission's events.
	    listener = AppManager.getInstance(context).getListener();
	    // The name is fixed from package and version, e.g. package "a.b" at version 3 gives
	    // "a.b-3.apk", so a later run for the same version finds the same file.
	    task.setFileName(task.getPackageName() + "-" + task.getVersion() + ".apk");
		// A file left by an earlier run with a matching hash skips the network entirely.
		if (verifyFile()) {
			progress = 100;
			AppManager.getInstance(context).cancelDownload(task.getPackageName());
			if (listener != null)
				listener.onDownloadFinished(task.getPackageName());
			install();
		} else {
			download();
			// verifyFile also deletes a file whose hash does not match, so a bad download is not
			// reused by the next run.
			if (verifyFile())
				install();
			else {
				if (listener != null)
					listener.onDownloadFailed(task.getPackageName());
			}
		}
	}

	private void download() {
		String urlStr = task.getUrl();
		if (urlStr == null){
			if (listener != null) 
			    listener.onDownloadFailed(task.getPackageName());
			LogUtil.error("DownloadMission", "apk download url is invaild.");
			return;
		}
		LogUtil.info("DownloadMission", "apk url:" + urlStr);
		URL url;
		HttpURLConnection hc = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			url = new URL(urlStr);
			hc = (HttpURLConnection) url.openConnection();
			hc.connect();
			// The expected length comes from the task, not from the HTTP response; the loop
			// finishes successfully only when the count equals it exactly.
			int originLength = task.getSize();
			is = hc.getInputStream();
			fos = context.openFileOutput(task.getFileName(),
					Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024 * 4];
			int count = 0;
			int tmp = 0;
			while (true) {
				tmp = is.read(buffer);
				if (tmp == -1)
					break;
				fos.write(buffer, 0, tmp);
				fos.flush();
				count += tmp;
				// The long cast keeps count * 100 from overflowing int on large files; e.g. 1,500
				// of 3,000 bytes gives 50.
				int cur_track = (int) ((long) count * 100 / originLength);
				LogUtil.info("DownloadMission", "count: " + count + " / "
						+ originLength);
				LogUtil.info("DownloadMission", "percent: " + cur_track);

				// Reports only when the percent rises by at least one whole point, e.g. from 50 to
				// 51, rather than on every 4 KB chunk.
				if (cur_track >= progress + 1.0) {
					progress = cur_track;
					if (listener != null) {
						LogUtil.info("DownloadMission", "--->onProgressChanged: "
								+ task.getPackageName() + "  >>  " + progress);
						listener.onProgress(task.getPackageName(), progress);
					}
				}
				// Reaching exactly the task size is the success signal; a stream that ends before
				// it leaves the loop and falls through to the failure callback below.
				if (count == originLength) {
					progress = 100.0;
					AppManager.getInstance(context).cancelDownload(task.getPackageName());
					if (listener != null) {
						LogUtil.info("DownloadMission", "--->onDownloadEnd: " + task.getPackageName());
						listener.onDownloadFinished(task.getPackageName());
					}
					LogUtil.info("DownloadMission", task.getPackageName()
							+ " download over");
					return;
				}
				// A 1 ms pause per chunk, then the cancel flag is checked; a cancelled run leaves
				// its partial file for verifyFile to reject.
				Thread.sleep(1);
				if (cancelled)
					break;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			if (hc != null)
				hc.disconnect();
		}
		// Reached on every path that did not return at the size match: exceptions, an early end of
		// stream, and cancel.
		if (listener != null)
			listener.onDownloadFailed(task.getPackageName());
	}

	/**
	 * Close errors are only printed, so cleanup of the remaining resources still runs.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * NEW_TASK is needed because the context may not be an activity; the system picks the activity
	 * that views the APK MIME type.
	 */
	private void install() {

		LogUtil.info("DownloadMission", "start install " + task.getFileName());
		File file = new File(context.getFilesDir() + File.separator
				+ task.getFileName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * True only when the file exists and its MD5 equals the task's, ignoring case; a mismatched
	 * file is deleted, while a hashing error leaves it in place.
	 */
	private boolean verifyFile() {
		File file = new File(context.getFilesDir() + File.separator + task.getFileName());
		if (!file.exists()) {
			LogUtil.error("DownloadMission", "checkFile & File is not exist");
		} else {
			String md5;
			try {
				md5 = Md5Util.getFileMd5(file);
			} catch (IOException e) {
				LogUtil.error("DownloadMission", "checkFile & File get MD5 error");
				e.printStackTrace();
				return false;
			}
			if (md5.equalsIgnoreCase(task.getMd5()) == true) {
				return true;
			} else {
				file.delete();
				LogUtil.error("DownloadMission",
						"checkFile & file md5 check result false");
			}
		}
		return false;
	}

	public double getProgress() {
		return progress;
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Called by AppReceiver once the package is installed, to remove the APK from private storage.
	 */
	void deleteFile() {
		File f = new File(context.getFilesDir() + File.separator
				+ task.getFileName());
		f.delete();
	}
}
