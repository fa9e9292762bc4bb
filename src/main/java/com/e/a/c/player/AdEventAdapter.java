/*
 * Error handler whose constructor ignores the player it is given and whose onError discards every
 * ApiException without reacting.
 */
package com.e.a.c.player;

import com.e.net.api.ApiException;
import com.e.net.dispatch.ResponseErrorHandler;

final class AdEventAdapter extends ResponseErrorHandler {


	AdEventAdapter(AdPlayerView player) {
	}

	@Override
	public final void onError(ApiException exception) {
	}
}
