/*
 * When the channel listener fires, passes message, where and retcode to Moretvp2p.setUrl. If the
 * owner has an engine, it then starts that engine on Moretvp2p's getPlayUrl result with useAgent
 * false and offset 0.
 */
package com.quadarix.middleware.player2;

import android.util.Log;

import com.quadarix.peertopeer.ChannelListener;
import com.quadarix.peertopeer.Moretvp2p;

class P2pFinishCallback implements ChannelListener {
	final AbstractMoreTvPlayer owner;
	
	P2pFinishCallback(AbstractMoreTvPlayer player) {
		owner = player;
	}

	@Override
	public void onChannelReady(String where, String retcode, String message, int id) {
		Log.e("AbsMoreTvPlayer", "onFinishedCallback " + message);
		Moretvp2p.getInstance().setUrl(message, where, retcode);
		if (owner.engine != null) {
			String url = Moretvp2p.getInstance().getPlayUrl();
			owner.engine.setDataSource(url, false, 0L);
		}
	}
}
