/*
 * URL callback that reacts to an invalid URL by asking the bound AdPlayerView to request an ad.
 */
package com.e.a.c.player;

import com.media.sdk.player.callback.UrlCallback;

final class AdStartListener implements UrlCallback {
	private AdPlayerView player;

	AdStartListener(AdPlayerView videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final void onUrlInvalid() {
		player.requestAd();
	}

}
