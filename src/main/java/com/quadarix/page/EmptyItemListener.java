/*
 * Accepts tag-selection callbacks for the watching page; every case, including 0 and 1, returns
 * without acting.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.model.ItemBounds;

class EmptyItemListener implements OnTagSelectListener {
    final EveryOneWatchingPage page;

    EmptyItemListener(EveryOneWatchingPage page) {
        this.page = page;
    }

    @Override
    public void onTagSelected(int selected, boolean isLeft, ItemBounds item) {
        switch (selected) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
