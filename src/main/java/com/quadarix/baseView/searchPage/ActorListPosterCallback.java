/*
 * Routes each ResultListener reply to the actor poster list view: a non-null bounds moves the
 * focus frame onto that rectangle with 100 as the last argument, while a null bounds for index 1
 * or 3 turns the list one page back or forward.
 */
package com.quadarix.baseView.searchPage;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class ActorListPosterCallback implements ResultListener {
    final SearchResultActorListPosterLayoutView listView;

    ActorListPosterCallback(SearchResultActorListPosterLayoutView view) {
        listView = view;
    }

    @Override
    public void onResult(int index, ItemBounds bounds) {
        // Indices 0 and 2 have no page action, so a null bounds there does nothing; an index
        // outside 0 to 3 is ignored.
        if (index == 0 || index == 2) {
            if (bounds != null) {
                listView.animateFocusTo(bounds.x, bounds.y, bounds.width, bounds.height, 100);
            }
        } else if (index == 1) {
            if (bounds == null) {
                listView.prevPage(index);
            } else {
                listView.animateFocusTo(bounds.x, bounds.y, bounds.width, bounds.height, 100);
            }
        } else if (index == 3) {
            if (bounds == null) {
                listView.nextPage(index);
            } else {
                listView.animateFocusTo(bounds.x, bounds.y, bounds.width, bounds.height, 100);
            }
        }
    }
}
