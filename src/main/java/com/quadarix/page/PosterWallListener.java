/*
 * Reacts to the poster wall's scroll reports. In edit mode it moves focus between the wall and the
 * edit bar; otherwise it changes page.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

class PosterWallListener implements ScrollListener {
    final SongCollectListPage owner;

    PosterWallListener(SongCollectListPage songCollectListPage) {
        this.owner = songCollectListPage;
    }

    @Override
    public void onScroll(int direction, int extra) {
        switch (direction) {
            case 1:
                if (direction == 1 && this.owner.collectMode == 2) {
                    this.owner.editView.setFocus(false);
                    this.owner.posterWall.setFocus(true);
                    break;
                }
                // falls through when not in edit mode
            case 3:
                if (direction == 3 && this.owner.collectMode == 2) {
                    this.owner.editView.setFocus(true);
                    this.owner.posterWall.setFocus(false);
                    break;
                }
                // falls through when not in edit mode
            case 5:
                // extra is the zero-based target page and is ignored outside [0, pageCount); for
                // pageCount 3 and extra 2 the counter reads 3/3. refreshList runs after loadPage,
                // so the wall ends up showing that page's slice of the reserve list.
                if (extra >= 0 && extra < this.owner.pageCount) {
                    this.owner.currentPage = extra;
                    this.owner.updatePaging(this.owner.currentPage + 1, this.owner.pageCount);
                    this.owner.loadPage(extra);
                    this.owner.refreshList();
                }
                break;
            default:
                break;
        }
    }
}
