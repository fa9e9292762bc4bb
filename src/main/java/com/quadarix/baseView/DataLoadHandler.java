/*
 * Prepares the theme list for WallpaperView when the data manager reports it, then shows the first
 * view of pages. On the handled event it puts a blank default entry in front, moves the entry
 * whose zip name matches the saved theme to the front, and marks the front entry with the 사용중
 * label. It then sizes the pages, draws the current page and reveals the poster layout, or hides
 * the layout when no list came back.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.model.FavoriteItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class DataLoadHandler implements StateCallback {
	final WallpaperView wallpaperView;

	DataLoadHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onStateChanged(int event) {
		switch (event) {
		case 2:
			wallpaperView.themeList = DataManager.getInstance().getThemeList();
			if (wallpaperView.themeList != null) {
				FavoriteItem defaultItem = new FavoriteItem();
				defaultItem.title = "";
				defaultItem.url = "";
				defaultItem.description = "";
				defaultItem.image = "";
				defaultItem.sid = "";

				wallpaperView.themeList.add(0, defaultItem);

				String theme = AppSettings.getInstance().getTheme();
				// Starts at 1 to skip the blank entry; moving a match to index 0 shifts only items
				// already checked, so each later index is still unvisited.
				for (int i = 1; i < wallpaperView.themeList.size(); i++) {
					FavoriteItem item = (FavoriteItem) wallpaperView.themeList.get(i);
					item.sid = "";
					String itemTheme = item.url;
					int start = itemTheme.lastIndexOf("/") + 1;
					itemTheme = itemTheme.substring(start);
					itemTheme = itemTheme.replace(".zip", "");
					if (itemTheme.equals(theme)) {
						wallpaperView.themeList.remove(item);
						wallpaperView.themeList.add(0, item);
					}
				}
				FavoriteItem currentItem = (FavoriteItem) wallpaperView.themeList.get(0);
				currentItem.sid = "사용중";
			}

			if (wallpaperView.themeList != null) {
				// Ceiling of size / 6, set only while still 0: 13 entries give 2 + 1 = 3 pages.
				if (wallpaperView.pageCount == 0)
					wallpaperView.pageCount = wallpaperView.themeList.size() / 6
							+ (wallpaperView.themeList.size() % 6 > 0 ? 1 : 0);
				wallpaperView.showPage(wallpaperView.currentPage);
				wallpaperView.posterLayout.setVisibility(View.VISIBLE);
				wallpaperView.posterLayout.setFocus(true);
				wallpaperView.setArrowVisibility(0, wallpaperView.pageCount);
			} else {
				wallpaperView.posterLayout.setVisibility(View.INVISIBLE);
				wallpaperView.setArrowVisibility(0, 0);
			}
			wallpaperView.loadingBar.setVisibility(View.GONE);
			break;
		}
	}
};
