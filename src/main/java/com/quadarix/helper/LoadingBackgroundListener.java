package com.quadarix.helper;

import com.quadarix.model.FileCache;

/**
 * Preloads loading backgrounds once state 2 arrives. Caches are created lazily, only after a
 * context exists, and are reused on later calls.
 */
class LoadingBackgroundListener implements StateCallback {

	final DataManager owner;

	LoadingBackgroundListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {

			if (owner.loadingCache == null && owner.context != null) {
				owner.loadingCache = new FileCache(owner.context,
						"loadingBg");
			}
			if (owner.loadingCache != null) {
				owner.loadingCache.preload(owner
						.getBackgroundInfo().loadingBgPath);
			}
			// The voice background is preloaded only when its path is non-empty.
			if (owner.getBackgroundInfo().voiceLoadingBgPath.length() > 0) {
				if (owner.voiceLoadingCache == null
						&& owner.context != null) {
					owner.voiceLoadingCache = new FileCache(
							owner.context, "voiceloadingBg");
				}
				if (owner.voiceLoadingCache != null) {
					owner.voiceLoadingCache.preload(owner
							.getBackgroundInfo().voiceLoadingBgPath);
				}
			}
		}
	}

}
