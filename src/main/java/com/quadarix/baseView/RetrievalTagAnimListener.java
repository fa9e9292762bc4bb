/*
 * End-of-animation handler for the retrieval tag list's focus move. It resets the animation
 * counter; then, if focus moved to another tag list, it updates the focus position, unfocuses the
 * previous list, and restores the new list's saved focus before focusing it.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class RetrievalTagAnimListener
      implements Animation.AnimationListener
    {
        final RetrievalTagListView tagListView;

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Reset first, so the key listener's animationCount == 0 check passes again.
            tagListView.animationCount = 0;
            VerticalTagListView oldTagListView = null;
            // Equal indices mean focus stayed on the same list, so nothing is refocused.
            if(tagListView.focusIndex != tagListView.lastFocusIndex)
            {
                tagListView.setTagListFocusPos(true);
                oldTagListView = (VerticalTagListView)tagListView.tagItems.get(tagListView.lastFocusIndex);
                oldTagListView.setFocus(false);
                VerticalTagListView newTagListView = (VerticalTagListView)tagListView.tagItems.get(tagListView.focusIndex);
                newTagListView.getView().toggleSavedFocus(true);
                newTagListView.setFocus(true);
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

    RetrievalTagAnimListener(RetrievalTagListView retrievalTagListView)
        {
            tagListView = retrievalTagListView;
        }
    }
