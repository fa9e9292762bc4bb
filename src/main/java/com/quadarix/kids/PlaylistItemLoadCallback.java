/*
 * Completes nextItem's foreground page load. On state 2 it builds a shuffled list from the fetched
 * page, makes it current, caches it under page.total minus one and asks the home view to select
 * again. pendingLoad is cleared in every state so nextItem stops returning null.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

class PlaylistItemLoadCallback implements StateCallback {
	final KidsMusicPlaylist owner;

	PlaylistItemLoadCallback(KidsMusicPlaylist owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			ItemPage page = KidParserHelper.getInstance().getStationProgramDetail(
					this.owner.banner.name, this.owner.pendingLoad.targetIndex);
			this.owner.currentList = new ShuffledSongList(page.items);
			this.owner.pages.put(Integer.valueOf(-1 + page.total),
					this.owner.currentList);
			this.owner.homeView.selectItem((ProgramItem) null);
		}
		this.owner.pendingLoad = null;
	}
}
