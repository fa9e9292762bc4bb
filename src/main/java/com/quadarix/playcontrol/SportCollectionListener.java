/*
 * Receives the result of the sport collection or court request started from onEnter and, on event
 * 2, loads the first returned ProgramItem into the owner. It checks the list and that item's
 * playList first. It then calls applyPlayInfo and setupPlayList in that order, so detailInfo and
 * sourceId are set before the lists are built.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

class SportCollectionListener implements StateCallback {
	final ShortVodPlayControl owner;

	SportCollectionListener(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int eventId) {
		// Other event ids are ignored.
		if (eventId == 2) {
			ArrayList successList = null;
			if (owner.playData.pageUrl.equals("sport_collection")) {
				successList = ContentRequestManager.getInstance().getSportCollectionList();
			} else if (owner.playData.pageUrl.equals("sport_court")) {
				successList = ContentRequestManager.getInstance().getSportCourtList();
			}
			// 判断播放条件是否满足
			if (successList == null || successList.size() == 0) {
				owner.retryType = 1;
				owner.showPlayError(true);
				return;
			}
			owner.currentInfo = (ProgramItem) successList.get(0);
			owner.episodeList = ((ProgramItem) successList.get(0)).playList;
			if(owner.episodeList==null ||  owner.episodeList.size()==0){
				owner.retryType = 1;
				owner.showPlayError(true);
				return;
			}
			if(!owner.playData.noPreview)
				owner.view.handleMessage(14,owner.playData);
			owner.applyPlayInfo((ProgramItem) successList.get(0));
			owner.setupPlayList();
		}
	}

}
