/*
 * Load callback that refreshes the current activity through NavController when loading is done;
 * AppRecommendListView hands it to its background load.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.NavController;
import com.quadarix.model.LoadCallback;

class AppRecCallback implements LoadCallback {

    final AppRecommendListView owner;

    AppRecCallback(AppRecommendListView owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        NavController.refreshActivity();
    }

}
