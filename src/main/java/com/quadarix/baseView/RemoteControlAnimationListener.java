/*
 * When a panel move animation in RemoteControlView ends, starts the view's countdown timer with
 * 500 and its page data. Start and repeat events are ignored.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class RemoteControlAnimationListener implements Animation.AnimationListener {
    final RemoteControlView view;

    RemoteControlAnimationListener(RemoteControlView v) {
        view = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.callback.start(500, view.pageData);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
