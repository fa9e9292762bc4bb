/*
 * Completion callback that sets the poster view's switchState back to 0.
 */
package com.quadarix.baseView;

import com.quadarix.model.Callback;

class PosterResetFocusListener implements Callback {
    final ListPosterLayoutView view;

    PosterResetFocusListener(ListPosterLayoutView view) {
        this.view = view;
    }


    @Override
    public void onComplete() {
        this.view.switchState = 0;
    }
}
