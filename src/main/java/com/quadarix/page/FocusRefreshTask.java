/*
 * Settles focus after a restore. Focus moves from the kids menu to the poster wall in two cases:
 * when the grid focus is at or past contentIndex with left flag 1 on a non-collect item, or when
 * the collect list has data.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class FocusRefreshTask implements Callback {
    final KidsAnimPage owner;

    FocusRefreshTask(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onComplete() {
        if (owner.kidsGridView.getFocusIndex() >= owner.contentIndex) {
            if (owner.restoreState.left == 1) {
                if (owner.currentItem.count != -1) {
                    owner.setKidsFocus(false);
                    owner.posterWall.setFocus(true);
                }
            }
        }
        // count -1 is the collect list. If it is empty, event 0 is replayed; otherwise focus
        // moves into the list.
        if (owner.currentItem.count == -1) {
            owner.loadCachedList();
            if (owner.dataList.size() == 0) {
                owner.posterListener.onScroll(0, 0);
            } else {
                owner.setKidsFocus(false);
                owner.posterWall.setFocus(true);
            }
        }
        // Cleared last, so ProgramDataCallback then treats later loads as plain page updates
        // rather than restores.
        owner.restoreState = null;
    }
}
