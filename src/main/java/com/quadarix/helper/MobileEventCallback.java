/*
 * Answers requests from a mobile client. The type picks the group, and the first matching params
 * key picks the message code posted to messageHandler, so the real work runs later on that
 * handler's thread. The return value is the immediate reply; most branches only queue work and
 * reply with an empty string.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.quadarix.middleware.playback.ResponseBuilder;
import com.quadarix.model.PageInfo;

class MobileEventCallback implements ResponseBuilder {
	final CallBackHelper manager;
	
	MobileEventCallback(CallBackHelper mgr) {
		manager = mgr;
	}

	@Override
	public String build(int type, Map params) {
		LogReporter.logDebug(manager.logTag, "MobileEventCallback:" + type);

        // Handler codes used: 100→1, 101→2, 102→3, 103→4 or 6, 104→5, 7 or 8, 105→9 to 12, 107→14 or 15.
        if(type==100){
        	//“遥控器”按键事件	
			if(params.containsKey("keyName")){
				// The whole params map is the message object; case 1 of PlayerMessageHandler reads
				// keyName from it.
				Message msg = Message.obtain(manager.messageHandler, 1, params);
				manager.messageHandler.sendMessage(msg);
			}		
		}
		else if(type==101){
			if(params.containsKey("action")){
				Message msg = Message.obtain(manager.messageHandler, 2, params);
				manager.messageHandler.sendMessage(msg);				
			}	
		}
		else if(type==102) { 
			if(params.containsKey("action")){
				Message msg = Message.obtain(manager.messageHandler, 3, params);
				manager.messageHandler.sendMessage(msg);	
				// Type 102 queues the action and also replies at once with JSON: eventtype 102, a
				// cloudinfo object holding the user name, a fixed source and state 0, and the app
				// version. A JSONException is only printed, so the reply may lack the later
				// fields.
				JSONObject js = new JSONObject ();
				JSONObject jso_cloud = new JSONObject ();
				 try {
					 jso_cloud.put("username",  AppSettings.getInstance().getUserName());
					 jso_cloud.put("source", "baidu");
					 jso_cloud.put("state", 0);
					 js.put("eventtype", type);
					 js.put("cloudinfo", jso_cloud);
					 js.put("appversion", CommonUtil.getAppVersionName((Context) null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return js.toString();
			}		 
		}		
		else if(type==103){
			if(params.containsKey("danmuComment")){
				Message msg = Message.obtain(manager.messageHandler, 4, params);
				manager.messageHandler.sendMessage(msg);	
				
				String comment = (String)params.get("danmuComment");
				// The reply flag is true only when something is playing and its sid differs from
				// the one decoded from the comment; it is false when nothing plays or the sids
				// match.
				String playSid = manager.decodeSid(comment);
				
				if (manager.playInfo != null && !manager.playInfo.sid.equals(playSid)) {
					LogReporter.logDebug(manager.logTag, "getDamuPlayInfo:" + manager.playInfo.sid + 
							" sid:" + playSid);
					return manager.buildPlayInfoJson(true);
				} else {
					return manager.buildPlayInfoJson(false);
				}
			}
			else if(params.containsKey("danmuPushPLAY")){
				String hotInfo = (String)params.get("danmuPushPLAY");
				// Message 6 carries the parsed PageInfo rather than the params map. In the test
				// below && binds before ||, so a match with the playing sid (when playInfo exists)
				// or with sourceUrl suppresses the message.
				PageInfo pushInfo = manager.parseHotInfo(hotInfo);
				// only forward when it is not the item already playing
				if(!(manager.playInfo != null && manager.playInfo.sid.equals(pushInfo.cover)
						|| manager.sourceUrl.equals(pushInfo.cover))) {
					Message msg = Message.obtain(manager.messageHandler, 6, pushInfo);
					manager.messageHandler.sendMessage(msg);	
				}
			}
		}
		else if(type==104){
			// Keys are tried in this order and the first one present wins; userInfo posts the
			// whole map as code 5, while action and transfer post only their value as codes 7 and
			// 8.
			if(params.containsKey("userInfo")){
				Message msg = Message.obtain(manager.messageHandler, 5, params);
				manager.messageHandler.sendMessage(msg);				
			}
			else if(params.containsKey("action")){
				Message msg = Message.obtain(manager.messageHandler, 7, params.get("action"));
				manager.messageHandler.sendMessage(msg);	
			}
			else if(params.containsKey("transfer")) {
				Message msg = Message.obtain(manager.messageHandler, 8, params.get("transfer"));
				manager.messageHandler.sendMessage(msg);
			}
			else if(params.containsKey("keyName") && ((String) params.get("keyName")).equals("printScreen")){
				// printScreen is answered directly with the play status and queues nothing.
				return manager.getPlayStatusJson();
			}
		}
		else if(type==105){
			// As with 104, only the first key present is handled, and each posts only its value.
			if(params.containsKey("speak_search")) {
				Message msg = Message.obtain(manager.messageHandler, 9, params.get("speak_search"));
				manager.messageHandler.sendMessage(msg);
			}else if(params.containsKey("speak_event")){
				Message msg = Message.obtain(manager.messageHandler, 10, params.get("speak_event"));
				manager.messageHandler.sendMessage(msg);
			}else if(params.containsKey("speak_params")){
				Message msg = Message.obtain(manager.messageHandler, 11, params.get("speak_params"));
				manager.messageHandler.sendMessage(msg);
			}else if(params.containsKey("speak_init")){
				Message msg = Message.obtain(manager.messageHandler, 12, params.get("speak_init"));
				manager.messageHandler.sendMessage(msg);
			}
				
		}
		
		else if(type==106){
			// Type 106 is answered at once and queues nothing.
			return manager.getSyncJson();
		}
		else if(type==107)
		{
			return manager.handleAppKey(params);
		}
		
		// An unknown type, or a known type without any expected key, also replies with an empty
		// string.
		return "";
	}


}
