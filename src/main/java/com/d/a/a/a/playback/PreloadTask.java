/*
 * Downloads one media URL into the cache directory under its cache file name, on whatever thread
 * runs it. AdsManager.close starts it for an uncached ad.
 */
package com.d.a.a.a.playback;

import com.d.a.a.a.util.ExposeSender;
import com.d.a.a.a.util.StringUtils;

class PreloadTask implements Runnable {

	final AdsManager manager;

	private final String URL;

	PreloadTask(AdsManager manager, String URL) {
		this.manager = manager;
		this.URL = URL;
	}

	@Override
	public void run() {
		ExposeSender.getInstance().download(URL, StringUtils.getCacheDir(),
				StringUtils.getCacheFileName(URL));
	}
}
