package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailDataListener;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.PageInfo;

/** Handles episode picks in the episode list. */
class EpisodeClickListener implements DetailDataListener {
    final AllDetailPageActivity owner;

    EpisodeClickListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onRefresh() {
        // Returns focus management to the left view.
        owner.isFocusOnLeft = true;
        owner.leftView.setFocusManage(true);
    }

    /**
     * Shows the picked episode's number on the left view and plays it.
     *
     * @param episodeInfo
     *            the picked episode
     */
    @Override
    public void onDataLoaded(ItemMeta episodeInfo) {
        // description is used both as the label and as currentPlayIndex, which other listeners
        // parse as an integer.
        owner.leftView.setSummary(episodeInfo.description);
        owner.currentPlayIndex = episodeInfo.description;
        PageInfo playParams = new PageInfo();
        playParams.cover = episodeInfo.id;
        playParams.title = owner.contentType;
        playParams.desc = owner.detailInfo.imgUrl;
        playParams.category = owner.detailInfo.episode;
        playParams.url = owner.detailInfo.sid;
        owner.launchPlayer(8, playParams);
        // Page state is copied to the left view after the player launch is requested.
        owner.leftView.pageState = owner.pageState;
    }
}
