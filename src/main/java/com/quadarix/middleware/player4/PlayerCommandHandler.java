/*
 * Runs queued player commands on the controller's worker thread, turning each message code into a
 * listener call: 0 play, 1 pause, 2 resume, 3 seek, 4 stop, 5 release.
 */
package com.quadarix.middleware.player4;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

class PlayerCommandHandler extends WeakHandler{
	 public PlayerCommandHandler(PlayerController owner, Looper looper) {
	        super(owner,looper);
	    }

	@Override
	public void handleMessage(Message msg) {
		PlayerController owner = (PlayerController)getOwner();
		// The controller is held weakly, and once it is collected the command is dropped.
		if(owner == null){
			Log.e("PlayerCommandHelper","owner is null");
			return;
		}else{
			switch (msg.what) {
			case 0:
				owner.callback.play(msg.getData().getString("key-url"), msg.getData().getBoolean("key-agent"),
						msg.getData().getLong("key-offset"));
				break;
			case 1:
				owner.callback.pause();
				break;
			case 2:
				owner.callback.resume();
				break;
			case 3:
				owner.callback.seek(msg.getData().getLong("key-offset"));
				break;
			case 4:
				owner.callback.stop();
				break;
			case 5:
				owner.callback.release();
				// Quitting the looper ends the worker thread, so commands sent after release never
				// run.
				owner.thread.getLooper().quit();
				break;
			default:
				break;
			}
		}
	}
	
	
}
