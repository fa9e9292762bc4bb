/*
 * When run, releases the controller's player if one exists, then brings the prompt view to the
 * front and shows it.
 */
package com.quadarix.kids;

import android.view.View;

class KidsReadyListener implements KidsCallback {
    final KidsMainView view;
    KidsReadyListener(KidsMainView view) {
	this.view = view;
    }

    @Override
    public void run() {
	if (view.adapter != null) {
	    view.adapter.releasePlayer();
	}
	view.bringChildToFront(view.promptView);
	view.promptView.setVisibility(View.VISIBLE);
    }
}
