/*
 * On completion, focuses the VerticalTagImageView's list, repositions its tag arrow and, when a
 * callback is set, reports tag event 5 with no bounds.
 */
package com.quadarix.baseView;

import com.quadarix.model.Callback;

/**
 * 纵向列表的焦点回调
 *
 */
class VerticalTagFocusListener implements Callback {
    final VerticalTagImageView view;

    VerticalTagFocusListener(VerticalTagImageView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        view.list.setFocus(true);
        view.setTagArrowPos(true);
        view.updateArrowPosition();
        if (view.callBack != null) view.callBack.onTagSelected(5, false, null);
    }
}
