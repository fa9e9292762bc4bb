/*
 * Forwards album view events to CloudPage: a focused item is drawn by the picture view, clearing
 * the collection returns focus to the album view, and edge hits are ignored.
 */
package com.quadarix.page;

import com.quadarix.baseView.cloud.CollectListener;

class CloudAlbumPickListener implements CollectListener {

	final CloudPage page;
	
    CloudAlbumPickListener(CloudPage page) {
        this.page = page;
    }

    @Override
    public void onEdgeReached(boolean isLeftEdge) {
    	
    }
    
	@Override
	public void onItemFocused(com.baidu.a.d data){
		page.picShow.setPicByInfo(data);
	}
    @Override
    public void onCollectCleared() {
    	page.albumView.setFocus(true);
    }
  }
