/*
 * Runs when showAlert's countdown completes and makes the alert text invisible, keeping its layout
 * space.
 */
package com.quadarix.i.player;

import android.view.View;

import com.quadarix.model.Callback;

class AlertHideListener implements Callback {
    final DanmuViewManager owner;

    AlertHideListener(DanmuViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onComplete() {
        owner.alertText.setVisibility(View.INVISIBLE);
    }
}
