/*
 * Turns the direction code and bounds that a poster wall reports into actions on the owning poster
 * view. Non-null bounds mean a move inside the page: list focus is dropped, the focus frame is
 * animated over 30 ms from the bounds' from point to its to point, and focus is restored. Null
 * bounds mean the wall's edge was reached: on the paging axis the owner pages backward or forward,
 * and on the other axis pageListener is told with page -1.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class WallEventHandler implements ResultListener {
    final EveryOneWatchingPosterLayoutView owner;

    WallEventHandler(EveryOneWatchingPosterLayoutView view) {
        owner = view;
    }

    @Override
    public final void onResult(int direction, ItemBounds bounds) {
        // With vertical paging, codes 1 and 3 change pages and codes 0 and 2 are reported;
        // horizontal paging uses 0 and 2 for pages and reports 1 and 3.
        if (owner.verticalMove) {
            switch (direction) {
                // Codes outside 0 to 3 animate straight away and expect non-null bounds.
                default:
                    owner.setListFocus(false);
                    owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                    owner.setListFocus(true);
                    break;
                case 0:
                case 2:
                    if (bounds == null) {
                        if (owner.pageListener != null)
                            owner.pageListener.onItemSelected(direction, -1);
                        break;
                    }
                    owner.setListFocus(false);
                    owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                    owner.setListFocus(true);
                    break;
                case 1:
                    if (bounds == null) {
                        owner.movePageBackward(direction);
                    } else {
                        owner.setListFocus(false);
                        owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                        owner.setListFocus(true);
                        break;
                    }
                    // After a backward attempt, layout type 3 hides the frames when the focus
                    // lands on an empty history slot.
                    if ((owner.layoutType == 3) && (owner.getIsResetFocusSelect()))
                        owner.setFocusImageVisible(false);
                    break;
                case 3:
                    if (bounds == null) {
                        owner.moveToNextPage(direction);
                    } else {
                        owner.setListFocus(false);
                        owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                        owner.setListFocus(true);
                        break;
                    }
                    // moveToNextPage may already have advanced pageIndex, so this test sees the
                    // new page; on the last page, or in layout type 3, the frames are hidden when
                    // getIsResetFocusSelect finds no item under the focus.
                    if (((owner.pageIndex + 1 == owner.pageCount) || (owner.layoutType == 3)) && (owner.getIsResetFocusSelect()))
                        owner.setFocusImageVisible(false);
                    break;
            }
        } else {
            switch (direction) {
                default:
                    owner.setListFocus(false);
                    owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                    owner.setListFocus(true);
                    break;
                case 1:
                case 3:
                    if (bounds == null) {
                        if (owner.pageListener != null)
                            owner.pageListener.onItemSelected(direction, -1);
                    } else {
                        owner.setListFocus(false);
                        owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                        owner.setListFocus(true);
                        break;
                    }
                    break;
                case 0:
                    if (bounds == null) {
                        owner.movePageBackward(direction);
                    } else {
                        owner.setListFocus(false);
                        owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                        owner.setListFocus(true);
                        break;
                    }
                    break;
                case 2:
                    if (bounds == null) {
                        owner.moveToNextPage(direction);
                    } else {
                        owner.setListFocus(false);
                        owner.animateFocusTo(bounds.fromX, bounds.fromY, bounds.toX, bounds.toY, 30);
                        owner.setListFocus(true);
                        break;
                    }
                    // Horizontal forward paging hides the frames only on the last page.
                    if ((owner.pageIndex + 1 == owner.pageCount) && (owner.getIsResetFocusSelect()))
                        owner.setFocusImageVisible(false);
                    break;
            }
        }
    }
}
