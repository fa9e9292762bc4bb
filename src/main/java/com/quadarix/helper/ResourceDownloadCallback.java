/*
 * Reacts to a resource download's outcome: state 2 stores the downloaded version under the
 * resource key in AppSettings and updates ResourcePathManager for that key with status 2, while
 * state 1 records status 3 and counts the failure. Other states do nothing.
 */
package com.quadarix.helper;

class ResourceDownloadCallback implements StateCallback {
	private String sourceUrl;
	private String savePath;
	private String resourceKey;
	private String resourceVersion;
	
	int failCount = 0;
	public ResourceDownloadCallback(String key, String version, String url, String savePath) {
		this.resourceKey = key;
		this.resourceVersion = version;
		this.sourceUrl = url;
		this.savePath = savePath;
	}
	@Override
	public void onStateChanged(int state) {
		if(2 == state) {
			LogReporter.logDebug("ResourceDownLoad", "download succeed at: " + TimeServerHelper.getServerDate() + " to path " + savePath);
			AppSettings.getInstance().setAddonValue(this.resourceKey, this.resourceVersion);
			
			ResourcePathManager.getInstance().toggleCategory(this.resourceKey);
			ResourcePathManager.getInstance().setCount(2, this.resourceKey);
				
			ResourcePathManager.getInstance().updateCount(2, this.resourceKey);
		}
		if(1 == state) {
			LogReporter.logDebug("ResourceDownLoad", "download failed at: " + TimeServerHelper.getServerDate() + " to path " + savePath);
			ResourcePathManager.getInstance().setCount(3, this.resourceKey);
			
			// failCount belongs to this callback instance and starts at 0, so it counts only
			// failures reported to this object.
			this.failCount++;
			if(this.failCount >= 1) {
			}
		}
	}
}
