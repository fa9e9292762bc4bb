/*
 * When a state callback reports 2 and LiveView reports itself visible, which is any state but
 * STATE_FULL, the search panel's channel list is reloaded; other calls do nothing.
 */
package com.quadarix.live.horizontal;

import android.view.View;

import com.quadarix.helper.StateCallback;

class RefreshCallback implements StateCallback {
    final LiveChannelNavigator owner;

    RefreshCallback(LiveChannelNavigator navigator) {
        owner = navigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state && owner.view.getVisibility() == View.VISIBLE) {
            owner.view.searchPanel.refreshChannelList();
        }
    }
}
