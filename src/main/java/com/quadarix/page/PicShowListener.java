package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.sport.SportCallback;

import java.util.ArrayList;

/**
 * PicShow callback listener for picture store.
 * 赛事图库显示回调
 *
 * <p>Handles picture show data refresh and visibility.</p>
 */
class PicShowListener implements SportCallback {
    final PicStorePage page;

    PicShowListener(PicStorePage picStorePage) {
        page = picStorePage;
    }

    @Override
    public void refresh() {
        // GONE also frees the grid's layout space, and key routing then skips it because it is no
        // longer VISIBLE.
        page.picShow.setVisibility(View.GONE);
    }

    @Override
    public void onDataChanged(ArrayList items, int totalCount) {
    }
}
