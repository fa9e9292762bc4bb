/*
 * After the prompt fades out, advances to the next queued message and shows it. After the last
 * message, it empties the title and removes the icon and container backgrounds so nothing stays
 * visible.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class MessagePromptFadeOutListener
      implements Animation.AnimationListener
    {
        final MessagePromptView promptView;

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Example: with three messages, indices 0 and 1 advance and index 2 clears the prompt.
            if(promptView.currentIndex<promptView.dataList.size()-1){
            	
            	promptView.currentIndex++;
            	
            	promptView.showCurrent();
            }else{
            	
            	promptView.titleText.setText("");
                promptView.iconView.setBackgroundDrawable(null);
                promptView.container.setBackgroundDrawable(null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

    MessagePromptFadeOutListener(MessagePromptView messagePromptView)
        {
            promptView = messagePromptView;
        }
    }
