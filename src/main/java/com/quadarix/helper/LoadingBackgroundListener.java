/*
 * When the state is 2, makes sure the owning DataManager has a file cache and preloads the loading
 * background path into it. It does the same for the voice loading background, but only when that
 * path is non-empty. Each cache is created only while the owner's context is non-null.
 */
package com.quadarix.helper;

import com.quadarix.model.FileCache;

class LoadingBackgroundListener implements StateCallback {

	final DataManager owner;

	LoadingBackgroundListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {

			if (owner.fileCache == null && owner.context != null) {
				owner.fileCache = new FileCache(owner.context,
						"loadingBg");
			}
			if (owner.fileCache != null) {
				owner.fileCache.preload(owner
						.getSettingInfo().loadingBgPath);
			}
			// An empty voice path skips both creating and using the second cache.
			if (owner.getSettingInfo().voiceLoadingBgPath.length() > 0) {
				if (owner.fileCacheAlt == null
						&& owner.context != null) {
					owner.fileCacheAlt = new FileCache(
							owner.context, "voiceloadingBg");
				}
				if (owner.fileCacheAlt != null) {
					owner.fileCacheAlt.preload(owner
							.getSettingInfo().voiceLoadingBgPath);
				}
			}
		}
	}

}
