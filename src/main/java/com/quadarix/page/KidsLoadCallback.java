/*
 * Ends the kids channel load: clears the page's loading flag for any state and, on state 2, shows
 * the kids view when parsed channel data exists.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class KidsLoadCallback implements StateCallback {
    final KidsPage owner;

    KidsLoadCallback(KidsPage page) {
        owner = page;
    }

    @Override
    public void onStateChanged(int state) {
        owner.loading = false;
        if (2 == state) {
            owner.kidsChannelData = KidParserHelper.getInstance().getLiveChannels();
            if (owner.kidsChannelData != null) {
                owner.showKidsView();
            }
        }
    }
}
