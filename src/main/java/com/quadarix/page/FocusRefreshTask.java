package com.quadarix.page;

import com.quadarix.model.Callback;

/**
 * Restores focus after the page rebuilds. savedState must be non-null when the focus index reaches
 * fixedCategoryCount.
 */
class FocusRefreshTask implements Callback {
    final KidsAnimPage owner;

    FocusRefreshTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        if (owner.categoryListView.getFocusIndex() >= owner.fixedCategoryCount) {
            if (owner.savedState.focusArea == 1) {
                if (owner.currentCategory.itemType != -1) {
                    owner.setMenuFocus(false);
                    owner.programListView.setFocus(true);
                }
            }
        }
        // itemType -1 is the collect list. If it is empty, event 0 is replayed; otherwise focus
        // moves into the list.
        if (owner.currentCategory.itemType == -1) {
            owner.loadCollectList();
            if (owner.collectList.size() == 0) {
                owner.scrollListener.onScroll(0, 0);
            } else {
                owner.setMenuFocus(false);
                owner.programListView.setFocus(true);
            }
        }
        // Cleared so the saved state is applied only once.
        owner.savedState = null;
    }
}
