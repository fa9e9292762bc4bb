/*
 * Relays scroll position changes to ActorAlbumView.updatePageNum, which draws the page counter;
 * init registers it on the scroll view.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.baseView.ScrollPositionListener;

class PageNumListener implements ScrollPositionListener {

    final ActorAlbumView owner;

    PageNumListener(ActorAlbumView v) {
        this.owner = v;
    }

    @Override
    public void onPositionChanged(int pageIndex, int totalNum) {
        owner.updatePageNum(pageIndex, totalNum);
    }
}
