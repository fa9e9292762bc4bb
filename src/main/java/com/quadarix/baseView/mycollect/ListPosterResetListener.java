/*
 * Callback that sets the list view's pageSwitchState back to 0 once the page switch it is handed
 * to completes.
 */
package com.quadarix.baseView.mycollect;

import com.quadarix.model.Callback;

// 重置翻页
class ListPosterResetListener implements Callback {
	final ListPosterLayoutViewSinger listView;

	ListPosterResetListener(
			ListPosterLayoutViewSinger listPosterLayoutViewSinger) {
		this.listView = listPosterLayoutViewSinger;
	}

	@Override
	public void onComplete() {
		listView.pageSwitchState = 0;
	}
}
