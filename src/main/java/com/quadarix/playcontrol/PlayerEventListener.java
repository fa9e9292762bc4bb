/*
 * Single-method callback that receives a player event code and its extra bundle from
 * PlayerHandler.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;

public interface PlayerEventListener {
    void onPlayerEvent(int eventType, Bundle extra);

	
}
