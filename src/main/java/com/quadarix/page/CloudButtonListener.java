/*
 * Handles the buttons of CloudPage's account-mismatch dialog: only index 0 reacts, storing the
 * shared AuthManager in the page and requesting Qcode info, whose reply CloudRootLoadCallback
 * turns into a dialog and a delayed token request.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.AuthManager;
import com.quadarix.app.NavController;

class CloudButtonListener implements IndexListener {

    final CloudPage page;

    CloudButtonListener(CloudPage page) {
        this.page = page;
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        if (selectedIndex != 0)
        	return;
        if (selectedIndex == 0){
            page.cloudHelper = AuthManager.getInstance(NavController.getContext());
            page.cloudHelper.requestQcodeInfo(new CloudRootLoadCallback(this));
        }
    }
}
