package com.quadarix.page;

import android.view.View;

import com.quadarix.model.Callback;

/**
 * Hide callback listener for auto hide.
 * 自动隐藏回调
 *
 * <p>Hides the pause view when the hide timer completes.</p>
 */
class PicStoreHideListener implements Callback {
    final PicStorePage page;

    PicStoreHideListener(PicStorePage picStorePage) {
        page = picStorePage;
    }

    @Override
    public void onComplete() {
        // The timer is stopped before hiding; nameView and pauseRequested are left as they are.
        page.scheduleHide(false);
        page.pauseView.setVisibility(View.INVISIBLE);
    }
}
