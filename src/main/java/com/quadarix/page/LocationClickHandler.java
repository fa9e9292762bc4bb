/*
 * On a location-view click, records flag 1000 and opens page 37; on recovery the watching page
 * reads the flag back to refocus the location view.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.everyOneWatching.EveryOneWatchingCallback;

class LocationClickHandler implements EveryOneWatchingCallback {
    final EveryOneWatchingPage page;

    LocationClickHandler(EveryOneWatchingPage page) {
        this.page = page;
    }

    @Override
    public void onAction() {
        NavController.putAttribute("everyone_click_flag", 1000);
        NavController.pushPage(37, null);
    }
}
