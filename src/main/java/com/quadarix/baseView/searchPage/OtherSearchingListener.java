package com.quadarix.baseView.searchPage;

import com.quadarix.helper.StateCallback;

/**
 * Reloads hot keys on any state change; the state value is not checked.
 */
class OtherSearchingListener implements StateCallback {

	final SearchPageOtherSearchingList searchingList;

	OtherSearchingListener(SearchPageOtherSearchingList searchingList) {
		this.searchingList = searchingList;
	}

	@Override
	public void onStateChanged(int state) {
		searchingList.loadHotKeys();
	}
}
