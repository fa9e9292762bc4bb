/*
 * Reacts to tag-list selections with code 5. It reads the focused banner from the category's list
 * page and decides whether the content area must be reloaded. The reload is requested by sending
 * message 8 to the page handler.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.helper.DataManager;
import com.quadarix.model.Banner;
import com.quadarix.model.ItemBounds;

class ItemSelectionHandler implements OnTagSelectListener {
    final ShortProgramListPage page;

    ItemSelectionHandler(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override // com.quadarix.baseView.OnTagSelectListener
    public void onTagSelected(int index, boolean isDown, ItemBounds bounds) {
        // Other index values are ignored.
        if (index == 5) {
            int i = this.page.tagListView.getView().getFocusIndex();
            // The focus index is used directly as a position in the category's list page, so the
            // two must stay aligned.
            Banner banner = (Banner) DataManager.getInstance().getListPage(this.page.category).items.get(i);
            // Mode 2 falls back to mode 1 on every code-5 selection, before the banner is
            // examined.
            if (this.page.collectMode == 2) {
                this.page.collectMode = 1;
                this.page.posterWall.setCollectMode(this.page.collectMode);
            }
            // Banners with count 2 or 6 never become currentItem. They only trigger a reload when
            // favourites are not shown and the current item is the favourites key.
            if (banner.count == 2 || banner.count == 6) {
                if (!this.page.collectShown) {
                    if (this.page.currentItem.image.equalsIgnoreCase("program_collect_old")) {
                        this.page.handler.sendEmptyMessage(8);
                    }
                }
            } else if (i + 1 != this.page.tagListView.getView().getCount() || this.page.currentItem == null || (this.page.currentItem.name == null ? banner.name != null : !this.page.currentItem.name.equals(banner.name))) {
                this.page.tagListView.showTagSelect();
                this.page.currentItem = banner;
                // No reload is requested while an MV plays on the mv_station item, or while
                // favourites are shown and the new item is a favourites key. Otherwise
                // collectShown is cleared before message 8 is sent.
                if ((!this.page.mvPlaying || !this.page.currentItem.image.equalsIgnoreCase("mv_station")) && (!this.page.collectShown || (!this.page.currentItem.image.equalsIgnoreCase("program_collect_old") && !this.page.currentItem.image.equalsIgnoreCase("mv_collect")))) {
                    this.page.collectShown = false;
                    this.page.handler.sendEmptyMessage(8);
                }
            }
        }
    }
}
