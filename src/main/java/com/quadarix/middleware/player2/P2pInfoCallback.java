/*
 * Does the same hand-off as P2pFinishCallback: setUrl on Moretvp2p, then setDataSource on the
 * owner's engine with its play URL, no agent and offset 0. It also sets owner.p2pStarted, even
 * when there is no engine.
 */
package com.quadarix.middleware.player2;

import android.util.Log;

import com.quadarix.peertopeer.ChannelListener;
import com.quadarix.peertopeer.Moretvp2p;

class P2pInfoCallback implements ChannelListener {
	final AbstractMoreTvPlayer owner;
	
	P2pInfoCallback(AbstractMoreTvPlayer player) {
		owner = player;
	}

	@Override
	public void onChannelReady(String where, String retcode, String message, int id) {
		Log.i("AbsMoreTvPlayer", "onInfoReady code " + where + "  id " + retcode + " url " + message);
		Moretvp2p.getInstance().setUrl(message, where, retcode);
		if (owner.engine != null) {
			String url = Moretvp2p.getInstance().getPlayUrl();
			owner.engine.setDataSource(url, false, 0L);
		}
		owner.p2pStarted = true;
	}
}
