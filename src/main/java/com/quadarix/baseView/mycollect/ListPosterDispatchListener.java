/*
 * Callback that, once a page change completes, reports it to the list view's page change listener
 * with a code and the current page index.
 */
package com.quadarix.baseView.mycollect;

import com.quadarix.model.Callback;

// 处理翻页，设置分页
class ListPosterDispatchListener implements Callback {
	final ListPosterLayoutViewSinger listView;

	ListPosterDispatchListener(
			ListPosterLayoutViewSinger listPosterLayoutViewSinger) {
		this.listView = listPosterLayoutViewSinger;
	}

	@Override
	public void onComplete() {
		if (listView.pageChangeListener != null) {
			// Layout style 0 sends code 3 and style 1 sends code 2; any other style, or a missing
			// listener, reports nothing.
			if (listView.layoutStyle == 0) {
				listView.pageChangeListener.onPageChanged(3, listView.pageIndex);
			} else if (listView.layoutStyle == 1) {
				listView.pageChangeListener.onPageChanged(2, listView.pageIndex);
			}
		}
	}
}
