package com.quadarix.baseView;

import com.quadarix.baseView.weibo.OnTimelineIndexListener;

/**
 * Forwards timeline index changes to the WeiboExhibitionView held by its WeiboDataListener, so the
 * container scrolls with the selection.
 */
class WeiboItemClickListener implements OnTimelineIndexListener {
    final WeiboDataListener task;

    WeiboItemClickListener(WeiboDataListener task) {
        this.task = task;
    }

    @Override
    public void onIndexChanged(int currentIndex) {
        WeiboExhibitionView.updateScrollOf(task.host, currentIndex);
    }
}
