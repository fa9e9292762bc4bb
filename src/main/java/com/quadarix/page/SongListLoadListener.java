/*
 * Receives the load result for the collect list. It hides the loading spinner for every state but
 * re-renders only on state 2, so other states leave the wall as it was.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateCallback;

class SongListLoadListener implements StateCallback {
    final SongCollectListPage owner;

    SongListLoadListener(SongCollectListPage songCollectListPage) {
        this.owner = songCollectListPage;
    }

    @Override
    public void onStateChanged(int state) {
        if (this.owner.loadingView != null && this.owner.loadingView.getVisibility() == View.VISIBLE) {
            this.owner.loadingView.setVisibility(View.INVISIBLE);
        }
        if (state == 2) {
            this.owner.refreshList();
        }
    }
}
