/*
 * Applies the theme picked in the poster layout, acting only when the selected index differs from
 * the focused one. It moves the 사용중 mark to the picked entry and saves its name. It then either
 * loads the background from local files or downloads the theme, and finally refreshes the
 * selection and reports it.
 */
package com.quadarix.baseView;

import com.quadarix.model.FavoriteItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;

import java.io.File;

class ThemeSelectHandler implements RefreshCallback {
	final WallpaperView wallpaperView;

	ThemeSelectHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onRefresh() {
		if (wallpaperView.posterLayout.getSelectThemeIndex() != wallpaperView.posterLayout
				.getFocusIndex()) {
			FavoriteItem focusItem = wallpaperView.posterLayout.getSelectThemeItem();

			if (focusItem != null) {
				for (int i = 0; i < wallpaperView.themeList.size(); i++) {
					((FavoriteItem) wallpaperView.themeList.get(i)).sid = "";
				}
				focusItem.sid = "사용중";

				// The name is the last URL segment with ".zip" removed: a URL ending in
				// "/ocean.zip" gives "ocean".
				String themeName = focusItem.url;
				int start = themeName.lastIndexOf("/") + 1;
				themeName = themeName.substring(start);
				themeName = themeName.replace(".zip", "");

				File wallpaperFile = new File(wallpaperView.context.getFilesDir()
						.getAbsolutePath(), themeName);
				AppSettings.getInstance().setThemeName(themeName);;
				if (wallpaperFile.exists()) {
					// The blank default entry gives an empty name, which resolves to the files
					// directory itself, so it is reported as "000" and returns early.
					if (themeName.length() == 0) {
						wallpaperView.loadBackground();
						wallpaperView.posterLayout.getFocusWall().updateThemeSelection();
						LogReporter.getInstance().reportWallpaper("000");
						return;
					}

					File bgFile = new File(wallpaperFile.getAbsolutePath()
							+ "/bg.jpg");
					File bgFile2nd = new File(wallpaperFile.getAbsolutePath()
							+ "/bg_second.jpg");
					// Both images must be present; otherwise the theme is fetched.
					if (bgFile.exists() && bgFile2nd.exists()) {
						wallpaperView.loadBackground();
					} else {
						wallpaperView.downloadTheme(focusItem.url);
					}
				} else {
					wallpaperView.downloadTheme(focusItem.url);
				}
				wallpaperView.posterLayout.getFocusWall().updateThemeSelection();

				LogReporter.getInstance().reportWallpaper(focusItem.title);
			}

		}
	}
};
