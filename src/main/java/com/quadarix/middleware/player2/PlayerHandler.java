/*
 * Runs messages posted by MediaListPlayer and EventForwarder on the handler's thread: event 500
 * refits the video surface, and every other message goes to the upper listener with its bundle.
 */
package com.quadarix.middleware.player2;

import android.os.Message;
import com.quadarix.middleware.player4.WeakHandler;

class PlayerHandler extends WeakHandler{
	public PlayerHandler(MediaListPlayer owner){
		super(owner);
	}
	@Override
	public void handleMessage(Message msg) {
		// When getOwner returns null, the message is dropped.
		MediaListPlayer owner=(MediaListPlayer)this.getOwner();
		if(owner!=null){
			switch (msg.what) {
				case 500:			
					// After destroy the player is null, so no resize is attempted.
					if(owner.player!=null){
						//adjust with rect
						owner.applySurfaceSize();
					}
					break;
				 default:
					owner.listener.onPlayerEvent(msg.what,msg.getData());
			}
		}
	}
}
