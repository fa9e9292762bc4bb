/*
 * Translates native ffplay messages into the event IDs the Cyber listeners also use (112, 106,
 * 110, 109, 103, 105). When getOwner() returns null the message is dropped.
 */
package com.quadarix.middleware.player2;

import android.os.Message;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.WeakHandler;

class FfplayEventHandler extends WeakHandler{
	
	public FfplayEventHandler(FfplayPlayer owner){
		super(owner);
	}
	
	@Override
	public void handleMessage(Message msg) {
		FfplayPlayer player = (FfplayPlayer)getOwner();
		if(player==null)
			return;
		switch(msg.what){
		case 200:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_PREPARED");
			// A prepared message carries the width in arg1 and the height in arg2.
			player.videoWidth = msg.arg1;
            player.videoHeight = msg.arg2;
			player.listener.onPlayerEvent(112, null);
			player.listener.onPlayerEvent(106, null);
			break;
		case 204:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_COMPLETE");
			player.listener.onPlayerEvent(110, null);
			break;
		case 203:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_ERROR");
			// An error carrying decodeErrorCode also clears the static decodeOk flag, shared by
			// all FfplayPlayer instances, before the generic event 109 is sent.
			if(msg.arg1 == FfplayPlayer.decodeErrorCode)
			{
				FfplayPlayer.decodeOk = false;
			}
			player.listener.onPlayerEvent(109, null);
			break;
		case 100:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_BUFFERING_START");
			player.listener.onPlayerEvent(103, null);			
			break;
		case 101:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_BUFFERING");
			break;
		case 102:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_BUFFERING_END");
			player.listener.onPlayerEvent(105, null);
			break;
		case 202:
			LogUtil.debug("FfplayPlayer", "EVENT_MEDIA_SEEK_COMPLETE");
			break;
		case 201:
			// Not-seekable is only logged, then falls through to default.
			LogUtil.warn("FfplayPlayer", "EVENT_MEDIA_NOT_SEEKABLE");
		default:
			break;
			
		}
		
	}

}
