/*
 * Selection listener for the retrieval tag list that treats newIndex as a code. Codes 1 and 3 with
 * bounds animate the focus between the bounds' Y values. Code 1 without bounds forwards the key to
 * keyEventCallback only when no animation is running, and code 4 forwards it whenever a callback
 * is set.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.SelectionListener;
import com.quadarix.model.ItemBounds;

class RetrievalTagListener
      implements SelectionListener
    {
        final RetrievalTagListView tagListView;

        @Override
        public void onItemChanged(int oldIndex, int newIndex, ItemBounds bounds)
        {
            switch(newIndex)
            {
            case 1:
                if(bounds == null)
                {
                    // Forwarded only when the focused tag list's view and this list both report no
                    // running animation.
                    if(tagListView.keyEventCallback != null && !((VerticalTagListView)tagListView.tagItems.get(tagListView.focusIndex)).getView().getAnimationRunning() && tagListView.animationCount == 0)
                        tagListView.keyEventCallback.onResult(newIndex, null);
                    return;
                }
                tagListView.startFocusAnimation(0.0F, bounds.fromY, 0.0F, bounds.toY);
                break;
            case 3:
                if(bounds != null)
                    tagListView.startFocusAnimation(0.0F, bounds.fromY, 0.0F, bounds.toY);
                break;
            case 4:
                if(tagListView.keyEventCallback != null)
                    tagListView.keyEventCallback.onResult(newIndex, null);
                break;
            default:
                break;
            }
            // Runs for every code except code 1 without bounds, which returns early.
            tagListView.updateItemLayout(oldIndex, false);
        }

    RetrievalTagListener(RetrievalTagListView retrievalTagListView)
        {
            tagListView = retrievalTagListView;
        }
    }
