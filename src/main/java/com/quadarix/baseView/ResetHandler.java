/*
 * Blanks WallpaperView.downloadingUrl when the download dialog calls back, so later progress
 * broadcasts for that URL are ignored.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.IndexListener;

class ResetHandler implements IndexListener {
	final WallpaperView wallpaperView;

	ResetHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onIndexSelected(int aIndex) {
		if (wallpaperView.downloadingUrl != null)
			wallpaperView.downloadingUrl = "";
	}
};
