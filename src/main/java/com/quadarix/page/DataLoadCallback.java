/*
 * Relays a load result to the history page: state 2 loads the song page, and any other state shows
 * the empty hint with code 3.
 */
package com.quadarix.page;

class DataLoadCallback implements com.quadarix.helper.StateCallback {
    final KidsHistoryPage page;
    
    DataLoadCallback(KidsHistoryPage parent) {
        page = parent;
    }
    
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            page.loadSongPage();
        } else {
            page.showEmptyHint(true, 3);
        }
    }
}
