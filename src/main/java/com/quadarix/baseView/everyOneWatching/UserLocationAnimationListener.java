/*
 * Ties the user location marker to its icon's entrance animation: the whole marker turns opaque
 * and its text is hidden when the animation starts, and the text appears again only when it ends.
 */
package com.quadarix.baseView.everyOneWatching;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.helper.CommonUtil;

class UserLocationAnimationListener implements Animation.AnimationListener {

    final UserLocationView userLocationView;

    UserLocationAnimationListener(UserLocationView owner) {
        userLocationView = owner;
    }

    public void onAnimationEnd(Animation animation) {
        userLocationView.locationText.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        CommonUtil.setViewAlpha(userLocationView, 1.0F);
        userLocationView.locationText.setVisibility(View.INVISIBLE);
    }
}
