/*
 * When the prompt's fade-in ends, hands the title the view's marquee-over callback and gives the
 * title focus; that callback later starts the fade-out.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class MessagePromptFadeInListener
      implements Animation.AnimationListener
    {
        final MessagePromptView promptView;

        @Override
        public void onAnimationEnd(Animation animation)
        {
            promptView.titleText.setMarqueeOver(promptView.marqueeOverListener);
            promptView.titleText.setFocus(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

    MessagePromptFadeInListener(MessagePromptView messagePromptView)
        {
            promptView = messagePromptView;
        }
    }
