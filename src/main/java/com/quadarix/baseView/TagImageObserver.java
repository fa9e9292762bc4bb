/*
 * Data-set observer that calls TagImageListView.reload each time its adapter reports a change.
 */
package com.quadarix.baseView;

import android.database.DataSetObserver;

/**
 * 纵向列表的数据监听
 *
 */
class TagImageObserver extends DataSetObserver {
    final TagImageListView view;

    TagImageObserver(TagImageListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.reload();
    }
}
