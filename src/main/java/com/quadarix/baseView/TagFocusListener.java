/*
 * Completion callback that gives the tag image list focus, realigns the tag selection, and
 * notifies the view's callback with direction 5 and no bounds.
 */
package com.quadarix.baseView;

import com.quadarix.model.Callback;

class TagFocusListener implements Callback {
    final HorizontalTagImageListView view;

    TagFocusListener(HorizontalTagImageListView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        this.view.tagImageList.setFocus(true);
        this.view.updateTagSelectPosition();
        if (this.view.callBack != null) {
            this.view.callBack.onTagSelected(5, false, null);
        }
    }
}
