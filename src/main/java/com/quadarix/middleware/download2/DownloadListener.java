/*
 * Callbacks from DownloadManager's missions, keyed by download URL, and from its receiver, which
 * passes a package name.
 */
package com.quadarix.middleware.download2;

public interface DownloadListener {
	public void onPackageAdded(String url);

	public void onProgress(String url, double progress);

	public void onDownloadFailed(String url);

	public void onDownloadFinished(String url);
}
