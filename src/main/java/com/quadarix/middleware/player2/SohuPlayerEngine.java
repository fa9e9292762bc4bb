package com.quadarix.middleware.player2;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * The sohu engine plays through the system's hardware MediaPlayer.
 */
class SohuPlayerEngine extends SysMediaPlayer {

	SohuPlayerEngine(Context c, FrameLayout frame, PlayerListener callback, Rect rect) {
		super(c, frame, callback, rect);
	}

	@Override
	public EngineType getType() {
		return EngineType.INSTANCE_SOHU;
	}
}
