/*
 * Keeps WallpaperView in step when the poster layout reports a page change of type 5: it stores
 * and redraws the page, then sets the arrows from the 1-based page number.
 */
package com.quadarix.baseView;

class PageChangeHandler implements ScrollListener {
	final WallpaperView wallpaperView;

	PageChangeHandler(WallpaperView traffic) {
		wallpaperView = traffic;
	}

	@Override
	public void onScroll(int aType, int aValue) {
		switch (aType) {
		case 5:
			wallpaperView.currentPage = aValue;
			wallpaperView.showPage(aValue);
			wallpaperView.setArrowVisibility(aValue + 1, wallpaperView.pageCount);
			// On the last page the remaining count is passed: 13 themes on page 2 leave 13 - 12 =
			// 1.
			if (wallpaperView.currentPage + 1 >= wallpaperView.pageCount) {
				int nLastCount = wallpaperView.themeList.size() - wallpaperView.currentPage * 6;
				if (nLastCount >= 0)
					wallpaperView.posterLayout.setLastPageDataCount(nLastCount);
			}
			break;
		}
	}
};
