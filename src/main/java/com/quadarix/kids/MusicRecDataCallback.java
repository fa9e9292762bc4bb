package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidsParserHelper;

class MusicRecDataCallback implements StateCallback {
	MusicRecDataCallback(KidsMusicHomeView instance){
		owner = instance;
	}
	
	@Override
	public void onStateChanged(int state) {
		// Reacts only to state 2. The list is shown only when the playlist has at least one entry,
		// after fetching the detail at index 1.
		if (2 == state) {
			KidsParserHelper helper = KidsParserHelper.getInstance();
			owner.recPlaylist = helper.onTextSelected(owner.recData.key);
			if (1 <= owner.recPlaylist.total) {
				owner.recCursor = helper.getProgramDetail(owner.recData.key, 1);
				owner.showRecList();
			}
		}
	}
	
    final KidsMusicHomeView owner;
}
