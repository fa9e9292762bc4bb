/*
 * Singleton hub that turns middleware events (update results, remote-control commands, network
 * state) into one shared ApiResponse posted through NavController, and builds the JSON status
 * strings for playback, play info and sync. It also runs a time-sync, signing and login sequence
 * that falls back across api domains. startTask must run first: it creates taskQueue and resets
 * the counters that tokenCallback reads, then requests the time sync whose reply drives
 * tokenCallback. Danmu comments pass a validity request before reaching registered listeners, and
 * key names go to string listeners or fall back to ActivityHelper.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.MidGlobalCallback;
import com.quadarix.middleware.NetStateListener;
import com.quadarix.middleware.ResultCallback;
import com.quadarix.middleware.externalcall.ExternalCallListener;
import com.quadarix.middleware.externalcall.ExternalCallRequest;
import com.quadarix.middleware.jni.LibEncrypt;
import com.quadarix.middleware.playback.RemoteCommand;
import com.quadarix.middleware.playback.ResponseBuilder;
import com.quadarix.middleware.playback.StatusCallback;
import com.quadarix.middleware.sysinfo.Md5Util;
import com.quadarix.model.ApiResponse;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.LinkDetail;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayStatusInfo;
import com.quadarix.model.ScoreInfo;
import com.quadarix.model.SyncPlayInfo;
import com.quadarix.model.UserInfo;
import com.quadarix.playcontrol.UrlInfo;
import com.dralavan.moa.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackHelper {
	/**
	 * Message codes for messageHandler; within this class handleAppKey sends 14 and 15.
	 */
	private static final int EVENT_SYNC_SCORE = 1; 
	private static final int EVENT_LOGIN_IN = 2; 
	private static final int EVENT_LOGIN_OUT = 3; 
	private static final int EVENT_PLAYCONTROL = 4; 
	private static final int EVENT_ADD_HOT = 5; 
	private static final int EVENT_OPENPAGE = 6;
	private static final int EVENT_SENDDANMU = 7;
	private static final int EVENT_APP_KEY = 8;
	private static final int EVENT_REMOTE_INFO = 9; 

	private static final int EVENT_CHECK_EV = 10;
	private static final int EVENT_APP_PAUSE = 11; 
	private static final int EVENT_APP_RESUME = 12; 	
	private static final int EVENT_APP_SCREENSHOT = 13; 	
	private static final int EVENT_APP_SETVOICE = 14;
	private static final int EVENT_APP_CANCELVOICE = 15;
	
	
	
	private static CallBackHelper instance = null;
	String logTag = "CallBackHelper";
	/**
	 * One instance is reused for every event: each callback sets code and page, and any field it
	 * does not write keeps the value from the previous event when notifyState posts the same
	 * object.
	 */
	ApiResponse callbackState = new ApiResponse();
	ArrayList<KeyCallback> stringListeners = new ArrayList<KeyCallback>();
	MapCallback progressHandler = null;
	StateCallback pendingCallback = null;
	CountdownTimer taskQueue = null;
	/**
	 * attemptCount, phase, step and stage are all zeroed by startTask; step counts api-domain
	 * switches in tokenCallback, and stage is set to 1 when the login request goes out.
	 */
	int attemptCount = 0;
	int phase = 0;
	int step = 0;
	int stage = 0;

	/**
	 * Never replaced here; other code fills its fields through the reference getStatus returns,
	 * and getPlayStatusJson reads them.
	 */
	private PlayStatusInfo lastStatus = new PlayStatusInfo();
	/**
	 * Set by setPlayInfo; while null, buildPlayInfoJson reports status -1, and when set, remote
	 * commands whose url equals its sid are dropped.
	 */
	UrlInfo playInfo = null;
	String sourceUrl = "";
	/**
	 * Login mode passed to requestLogin: 2 when startTask is called with flag true, otherwise 0.
	 */
	int mode = 0;
	/**
	 * Built by sendDanmu and read by danmuCallback only when the validity check answers, so it
	 * forwards whichever map was stored last.
	 */
	Map danmuParams = null;
	String signature = "";
	private ArrayList<MapResultCallback> danmuListeners = new ArrayList<MapResultCallback>();
	private SyncPlayInfo playState = null;
	private ScoreInfo syncState = null;
	public ExternalCallListener externalCallback = new ExternalCallListener() {
		@Override
		public void onRequest(ExternalCallRequest request) {
			LogReporter.logDebug(logTag, "onExternalCallbak:"
					+ request.getData());
			// Clears the page stack and resets play state to 0 before pushing the page for the
			// parsed category, so the new page starts from an empty stack with fresh params.
			int category = ActivityHelper.getInstance().parseAndSetParams(request.getData());
			NavController.clearPages();
			ActivityHelper.getInstance().setPlayState(0);
			NavController.pushPage(category, ActivityHelper.getInstance().getPlayParams());
		}
	};
	/**
	 * One-shot receiver for core event 100, set by setPendingRequest and cleared after it receives
	 * one result.
	 */
	StringCallback pendingRequest = null;
	public MidGlobalCallback coreCallback = new MidGlobalCallback() {
		@Override
		public void onMidEvent(int event) {
			switch (event) {
				// The result is fetched only when a receiver is waiting; clearing it afterwards
				// means a later event 100 is ignored until a new receiver is set.
				case 100:
					if (pendingRequest != null) {
						String result = Core.getCallbackResult(event);
						LogReporter.logDebug("CallBackHelper", result);
						pendingRequest.onResult(result);
						pendingRequest = null;
					}
					break;
				default:
					break;
			}
		}
	};
	public ResultCallback updateCallback = new ResultCallback() {
		@Override
		public void onCallback(int result) {
			LogReporter.logDebug(logTag, "recv updateCallback:"
					+ result);
			// code 0 marks an update event, with the raw result carried in total.
			callbackState.code = 0;
			callbackState.page = 0;
			callbackState.total = result;
			notifyState();
		}
	};

	public StatusCallback remoteControlCallback = new StatusCallback() {
		@Override
		public void dispatch(RemoteCommand command) {
			LogReporter.logDebug(logTag, "RemoteControlInfo:"
					+ command.getCode());
			// page 3 is the default for a remote command; the user-info branch overrides it with
			// 2.
			callbackState.page = 3;
			// Code 6 carries URL-encoded user data in extra5; any decode or parse failure returns
			// without posting.
			if (command.getCode() == 6){
				try {
					LogReporter.logDebug(logTag, "userInfo:"
							+ command.getExtra5());
					UserInfo userInfo = new UserInfo(URLDecoder.decode(command.getExtra5()));
					if (userInfo==null)
						return;
					LogReporter.logDebug(logTag, "userInfo:"
							+ userInfo.userName+" url:"+ userInfo.sourceUrl+" requesturl:"+
							userInfo.mobileUrl);
					
					callbackState.page = 2;
					callbackState.user = userInfo;
				} catch (Exception e) {
					return;
				}
				
				
			}else{
				// A command whose url equals the sid already playing is dropped, so re-sending the
				// current item posts no event.
				LinkDetail linkDetail = buildRemoteInfo(command);
				if (playInfo != null && playInfo.sid.equals(linkDetail.url))
					return;
				if (linkDetail != null)
					callbackState.info = linkDetail;				
			}


			// code 1 marks a remote-control event, posted with page 2 or 3.
			callbackState.code = 1;
			notifyState();
		}
	};
	public NetStateListener netStateCallback = new NetStateListener() {
		@Override
		public void onNetStateChanged(int state) {
			LogReporter.logDebug(logTag, "netState:"
					+ state);
			// code 2 marks a network-state change, with the new state in total.
			callbackState.code = 2;
			callbackState.page = 0;
			callbackState.total = state;
			notifyState();
		}
	};
	Handler messageHandler = new PlayerMessageHandler(this);
	public ResponseBuilder messageSink = new MobileEventCallback(this);
	public StateCallback progressCallback = new LoginStateCallback(this);
	Callback retryTask = new RefreshCallback(this);
	/**
	 * Receives the time-sync reply and later retries. State 2 means the sync succeeded and login
	 * proceeds; any other state switches the api domain and retries through taskQueue, which
	 * startTask must already have created.
	 */
	StateCallback tokenCallback = new StateCallback() {
		@Override
		public void onStateChanged(int state) {
			String terminalId;
			if (state == 2) {
				String token = DataManager.getInstance().getTimeStampValue();
				String rawTerminalId = CommonUtil.getTerminalId(NavController
						.getContext());
				// A missing terminal id signs with an empty id, giving an input such as _123 for
				// token 123.
				if (rawTerminalId == null)
					terminalId = "";
				else
					terminalId = rawTerminalId.toUpperCase();

				// The signing input is the upper-cased terminal id, an underscore and the token,
				// e.g. id abc and token 123 give ABC_123; it goes to LibEncrypt.a keyed by the MD5
				// of that id, and a null result becomes an empty signature before lower-casing.
				String plainText = terminalId + "_" + token;
				signature = LibEncrypt.a(Md5Util.getMd5(terminalId), plainText);
				if (signature == null)
					signature = "";
				signature = signature.toLowerCase();
				stage = 1;
				DataManager.getInstance().requestLogin(mode, token, signature, progressCallback);
				return;
			}
			// switch to the next api domain and retry
			switch (step) {
			case 0:
				AppSettings.getInstance().putDomainEntry("api",
						NavController.getStringRes(R.string.api1));
				break;

			case 1:
				AppSettings.getInstance().putDomainEntry("api",
						NavController.getStringRes(R.string.api2));
				break;

			default:
				if (pendingCallback != null)
					pendingCallback.onStateChanged(1);
				return;
			}

			// step is advanced before scheduling so that the next failure picks the next domain;
			// retryTask is started on taskQueue with argument 100.
			step ++;
			taskQueue.start(100, retryTask);
		}

	};
	private StateCallback danmuCallback = new StateCallback() {
		@Override
		public void onStateChanged(int state) {
			// Forwards the comment to danmu listeners only when state is 2 and the danmu is
			// reported as valid.
			if ((state == 2)
					&& (ContentRequestManager.getInstance()
							.isDanmuValid() == true))
				dispatchParams(danmuParams);
		}
	};

	/**
	 * Copies command extras into a LinkDetail by code: code 0 fills image, name and url from
	 * extras 3, 1 and 2; codes 3, 4, 8 and 9 fill only description from extra 4; any other code
	 * sets only type.
	 */
	private LinkDetail buildRemoteInfo(RemoteCommand command) {
		LinkDetail linkDetail = new LinkDetail();
		linkDetail.type = command.getCode();
		switch (command.getCode()) {
		case 0:
			linkDetail.image = command.getExtra3();
			linkDetail.name = command.getExtra1();
			linkDetail.url = command.getExtra2();
			
			break;
		case 3:
		case 4:
		case 8:
		case 9:
			linkDetail.description = command.getExtra4();		 
			
			break;
		default:
			
			break;
		}
		return linkDetail;
	}



	/**
	 * Created on first call; every caller then shares this instance and all of its state.
	 */
	public static CallBackHelper getInstance() {
		if (instance == null)
			instance = new CallBackHelper();
		return instance;
	}

	/**
	 * Gives status -1 with an empty metadata string when nothing is playing or error is true,
	 * otherwise status 0 with sid, title, contentType, second and totalSecond plus appversion; on
	 * a JSONException the keys put so far are returned.
	 */
	String buildPlayInfoJson(boolean error) {
		JSONObject result = new JSONObject();
		JSONObject metadata = new JSONObject();
		String json;
		try {
			LogReporter.logDebug(logTag, "getDamuPlayInfo:"
					+ this.playInfo + " error:"+error);
			if ((this.playInfo == null) || (error)) {
				result.put("status", -1);
				result.put("metadata", "");
			} else {
				result.put("status", 0);
				metadata.put("sid", this.playInfo.sid);
				metadata.put("title", this.playInfo.title);
				metadata.put("contentType", this.playInfo.contentType);
				metadata.put("second", this.playInfo.second);
				metadata.put("totalSecond", this.playInfo.totalSecond);
				result.put("metadata", metadata);
				result.put("appversion", CommonUtil.getAppVersionName((Context) null));
			}
			json = result.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			json = result.toString();
		}
		return json;
	}

	/**
	 * appSetup takes precedence when both keys are present; its value becomes the message object,
	 * with what 14 or 15. With neither key nothing is sent, and the return is an empty string in
	 * every case.
	 */
	String handleAppKey(Map params) {
		Message message = null;
		if (params.containsKey("appSetup")){
			message=Message.obtain(this.messageHandler, EVENT_APP_SETVOICE, params.get("appSetup"));
		}else if (params.containsKey("appCancel")){
			message=Message.obtain(this.messageHandler, EVENT_APP_CANCELVOICE, params.get("appCancel"));
		}
		
		if (message != null)
			this.messageHandler.sendMessage(message);
		return "";
	}

	/**
	 * A missing sid gives an empty string from optString; malformed JSON or a decode error also
	 * returns an empty string.
	 */
	final String decodeSid(String json) {
		String sid;
		try {
			sid = URLDecoder.decode(new JSONObject(json)
					.optString("sid"));
		} catch (Exception e) {
			sid = "";
		}
		return sid;
	}

	/**
	 * Posts the shared callbackState itself, so a later event writes into the same instance that
	 * was posted.
	 */
	final void notifyState() {
		NavController.postMessage(this.callbackState);
	}

	/**
	 * A screenshot is taken on every call, before status is checked; when status is -1 its path is
	 * the only non-empty metadata field. Any exception before the string is built returns an empty
	 * string.
	 */
	final String getPlayStatusJson() {
		String screenShotPath=ScreenCapture.getInstance().takeScreenshot();
		String str = "";
		try {
			JSONObject result = new JSONObject();
			JSONObject metadata = new JSONObject();
			result.put("status", this.lastStatus.status);
			result.put("appVersion", CommonUtil.getAppVersionName(NavController.getContext()));
			if (this.lastStatus.status == -1) {
				metadata.put("pid", "");
				
				metadata.put("sid", "");
				metadata.put("contentType", "");
				metadata.put("linkType", "");
				metadata.put("title", "");
				metadata.put("imgUrl", screenShotPath);
				metadata.put("doubanId", "");
				metadata.put("key", "");
				metadata.put("icon1", "");
			} else {
			    
				metadata.put("pid", this.lastStatus.pid);
				metadata.put("sid", this.lastStatus.sid);
				metadata.put("contentType", this.lastStatus.contentType);
				metadata.put("linkType", this.lastStatus.linkType);
				metadata.put("title", this.lastStatus.title);
				metadata.put("imgUrl", screenShotPath);
			    metadata.put("doubanId", this.lastStatus.doubanId);
			    // key repeats the title rather than a separate field.
			    metadata.put("key", this.lastStatus.title);
			    metadata.put("icon1", this.lastStatus.icon1);
			}
			
			result.put("metadata", metadata);
			str = result.toString();
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * The map is stored before the validity request so that danmuCallback can forward it; a color
	 * that is not an integer throws before the request is sent, and the exception is swallowed.
	 */
	final void sendDanmu(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String comment = URLDecoder.decode(object
					.optString("comments"));
			this.danmuParams = new HashMap();
			this.danmuParams.put("eventType", "danmuComment");
			this.danmuParams.put("content", comment);
			this.danmuParams.put("color",
					Integer.parseInt(URLDecoder.decode(object
							.optString("color"))));
			ContentRequestManager.getInstance().requestDanmuDataValid(comment,
					this.danmuCallback);
		} catch (Exception e) {
		}
	}

	/**
	 * Maps sid to cover, linkType to rank and the decoded title to author, with fixed title,
	 * quality, region and favorite values; malformed JSON returns a PageInfo with none of these
	 * set.
	 */
	final PageInfo parseHotInfo(String json) {
		PageInfo params = new PageInfo();
		try {
			JSONObject object = new JSONObject(json);
			params.cover = object.optString("sid");
			params.title = "hot";
			params.rank = object.optInt("linkType");
			params.author = URLDecoder.decode(object
					.optString("title"));
			params.quality = 1;
			params.region = "";
			params.isFavorite = true;
		} catch (Exception e) {
		}
		return params;
	}
	
	/**
	 * status starts at -1 and becomes 0 only when a voice page name is pending; the name is
	 * cleared after the object is built, so each name appears in one reply.
	 */
	final String getSyncJson() {
	    JSONObject object = new JSONObject();
	    try {
	        object.put("status", -1);
	        String voiceData = VoiceExecHelper.getInstance().getPageName();
	        if (voiceData.length() > 0) {
	            object.put("status", 0);   
	        }
	        object.put("version", CommonUtil.getAppVersionName(NavController.getContext()));
	        object.put("voiceData", voiceData);
	        object.put("syncPlayData", buildSyncPlayJson());
	        object.put("pushData", buildPushJson());
	        VoiceExecHelper.getInstance().setPageName("");
	    } catch (JSONException e) {
	      
	    }
	    return object.toString();
	
	}
	/**
	 * Needs setPlayState to have been called first; with playState null the exception is caught
	 * and an empty object is returned.
	 */
	private JSONObject buildSyncPlayJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("state", playState.state ? 1 : 0);
			object.put("imgUrl", playState.imgUrl);
			object.put("pid", playState.pid);
			object.put("sid", playState.sid);
			object.put("programTitle", playState.programTitle);
			object.put("contentType", playState.contentType);
			object.put("sourceCode", playState.sourceCode);
			object.put("definition", playState.definition);
			object.put("totalTime", playState.totalTime);
			object.put("playTime", playState.playTime);
			object.put("volume", playState.volume);
			object.put("playState", playState.playState);
			
		} catch (Exception e) {

		}
		return object;
		
		
		
	}

	/**
	 * Without a ScoreInfo from setSyncState, only state 0 is reported.
	 */
	private JSONObject buildPushJson() {
		JSONObject object = new JSONObject();
		try {
			if (syncState == null) {
				object.put("state", 0);
			} else {
				object.put("state", syncState.status);
				object.put("appID", syncState.appId);
				object.put("space", syncState.storageSize);
				object.put("progress", syncState.progress);
			}
		} catch (Exception e) {

		}
		return object;
	}
	
	/**
	 * Maps a key name to its Android KeyEvent key code, e.g. Left gives 21 (DPAD_LEFT) and digit 0
	 * gives 7; any name not listed gives 0.
	 */
	public int keyCodeForName(String name) {
		int i = 0;
		if (name.equals("Left"))
			i = 21;
		else if (name.equals("Right"))
			i = 22;
		else if (name.equals("Up"))
			i = 19;
		else if (name.equals("Down"))
			i = 20;
		else if (name.equals("Enter"))
			i = 23;
		else if (name.equals("Esc"))
			i = 4;
		else if (name.equals("Menu"))
			i = 82;
		else if (name.equals("VolumeZoom"))
			i = 24;
		else if (name.equals("VolumeReduce"))
			i = 25;
		else if (name.equals("0"))
			i = 7;
		else if (name.equals("1"))
			i = 8;
		else if (name.equals("2"))
			i = 9;
		else if (name.equals("3"))
			i = 10;
		else if (name.equals("4"))
			i = 11;
		else if (name.equals("5"))
			i = 12;
		else if (name.equals("6"))
			i = 13;
		else if (name.equals("7"))
			i = 14;
		else if (name.equals("8"))
			i = 15;
		else if (name.equals("9"))
			i = 16;
		return i;
	}

	/**
	 * action is passed straight through as the KeyEvent action; an unknown name produces key code
	 * 0.
	 */
	public KeyEvent createKeyEvent(int action, String name) {
		return new KeyEvent(action, keyCodeForName(name));
	}

	public void setSyncState(ScoreInfo scoreInfo) {
		this.syncState = scoreInfo;
	}
	public void setPlayState(SyncPlayInfo playInfo) {
		this.playState = playInfo;
	}

	public void setProgressHandler(MapCallback callback) {
		this.progressHandler = callback;
	}

	public void setPendingRequest(StringCallback callback) {
		this.pendingRequest = callback;
	}

	public void setPlayInfo(UrlInfo urlInfo) {
		this.playInfo = urlInfo;
	}

	/**
	 * Every danmu listener receives the same map, in registration order.
	 */
	public void dispatchParams(Map params) {
		for (int i = 0; i < this.danmuListeners.size(); i++)
			this.danmuListeners.get(i).onResult(params);
	}

	/**
	 * Adding a listener already present, or removing one that is absent, does nothing, so each
	 * listener is held at most once.
	 */
	public void setDanmuListener(boolean add,
			MapResultCallback listener) {
		if (add) {
			if (!this.danmuListeners.contains(listener))
				this.danmuListeners.add(listener);
		} else if (this.danmuListeners.contains(listener))
			this.danmuListeners.remove(listener);
	}

	public void setStringListener(boolean add,
			KeyCallback listener) {
		if (add) {
			if (!this.stringListeners.contains(listener))
				this.stringListeners.add(listener);
		} else if (this.stringListeners.contains(listener))
			this.stringListeners.remove(listener);
	}

	/**
	 * Stores the callback that hears the final failure, creates taskQueue on first use and zeroes
	 * the counters before the time sync, so each call restarts the domain fallback from step 0.
	 */
	public void startTask(boolean flag,
			StateCallback callback) {
		this.pendingCallback = callback;
		if (this.taskQueue == null)
			this.taskQueue = new CountdownTimer();
		this.attemptCount = 0;
		this.phase = 0;
		this.mode = 0;
		this.step = 0;
		this.stage = 0;
		if (flag)
			this.mode = 2;
		DataManager.getInstance().requestTimeSync(this.tokenCallback);
	}

	public void setSourceUrl(String url) {
		this.sourceUrl = url;
	}

	public boolean hasStringListeners() {
		return stringListeners.size() > 0;
	}

	public PlayStatusInfo getStatus() {
		return this.lastStatus;
	}
	/**
	 * With no string listeners the key is handled by ActivityHelper as a remote key event;
	 * otherwise every listener receives it and ActivityHelper does not.
	 */
	public void dispatchString(String key) {
		if (stringListeners.size() == 0) {
			ActivityHelper.getInstance()
					.handleRemoteKeyEvent(key);
		} else {
			for (int i = 0; i < stringListeners.size(); i++) {
				stringListeners.get(i).onKey(key);
			}
		}		
	}
}
