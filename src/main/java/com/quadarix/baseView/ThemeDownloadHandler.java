/*
 * Download callback for WallpaperView: any reported state, whatever its value, reloads the
 * background.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateCallback;

class ThemeDownloadHandler implements StateCallback {
	final WallpaperView wallpaperView;

	ThemeDownloadHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onStateChanged(int event) {
		wallpaperView.loadBackground();
	}
};
