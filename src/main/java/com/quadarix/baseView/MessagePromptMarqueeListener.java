/*
 * Runs when the title reports its marquee is over, starting the shared fade-out on the container,
 * title and icon; the start offset set in showCurrent delays the visible fade.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.ActionCallback;

class MessagePromptMarqueeListener
      implements ActionCallback
    {
        final MessagePromptView promptView;

        @Override
        public void onAction()
        {
            promptView.container.startAnimation(promptView.fadeOutAnimation);
            promptView.titleText.startAnimation(promptView.fadeOutAnimation);
            promptView.iconView.startAnimation(promptView.fadeOutAnimation);
        }

    MessagePromptMarqueeListener(MessagePromptView messagePromptView)
        {
            promptView = messagePromptView;
        }
    }
