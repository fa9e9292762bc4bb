/*
 * For tag events 1 and 3 that carry bounds, animates the VerticalTagImageView's tag focus to the
 * item's top and bottom shifted down by 4; other types and null bounds do nothing.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemBounds;

/**
 * 纵向列表的选中标签的监听
 *
 */
class VerticalTagSelectListener implements OnTagSelectListener {
    final VerticalTagImageView view;

    VerticalTagSelectListener(VerticalTagImageView view) {
        super();
        this.view = view;
    }

    @Override
    public void onTagSelected(int type, boolean isEnter, ItemBounds bounds) {
        switch (type) {
            case 1:
                if (bounds != null) {
                    view.list.getSelectIsVisibility();
                    // E.g. bounds top 100 and bottom 160 animate to 104 and 164, with both x
                    // arguments fixed at 0.
                    view.animateTagFocus(0.0F, bounds.top + 4, 0.0F, bounds.bottom + 4);
                }
                break;
            case 3:
                if (bounds != null) {
                    view.list.getSelectIsVisibility();
                    view.animateTagFocus(0.0F, bounds.top + 4, 0.0F, bounds.bottom + 4);
                }
                break;
            default:
                break;
        }
    }
}
