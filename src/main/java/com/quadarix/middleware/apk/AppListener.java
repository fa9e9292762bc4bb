/*
 * Callbacks from AppManager's missions and receiver; every one is passed a package name, despite
 * the url parameter names.
 */
package com.quadarix.middleware.apk;

public interface AppListener {
	public void onPackageAdded(String packageName);

	public void onProgress(String url, double progress);

	public void onDownloadFailed(String url);

	public void onDownloadFinished(String url);
}
