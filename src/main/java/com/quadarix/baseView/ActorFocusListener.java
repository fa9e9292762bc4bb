/*
 * Moves focus inside an ActorAlbumScrollView according to a result code. Codes 0 and 2 animate the
 * focus frame to the given bounds, switching the poster wall's focus off and back on around the
 * move. Code 1 focuses the poster list and scrolls toward it, or scrolls by minus the final Y when
 * there is no list. Code 3 focuses the short video list and scrolls relative to the news view.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class ActorFocusListener implements ResultListener {
    final ActorAlbumScrollView view;

    ActorFocusListener(ActorAlbumScrollView v) {
        view = v;
    }

    @Override
    public void onResult(int ret, ItemBounds bounds) {
        int crop;
        if ((ret == 0) || (ret == 2)) {
            if (bounds != null) {
                view.posterWall.setFocus(false);
                view.animateFocusTo(bounds.left, bounds.top, bounds.right, bounds.bottom, 30);
                view.posterWall.setFocus(true);
            }
        } else if (ret == 1) {
            if (view.posterList != null) {
                view.setExtraVieoFocus(false);
                view.focusedView = view.posterList;
                view.posterList.setFocus(true);

                // Worked example: top 400, scale 1.5 and final Y 300 give 400 + 22 - 300 = 122,
                // because 22.5 truncates to 22.
                crop = view.posterList.getTop() + (int) (15.0F * ViewScaler.scale) - view.scroller.getFinalY();
                view.scrollByDelta(crop);
            } else {
                int delta = -view.scroller.getFinalY();
                view.scrollByDelta(delta);
            }
        } else if (ret == 3) {
            if (view.shortVideoList != null) {
                view.focusedView = view.shortVideoList;
                view.shortVideoList.setFocus(true);
                view.setExtraVieoFocus(false);

                crop = view.latestNewsView.getTop() - (int) (10.0F * ViewScaler.scale) - view.scroller.getFinalY();
                view.scrollByDelta(crop);
            }
        }
    }
}
