/*
 * On state event 2, fills the empty search page's four poster slots from DataManager's view page
 * items. The first min(size, 4) slots get each item's poster info and become visible, and the
 * remaining slots become invisible. Other event values are ignored.
 */
package com.quadarix.baseView.searchPage;

import android.view.View;

import com.quadarix.baseCtrl.LargeUniversalPosterView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.EmptyPageItem;

class SearchEmptyPageListener implements StateCallback {
	final SearchEmptyPage searchEmptyPage;

	SearchEmptyPageListener(SearchEmptyPage searchEmptyPage) {
		this.searchEmptyPage = searchEmptyPage;
	}

	@Override
	public void onStateChanged(int evt) {
		if (evt == 2) {// 载入海报
			searchEmptyPage.results = DataManager.getInstance().getViewPageInfo().items;
			// scrollOffset holds the number of slots bound. For example, 6 items give 4, while 2
			// items give 2 and leave slots 2 and 3 hidden.
			searchEmptyPage.scrollOffset = searchEmptyPage.results.size();
			if (searchEmptyPage.scrollOffset > 4)
				searchEmptyPage.scrollOffset = 4;

			// bind existing items
			for (int i = 0; i < searchEmptyPage.scrollOffset; i++) {
				// Each result must be an EmptyPageItem, and items must hold at least four
				// LargeUniversalPosterView views.
				EmptyPageItem item = (EmptyPageItem) searchEmptyPage.results.get(i);
				((LargeUniversalPosterView) searchEmptyPage.items.get(i)).setPosterInfo(item.title, item.subtitle,
						item.picValue,item.tagText,item.scoreText,item.mediaTypeText,0);
				((LargeUniversalPosterView) searchEmptyPage.items.get(i)).setVisibility(View.VISIBLE);
			}

			// hide unused items
			for (int i = searchEmptyPage.scrollOffset; i < 4; i++) {
				((LargeUniversalPosterView) searchEmptyPage.items.get(i)).setVisibility(View.INVISIBLE);
			}
		}
	}
}
