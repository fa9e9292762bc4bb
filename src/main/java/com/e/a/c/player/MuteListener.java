/*
 * Boolean callback that ignores both its player argument and its result.
 */
package com.e.a.c.player;

import com.d.a.a.a.api.BoolCallback;

final class MuteListener implements BoolCallback {
	MuteListener(AdPlayerView videoPlayer) {
	}

	@Override
	public final void onComplete(boolean result) {

	}
}
