/*
 * Moves the tag focus indicator in HorizontalTagImageListView when a tag is selected in direction
 * 0 or 2. Other directions, and null bounds, change nothing.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemBounds;

class TagSelectListener implements OnTagSelectListener {
    final HorizontalTagImageListView view;

    TagSelectListener(HorizontalTagImageListView view) {
        this.view = view;
    }

    @Override
    public void onTagSelected(int direction, boolean extraFlag, ItemBounds itemBounds) {
        switch (direction) {
            case 0:
                if(itemBounds != null) {
                    // The selection marker is repositioned only when it is visible and extraFlag
                    // is set. The content style is then updated, and the focus slides horizontally
                    // to the item's x and width.
                    if (view.tagImageList.getSelectIsVisibility() &&  extraFlag) {
                        view.updateTagSelectPosition();
                    }
                    view.setContentTagSelectStyle(direction);
                    view.translateTagFocus(itemBounds.x, 0f, itemBounds.width, 0f);
                }
                return;
            case 2:
                if(itemBounds != null) {
                    if (view.tagImageList.getSelectIsVisibility() &&  extraFlag) {
                        view.updateTagSelectPosition();
                    }
                    view.setContentTagSelectStyle(direction);

                    view.translateTagFocus(itemBounds.x, 0f, itemBounds.width, 0f);
                }
                return;

            default:
                return;
        }
    }
}
