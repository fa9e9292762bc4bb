/*
 * On refresh, reads the selected program item from the album view's short-video list and, when one
 * exists, posts it to that view's handler as message 1.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

/**
 * 演员专辑界面的刷新监听
 *
 */
class ActorAlbumSelectListener implements RefreshCallback {
    final ActorAlbumScrollView scrollView;

    ActorAlbumSelectListener(ActorAlbumScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void onRefresh() {
        ProgramItem item = this.scrollView.shortVideoList.getSelectProgramItem();
        if (item != null) {
            this.scrollView.handler.sendMessage(this.scrollView.handler.obtainMessage(1, item));
        }

    }
}
