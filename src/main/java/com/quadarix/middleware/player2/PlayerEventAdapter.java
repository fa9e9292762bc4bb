/*
 * Hands each parsed SourceList to the owner's engine through setPlayList, and drops it when the
 * owner has no engine.
 */
package com.quadarix.middleware.player2;

import com.quadarix.middleware.player4.PlaylistParserTask;

class PlayerEventAdapter extends PlaylistParserTask {

	final AbstractMoreTvPlayer owner;
	
	PlayerEventAdapter(AbstractMoreTvPlayer player) {
		owner = player;
	}

	@Override
	public void onParsed(SourceList result) {
		if (owner.engine != null) {
			owner.engine.setPlayList(result);
		}
	}
}
