/*
 * Runs on its handler's thread and carries out messages queued by MobileEventCallback and others.
 * msg.what picks the action, and msg.obj holds either the whole params map or a single value.
 * Codes 6 to 9 fill the shared callbackState and call notifyState; the voice and download codes go
 * to their helpers. Any code without a case here is ignored.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.model.ItemInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.page.CloudPage;

import java.net.URLDecoder;
import java.util.Map;

class PlayerMessageHandler extends Handler {
	final CallBackHelper manager;
	
	PlayerMessageHandler(CallBackHelper mgr) {
		manager = mgr;
	}
	
	@Override  
    public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// With no registered key listeners the key goes to ActivityHelper; otherwise every
				// listener gets it and ActivityHelper does not.
				if (manager.stringListeners.size() == 0) {
					String key = (String)((Map)msg.obj).get("keyName");
					ActivityHelper.getInstance().handleRemoteKeyEvent(key);
				} else {
					for (int i = 0; i < manager.stringListeners.size(); ++i) {
						String key = (String)((Map)msg.obj).get("keyName");
						manager.stringListeners.get(i).onKey(key);
					}
				}
				break;
				
			case 2: {
				Map<String, String> favoriteInfo = (Map)msg.obj;
				// Action "0" with no progressHandler opens page level 8 for the favorite; once a
				// progressHandler is set, it receives the whole map whatever the action; any other
				// case does nothing.
				if (favoriteInfo.get("action").equals("0") && manager.progressHandler == null) {
					PageInfo params = new PageInfo();
					ItemInfo item = new ItemInfo();
					// Values arrive URL encoded, so "a%20b" becomes "a b"; the name takes the url
					// field and the url takes the title field.
					item.name = URLDecoder.decode(favoriteInfo.get("url"));
					item.url = URLDecoder.decode(favoriteInfo.get("title"));	
					params.itemInfo = item;
					params.isFavorite = true;
					NavController.pushPage(8, params);
				} else if (manager.progressHandler != null) {
					MapCallback handler = manager.progressHandler;
					handler.onResult((Map)msg.obj);
				}
				break;
			}
			
			case 3: {
				Map<String, String> favoriteInfo = (Map)msg.obj;
				// Only action "0" does anything, and only while a current page exists.
				if (favoriteInfo.get("action").equals("0")){
					BasePage page = NavController.getCurrentPage();
					if (page != null){
						PageInfo params = new PageInfo();
						ItemInfo item = new ItemInfo();
						item.url = URLDecoder.decode(favoriteInfo.get("title"));
						item.image = URLDecoder.decode(favoriteInfo.get("path"));
						item.type = URLDecoder.decode(favoriteInfo.get("account"));
						params.itemInfo = item;
						params.isFavorite = true;
						// already on the file list page: open the path there
						if(NavController.getCurrentLevel() == 19) {
							((CloudPage)page).openPath(item.image, item.type);
						} else {
							// From any other level, a page at level 19 is pushed with the item as
							// a favorite.
							NavController.pushPage(19, params);
						}
					}
				}
				break;
			}
			
			case 4: {
				//发送弹幕
				Map<String, String> danmuInfo = (Map)msg.obj;
				manager.sendDanmu(danmuInfo.get("danmuComment"));
				break;
			}
			
			case 6: {
				// callbackState is one shared object, so each of codes 6 to 9 overwrites all four
				// fields before notifyState reads them; here the payload is a PageInfo, in the
				// other cases a String.
				manager.callbackState.code = 3;
				manager.callbackState.type = 103;
				manager.callbackState.message = "danmuPushPLAY";
				manager.callbackState.payload = msg.obj;
				manager.notifyState();
				break;
			}
			
			case 7: {
				manager.callbackState.code = 3;
				manager.callbackState.type = 104;
				// Message is cleared here so no earlier message text is carried over.
				manager.callbackState.message = "";
				manager.callbackState.payload = (String)msg.obj;
				manager.notifyState();
				break;
			}
			
			case 8: {
				manager.callbackState.code = 3;
				manager.callbackState.type = 104;
				manager.callbackState.message = "transfer";
				manager.callbackState.payload = (String)msg.obj;
				manager.notifyState();
				break;
			}
			case 9: {
				manager.callbackState.code = 3;
				manager.callbackState.type = 105;
				manager.callbackState.message = "speak_search";
				manager.callbackState.payload = (String)msg.obj;
				manager.notifyState();
				break;
			}
			case 10: {
				VoiceExecHelper.getInstance().handleVoiceCommand((String)msg.obj);
				break;
			}
			case 11: {
				VoiceExecHelper.getInstance().sendVoiceText((String)msg.obj);
				break;
			}
			case 12: { 
				String action = (String)msg.obj;
				if(action.equals("0")){
					// Only action "0" registers the voice callback; any other value is ignored.
					VoiceExecHelper.getInstance().registerVoiceCallback();
                }
 
				break;
			}
			case 14: {
				// Initialization comes before addTask, so the first download also finds the
				// manager ready.
				DownloadProgressManager.getInstance().ensureInitialized();
				String url = (String)msg.obj;
				DownloadProgressManager.getInstance().addTask(url);
				break;
			}
			
			case 15: {
				DownloadProgressManager.getInstance().stopTask();
				break;
			}
			
			default:
				break;
		}
    }
}
