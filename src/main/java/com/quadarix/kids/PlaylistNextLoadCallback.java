/*
 * Completes a background prefetch. The loading flag is cleared first in every state so another
 * prefetch can start, and a successful page is cached under page.total minus one for nextItem to
 * find.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.ItemPage;

class PlaylistNextLoadCallback implements StateCallback {
	final KidsMusicPlaylist owner;

	PlaylistNextLoadCallback(KidsMusicPlaylist owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int state) {
		this.owner.prefetchLoad.loading = false;
		if (2 == state) {
			ItemPage page = KidParserHelper.getInstance().getStationProgramDetail(
					this.owner.banner.name, this.owner.prefetchLoad.targetIndex);
			this.owner.pages.put(Integer.valueOf(-1 + page.total),
					new ShuffledSongList(page.items));
		}
	}
}
