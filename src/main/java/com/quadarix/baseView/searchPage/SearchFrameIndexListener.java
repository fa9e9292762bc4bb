/*
 * Stores each reported index as the frame's page index, then asks the frame to update its page
 * indicator.
 */
package com.quadarix.baseView.searchPage;

class SearchFrameIndexListener implements IndexChangeListener {
    final SearchResultFrame frame;

    SearchFrameIndexListener(SearchResultFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onIndexChanged(int index) {
        this.frame.pageIndex = index;
        this.frame.updatePageIndicator();
    }
}
