/*
 * Reloads the owning history page's song list when a collection request reports back, whatever the
 * state.
 */
package com.quadarix.page;

class RefreshAfterCollectCallback implements com.quadarix.helper.StateCallback {
    final KidsSongCollectListener parent;
    
    RefreshAfterCollectCallback(KidsSongCollectListener parentListener) {
        parent = parentListener;
    }
    
    @Override
    public void onStateChanged(int state) {
        parent.page.loadSongPage();
    }
}
