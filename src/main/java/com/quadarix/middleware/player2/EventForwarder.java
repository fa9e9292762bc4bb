/*
 * Receives each low-level event from the current engine of a MediaListPlayer, pauses or resumes
 * its subtitle sessions to match, and decides where the event goes next. In playlist mode, a
 * completion or an error starts the next list item and is swallowed while items remain. A later
 * item's prepared event is turned into message 105. A completion flagged by skipComplete is
 * dropped once. The remaining events reach the upper listener, directly or through the owner's
 * handler for Cyber engines and for event 500.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;
import android.os.Message;
import com.quadarix.middleware.load.LogUtil;

class EventForwarder implements PlayerListener{
	final MediaListPlayer owner;
	EventForwarder(MediaListPlayer owner){
		this.owner=owner;
	}
	
	@Override
	public void onPlayerEvent(int event, Bundle data) {
		// Events that arrive after destroy has cleared owner.player are dropped entirely,
		// including their subtitle pause or resume.
		if(owner.player!=null){	
			switch (event) {			
				case 103:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_BUFFERING_START");
					owner.setSessionsPaused(true);
					break;
				case 105:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_BUFFERING_END");						
					owner.setSessionsPaused(false);						
					break;
				case 110:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_PLAY_COMPLETE");
					owner.setSessionsPaused(true);
					break;
				case 109:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_PLAY_ERROR");
					owner.setSessionsPaused(true);
					// ffplay decoding failed: fall back to the system player
					if(owner.player.getType() == EngineType.INSTANCE_FFPLAY){
						if( !FfplayPlayer.decodeOk){
							LogUtil.error("MediaListPlayer", "this device do do support opengl2.0, ffplay fail, switch to system player");
							owner.switchPlayerType(EngineType.INSTANCE_SYS);
							// Returning here skips the playlist advance and the forwarding,
							// because switchPlayerType has already reloaded the current url on the
							// system engine.
							return;
						}
					}
					break;
				case 108:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_PLAY_STOP");
					owner.setSessionsPaused(true);
					break;
				case 106:
					owner.setSessionsPaused(false);
					break;
				case 111:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_NOT_SEEKABLE");
					break;
				case 112:
					LogUtil.debug("MediaListPlayer", "EVENT_MEDIA_PREPARED");
					owner.setSessionsPaused(false);
					break;
				default:
					break;
			}			
			
			if( owner.skipComplete&& event==110){
				LogUtil.debug("MediaListPlayer","skip_complete_message");
				owner.skipComplete=false;
			}
			else{
				boolean pass=true;
				if(owner.playlistMode){
					if(event==110||event==109){
						LogUtil.debug("MediaListPlayer", "deal with m3u8Playback");
						// The index moves on even when no next item exists; pass then stays true,
						// so the last item's completion or error reaches the listener.
						owner.playIndex+=1;
						if(owner.playList!=null&&owner.playList.getSize()>owner.playIndex){
							owner.playUrlInternal(owner.playList.getSource(owner.playIndex).url, false, 0);	
							owner.handler.sendEmptyMessage(103);//start buffering
							/* the next item starts after the duration of the previous one */
							owner.seekOffset+=owner.playList.getSource(owner.playIndex-1).priority*1000L;
							pass=false;
						}							
					}
					else if(event==112){				
						// Only items after the first are affected: at index 0 the prepared event
						// passes through unchanged, while later ones reach the listener as message
						// 105 through the handler.
						if(owner.playIndex>0){
							LogUtil.debug("MediaListPlayer", "deal with m3u8Playback");
							LogUtil.info("MediaListPlayer", "m3u8Playback & playindex > 0 & prepared");
							owner.handler.sendEmptyMessage(105);
							pass=false;
						}						
					}
				}
				
				if(pass){
					// Cyber player events and video size events are delivered through the handler
					if(owner.player.getType()==EngineType.INSTANCE_B_CYBER || event == 500) {
						Message msg = Message.obtain();
						msg.what = event;
						msg.setData(data);
						owner.handler.sendMessage(msg);
					} else {
						owner.listener.onPlayerEvent(event,data);//forward this lowlevel signal to upper level
					}										
				}
			}
		}		
	}
}
