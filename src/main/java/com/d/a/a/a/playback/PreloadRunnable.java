/*
 * Downloads into the cache every queued ad whose media URL is non-empty and not yet cached, as
 * long as StringUtils.canPreload allows it.
 */
package com.d.a.a.a.playback;

import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.util.ExposeSender;
import com.d.a.a.a.util.StringUtils;

import java.util.Iterator;

class PreloadRunnable implements Runnable {

	final AdsManager manager;

	PreloadRunnable(AdsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Holds the adList lock for the whole loop, so AdsManager.close, which locks the same
		// list, cannot remove ads until the loop ends.
		synchronized (this.manager.adList) {
			for (Iterator visitor = this.manager.adList.iterator(); visitor.hasNext();) {
				VastAd ad = (VastAd) visitor.next();
				if (ad != null) {
					String mediaUrl = ad.getMediaFile();
					if (StringUtils.isNotEmpty(mediaUrl)
							&& !StringUtils.isCached(mediaUrl)
							&& StringUtils.canPreload()) {
						ExposeSender.getInstance().download(mediaUrl,
								StringUtils.getCacheDir(),
								StringUtils.getCacheFileName(mediaUrl));
					}
				}
			}
		}
	}
}
