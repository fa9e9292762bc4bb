/*
 * Applies the server's ad configuration switches and user id to StatsAgent, using the player's
 * context; a null response is ignored.
 */
package com.e.a.c.player;

import android.util.Log;

import app.logging.StatsAgent;
import com.e.a.c.model.AdResponse;
import com.e.net.dispatch.ResponseListener;

final class AdResponseHandler extends ResponseListener {
	private AdPlayerView player;

	AdResponseHandler(AdPlayerView videoPlayer) {
		this.player = videoPlayer;
	}

	/**
	 * Handle response of advertising request
	 */
	@Override
	public final void onResponse(Object o) {
		AdResponse t = (AdResponse) o;
		if(t != null) {
			Log.e("fftest", t.getMainSwitch() + " " + t.getOadSwitch());
			// The polarity differs: the main switcher is turned on when the value is "0", while
			// the vip and oad switchers are turned on when theirs is "1".
			StatsAgent.setMainSwitcher(player.context, "0".equals(t.getMainSwitch()));
			StatsAgent.setVipSwitcher(player.context, "1".equals(t.getVipSwitch()));
			StatsAgent.setOadSwitcher(player.context, "1".equals(t.getOadSwitch()));
			StatsAgent.setUserId(player.context, t.getUserId());
		}
	}
}
