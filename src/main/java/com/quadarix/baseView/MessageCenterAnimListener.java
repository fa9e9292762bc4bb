/*
 * Animation listener shared by the message center's focus and page animations; when one ends it
 * re-places the focus background, highlights the focused item again and clears the view's running
 * flag.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class MessageCenterAnimListener
      implements Animation.AnimationListener
    {
        final MessageCenterView centerView;

        @Override
        public void onAnimationEnd(Animation animation)
        {
            centerView.updateFocusPosition();
            centerView.setItemFoucs(true);
            // Cleared last, so getAnimationRunning reports false only after focus is restored.
            centerView.animationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

    MessageCenterAnimListener(MessageCenterView messageCenterView)
        {
            centerView = messageCenterView;
        }
    }
