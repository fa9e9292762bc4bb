/*
 * Receives numeric player events, with optional Bundle arguments, from both engines.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

public interface PlayerListener {
	public abstract void onPlayerEvent(int evtID, Bundle args);
}
