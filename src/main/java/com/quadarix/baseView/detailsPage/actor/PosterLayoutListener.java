/*
 * Moves the owner's focus frame to the bounds of a laid-out poster. In modes 0 and 1 the event is
 * read first: with null bounds, events 0 and 2 report index -1 to the event listener, and events 1
 * and 3 go to onItemLoaded and onItemRemoved. With bounds present, events 1 and 3 also report -1
 * before the frame moves. Every mode ends in the same frame animation whenever bounds exist.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class PosterLayoutListener implements ResultListener {

    final RelevancePosterLayoutView owner;

    PosterLayoutListener(RelevancePosterLayoutView v) {
        this.owner=v;
    }

    @Override
    public void onResult(int event, ItemBounds bounds) {
        int index = this.owner.currentIndex;
        // The event switch runs only in modes 0 and 1. Other modes go straight to the frame move
        // when bounds are present.
        if (owner.mode == 0 || owner.mode == 1) {
            switch (event) {

                case 0:
                case 2:
                    if (bounds == null) {
                        if (owner.eventListener != null) {
                            owner.eventListener.onEvent(event, -1);
                        }
                        return;
                    }
                    break;

                case 1:
                    if (bounds == null){
                        RelevancePosterLayoutView.onItemLoaded(owner,event);
                        return ;
                    }
                    if (owner.eventListener != null) {
                        owner.eventListener.onEvent(event, -1);
                    }
                    break;

                case 3:
                    if (bounds == null){
                        RelevancePosterLayoutView.onItemRemoved(owner,event);
                        // When the removed position is the last one, the reset-focus flag is
                        // cleared; for example, currentIndex 4 with totalCount 5.
                        if (owner.currentIndex + 1 == owner.totalCount
                                && owner.getIsResetFocusSelect()) {
                            RelevancePosterLayoutView.setResetFocusSelect(owner, false);
                        }
                        return ;
                    }
                    if (owner.eventListener != null) {
                        owner.eventListener.onEvent(event, -1);
                    }
                    break;

                default:
                    break;
            }
        }

        // Without bounds there is nothing to move the frame to.
        if (bounds == null) {
            return;
        }

        // List focus is off only while animateTo is called and is back on when onResult returns.
        owner.setListFocus(false);
        owner.animateTo(bounds.left, bounds.top, bounds.right, bounds.bottom, 100);
        owner.setListFocus(true);
    }
}
