/*
 * Closes the garden view for KidsMainView: hides it if present, then calls
 * NavController.backToCategory in either case.
 */
package com.quadarix.kids;

import android.view.View;

import com.quadarix.app.NavController;

class KidsGardenCallbackImpl implements GardenCallback {
    final KidsMainView view;
    KidsGardenCallbackImpl(KidsMainView view) {
	this.view = view;
    }

    @Override
    public void onClose() {
	if (view.gardenView != null) {
	    view.gardenView.setVisibility(View.GONE);
	}

	NavController.backToCategory();
    }
}
