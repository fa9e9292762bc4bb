package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

/**
 * Routes program-list scroll events to the page. Only events 0 and 5 are handled; others are
 * ignored.
 */
class ItemEventHandler implements ScrollListener {
    final KidsAnimPage owner;

    ItemEventHandler(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onScroll(int ev, int selectedIndex) {

        switch (ev) {
            case 0: {
                // the program list gave up focus: hand it back to the menu
                if (owner.posterWall.getIsLostFocus()) {
                    owner.state = 0;
                    owner.posterWall.setFocus(false);
                    owner.setKidsFocus(true);
                    return;
                }
                return;
            }
            case 5: {
                // page changed
                owner.pageIndex = selectedIndex;
                // The page index is zero-based but displayed one-based: index 2 shows as page 3 of
                // pageCount.
                owner.updatePageNum(selectedIndex + 1, owner.pageCount);
                owner.loadPageData(selectedIndex);
                owner.requestPage(selectedIndex);
                return;
            }
        }
    }
}
