/*
 * Handles a loader state change for a KidsMusicHomeView: on state 2 it reads the total info for
 * the owner's recData name, and if its positionX is at least 1 it stores getProgramDetail with 1
 * in recCursor and calls showRecList; other states are ignored.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class MusicRecDataCallback implements StateCallback {
	MusicRecDataCallback(KidsMusicHomeView instance){
		owner = instance;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			KidParserHelper helper = KidParserHelper.getInstance();
			owner.recPlaylist = helper.getTotalInfo(owner.recData.name);
			if (1 <= owner.recPlaylist.positionX) {
				owner.recCursor = helper.getProgramDetail(owner.recData.name, 1);
				owner.showRecList();
			}
		}
	}
	
    final KidsMusicHomeView owner;
}
