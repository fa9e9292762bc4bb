/*
 * Runs when the album request reaches state 2. It fills in defaults on the page's PageInfo and, if
 * the album list is not empty, binds pauseView to it with the album click listener.
 */
package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

/**
 * Data listener for picture album loading.
 * 图片相册数据监听器
 *
 * <p>Initializes the pause view with album data when loading completes.</p>
 */
class PictureAlbumDataListener implements StateCallback {
    final PicStorePage page;

    PictureAlbumDataListener(PicStorePage picStorePage) {
        page = picStorePage;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            // An empty title becomes "sports" before the bind, so bindData does not receive an
            // empty title.
            if (page.pageData.title.length() == 0) {
                page.pageData.title = "sports";
            }
            page.pageData.pageUrl = "pictureAlbum";
            ArrayList photos = ContentRequestManager.getInstance().getPicAlbumList();
            if (photos.size() > 0) {
                page.pauseView.bindData(page.pageData, page.albumClickListener, "pictureAlbum");
            }
        }
    }
}
