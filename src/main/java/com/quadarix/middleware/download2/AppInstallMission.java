/*
 * Downloads an APK from a bare URL on a pool thread and opens the system installer when the stream
 * completes. run derives the file name from the URL's last path segment, deletes any earlier copy,
 * and refuses names not ending in "apk". download reports progress from the response's
 * Content-Length, holds it below 100 until end of stream, then sets 100, removes the mission from
 * DownloadManager and reports success. run installs only when progress reached 100, so a cancelled
 * or failed download never installs; no checksum is compared.
 */
package com.quadarix.middleware.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppInstallMission implements Runnable {
	private Context context;
	private double progress = 0;
	private boolean cancelled = false;
	DownloadListener listener;
	private String url;
	private String fileName;

	public AppInstallMission(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		listener = DownloadManager.getInstance(context).getListener();
		// e.g. "a/b/app.apk?v=2" gives "app.apk".
		fileName = extractFileName();
		File file = new File(context.getFilesDir() + File.separator + fileName);
		// Any earlier file of that name is removed, so each run downloads from scratch.
		if (file.exists()) {
			file.delete();
		}
		Log.d("AppInstallDownloadMission", fileName);
		// Names not ending in "apk" are rejected before any network access, and the URL is dropped
		// from the manager.
		if (this.fileName != null && !this.fileName.equals("") && fileName.endsWith("apk")) {
			download();
			if (progress >= 100.0) {
				install();
			}
		} else {
			DownloadManager.getInstance(context).cancelDownload(this.url);
			listener.onDownloadFailed(this.url);
		}
	}

	/**
	 * Strips the query string at the first '?' and keeps the text after the last '/'; a URL with
	 * no '/' is returned whole.
	 */
	private String extractFileName() {
		String urlStr = this.url;
		if (urlStr.contains("?")) {
			String[] sp = urlStr.split("\\?");
			urlStr = sp[0];
		}
		return urlStr.substring(urlStr.lastIndexOf('/') + 1);

	}

	private void download() {
		String urlStr = this.url;
		LogUtil.info("AppInstallDownloadMission", "apk url:" + urlStr);
		URL url;
		HttpURLConnection hc = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			url = new URL(urlStr);
			hc = (HttpURLConnection) url.openConnection();
			hc.connect();
			is = hc.getInputStream();
			fos = context.openFileOutput(fileName,
					Context.MODE_WORLD_READABLE);
			// -1 when the server sends no length; progress callbacks are then skipped, but the
			// download still completes.
			int fileLen = hc.getContentLength();
			byte[] buffer = new byte[1024 * 4];
			int count = 0;
			int tmp = 0;
			while (true) {
				// Checked before each read; a cancelled mission returns with progress below 100,
				// so run does not install.
				if (cancelled) {
					return;
				}
				tmp = is.read(buffer);
				if (tmp == -1) {
					break;
				}
				fos.write(buffer, 0, tmp);
				fos.flush();
				count += tmp;
				if (fileLen != -1) {
					// e.g. 2,048 of 8,192 bytes gives 25; the long cast keeps count * 100 from
					// overflowing int.
					int cur_track = (int) ((long) count * 100 / fileLen);
					if(cur_track >= 100) {
						// Stay below 100 while reading; 100 is set once the stream ends.
						cur_track = 99;
					}
					if (cur_track >= progress + 1.0) {
						progress = cur_track;
						if (listener != null) {
							listener.onProgress(this.url, progress);
						}
					}
				}
				Thread.sleep(1);
			}
			// End of stream is the only success signal here; the byte count is never compared with
			// fileLen.
			progress = 100.0;
			DownloadManager.getInstance(context).cancelDownload(this.url);
			if (listener != null) {
				listener.onDownloadFinished(this.url);
			}
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (hc != null) {
				hc.disconnect();
			}
		}
		// Reached only after an exception, since every other path returns inside the try.
		DownloadManager.getInstance(context).cancelDownload(this.url);
		if (listener != null)
			listener.onDownloadFailed(this.url);
	}

	private void install() {

		LogUtil.info("AppInstallDownloadMission", "start install " + fileName);
		File file = new File(context.getFilesDir() + File.separator + fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Uses the name set by run, so it only finds the file once run has started.
	 */
	void deleteFile() {
		File f = new File(context.getFilesDir() + File.separator + fileName);
		f.delete();
	}
}
