package com.quadarix.baseView.account;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the syncing image and text while the syncing animation runs and hides them when it ends.
 */
class ContainerStatus implements Animation.AnimationListener {

    final HistoryAccountView view;

    ContainerStatus(HistoryAccountView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.syncingImage.setVisibility(View.VISIBLE);
        view.syncingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.syncingImage.setVisibility(View.INVISIBLE);
        view.syncingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
