/*
 * Once channel data loads, caches the province list, rebuilds the channel lists and marks the view
 * shown. The state value is ignored.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateCallback;

class LiveChannelLoadListener implements StateCallback {
    final SettingLocalLiveChannelView view;

    LiveChannelLoadListener(SettingLocalLiveChannelView v) {
        view = v;
    }

    @Override
    public void onStateChanged(int state) {
        view.provinceData = view.channelManager.getProvinces();
        view.updateChannels();
        view.isShown = true;
    }
}
