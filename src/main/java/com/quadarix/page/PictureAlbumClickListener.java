/*
 * Handles an album item chosen at an index. When the selection is accepted, it loads the current
 * album list into picShow and shows the chosen picture with the page title. It restarts the hide
 * timer if pauseView is still visible.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ItemSelectionCallback;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.model.MediaTag;

import java.util.ArrayList;

/**
 * Picture album click listener for pause view.
 * 图片相册点击监听器
 *
 * <p>Handles album selection with state checks at pause time.</p>
 */
class PictureAlbumClickListener implements ItemSelectionCallback {
    final PicStorePage page;

    PictureAlbumClickListener(PicStorePage picStorePage) {
        page = picStorePage;
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    public void onItemSelectedAt(Object item, int index) {
        // Accepts the selection unless pauseView is invisible without an OK request. When the
        // timer hides the view, pauseRequested is false, so selections are ignored.
        if (page.pauseView.getVisibility() != View.INVISIBLE || page.pauseRequested) {
            ArrayList photos = ContentRequestManager.getInstance().getPicAlbumList();
            if (photos == null) {
                return;
            }
            page.picShow.setPicturealbumList(photos);
            page.picShow.showPoster((MediaTag) photos.get(index), index, page.pageData.title);
            if (page.pauseView.getVisibility() == View.VISIBLE) {
                page.scheduleHide(true);
            }
        }
    }
}
