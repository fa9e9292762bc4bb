/*
 * Completes the kids home load for KidsHomePage. It clears both the loading flag and the
 * navigation flag for every state. On state 2 it reads the home list and builds the home view only
 * if that list is not null.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class KidsHomeLoadCallback implements StateCallback {
    final KidsHomePage view;

    KidsHomeLoadCallback(KidsHomePage view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(int state) {
        view.loading = false;
        NavController.setFlag(false);
        if (2 == state) {
            view.kidHomeData = KidParserHelper.getInstance().getHomeList();
            if (view.kidHomeData != null) {
                view.createHomeView();
            }
        }
    }
}
