/*
 * Turns catalogue JSON objects into ProgramItem records and reports a load's outcome through
 * Android handlers. finish posts message 2 with loadResult to the handler given to setup.
 * postMessage routes a state code through the internal LoaderHandler to the StateCallback set by
 * setCallback. Either path resets key to an empty string, and run has an empty body.
 */
package com.quadarix.model;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名:  ContentLoader.java<br>
 * 描述:  ContentLoader类<br>
 */
public class ContentLoader implements Runnable {
	
	private int status;
	/**
	 * Reused on every finish: its type is overwritten with the result, and the same instance
	 * becomes the message payload.
	 */
	public CallbackHolder loadResult = new CallbackHolder();
	public StateCallback callback = null;
	public String key = "";
	public boolean reportEnabled = true;
	/**
	 * App handler from setup; while it is null, finish only clears key.
	 */
	private Handler handler = null;
	/**
	 * Handler's no-argument constructor binds to the creating thread's Looper, so the loader must
	 * be built on a Looper thread.
	 */
	private Handler internalHandler = new LoaderHandler(this);
	
	/**
	 * Copies one JSON item into a new ProgramItem, with defaults for absent optional keys. A
	 * missing item_contentType or a wrongly typed value throws JSONException, which ends parsing
	 * early but still returns the partly filled item.
	 */
	public ProgramItem parseItem(JSONObject obj, String bigType) {
		ProgramItem item = new ProgramItem();
		try {
			item.hasTrial = false;
			item.isHd = obj.optInt("item_isHd");
			item.duration = obj.optInt("item_duration");
			item.sid = obj.optString("item_sid");
			// cover takes the sid value, not a JSON field of its own.
			item.cover = item.sid;
			item.title = obj.optString("item_title");
			item.score = obj.optString("item_score");
			item.imageUrl = obj.optString("item_icon1");
			item.episode = obj.optString("item_episode");
			item.episodeCount = obj.optString("item_episodeCount");
			item.originalTitle = obj.optString("item_title");
			item.subscriptCode = "";
			item.subscriptUrl = "";
			item.extraLabel = "";
			item.rank = 0;
			item.province = obj.optString("item_province");
			// Subscript code and URL stay empty unless their keys exist; the rules at the end test
			// their lengths.
			if (obj.has("item_subscriptCode")) {
				item.subscriptCode = obj.optString("item_subscriptCode");
			}
			
			if (obj.has("item_subscriptUrl")) {
				item.subscriptUrl = obj.optString("item_subscriptUrl");
			}
			
			item.isPaid = false;
			item.position = 0;
			// A non-empty bigType is used directly, except 'hot'; 'hot' and an empty bigType both
			// take item_contentType from the JSON.
			if (bigType.length() > 0) {
				item.contentType = bigType;
				if (bigType.equals("hot")) {
					item.contentType = obj.getString("item_contentType");
				}
			} else {
				item.contentType = obj.getString("item_contentType");
			}
			
			if (obj.has("item_type")) {
				item.type = obj.optInt("item_type");
			}
			
			item.code = "";
			if (obj.has("item_code")) {
				item.code = obj.optString("item_code");
			}
			
			// Defaults to 1; link_type is read after item_linkType, so it wins when both exist.
			item.linkType = 1;
			
			if (obj.has("item_linkType")) {
				item.linkType = obj.getInt("item_linkType");
			}
			
			if (obj.has("link_type")) {
				item.linkType = obj.getInt("link_type");
			}
			
			if (obj.has("high")) {
				item.keyword = obj.getString("high");
			}
			
			if (obj.has("item_source")) {
				item.source = obj.optString("item_source");
			}
			
			if (obj.has("item_actor")) {
				item.actor = obj.optString("item_actor");
			}
			
			if (obj.has("item_area")) {
				item.area = obj.getString("item_area");
			}
			
			if (obj.has("item_year")) {
				item.year = obj.getString("item_year");
			}
			
			if (obj.has("item_station")) {
				item.station = obj.getString("item_station");
			}
			
			// actorName reads the same item_actor key as actor.
			if (obj.has("item_actor")) {
				item.actorName = obj.getString("item_actor");
			}
			
			if (obj.has("item_videoType")) {
				item.videoType = obj.optInt("item_videoType");
			} else {
				item.videoType = 0;
			}
			// Each list starts empty and is filled only when its key holds an array; optString
			// turns the elements into strings.
			item.tags = new ArrayList();
			if (obj.has("item_tag")) {
				JSONArray array = obj.getJSONArray("item_tag");
				for (int i = 0; i < array.length(); i++) {
					item.tags.add(array.optString(i));
				}
			}
			item.directors = new ArrayList();
			if (obj.has("item_director")) {
				JSONArray array = obj.getJSONArray("item_director");
				for (int i = 0; i < array.length(); i++) {
					item.directors.add(array.optString(i));
				}
			}
			item.actors = new ArrayList();
			if (obj.has("item_cast")) {
				JSONArray array = obj.getJSONArray("item_cast");
				for (int i = 0; i < array.length(); i++) {
					item.actors.add(array.optString(i));
				}
			}
			item.hosts = new ArrayList();
			if (obj.has("item_host")) {
				JSONArray array = obj.getJSONArray("item_host");
				for (int i = 0; i < array.length(); i++) {
					item.hosts.add(array.optString(i));
				}
			}
			
			item.explain = "";
			if (obj.has("item_explain")) {
				item.explain = obj.optString("item_explain");
			}
			
			// linkType 4 gets 'ZT' only when the JSON gave no code or URL. linkType 1 gets 'YG'
			// whenever type is 2, replacing any code; otherwise an HD item without a code gets
			// 'LG'. Example: linkType 1, type 0, item_isHd 1 and no code gives 'LG'.
			if (item.linkType == 4) {
				if (item.subscriptCode.length() == 0
						&& item.subscriptUrl.length() == 0) {
					item.subscriptCode = "ZT";
				}
			} else if (item.linkType == 1) {
				if (item.type == 2) {
					item.subscriptCode = "YG";
				} else if (item.isHd == 1 && item.subscriptCode.length() == 0) {
					item.subscriptCode = "LG";
				}
			}
		} catch (JSONException ex) {
		}
		return item;
	}
	
	/**
	 * Resets loadResult.type to 1 before a load; appHandler is where finish will post.
	 */
	public void setup(IntCallback callback, String key, Handler appHandler) {
		this.loadResult.callback = callback;
		this.loadResult.type = 1;
		this.key = key;
		this.handler = appHandler;
	}
	
	public void setCallback(StateCallback callback) {
		this.callback = callback;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Stores id and code with the server time in whole minutes, so 1,200,000 ms gives 20; an empty
	 * code or disabled reporting stores nothing.
	 */
	public void recordEvent(String id, String code) {
		if (code.length() > 0 && reportEnabled) {
			int minutes = (int)(TimeServerHelper.getServerTimeMillis() / 1000L / 60L);
			AppSettings.getInstance().addLocalChannelIndex(id, code, minutes);
		}
	}
	
	public void setReportEnabled(boolean enabled) {
		this.reportEnabled = enabled;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public void postMessage(int what) {
		this.internalHandler.sendEmptyMessage(what);
	}
	
	public StateCallback getCallback() {
		return this.callback;
	}
	
	/**
	 * Stamps the result into loadResult and sends it as message 2; key is cleared even when there
	 * is no handler.
	 */
	public void finish(int result) {
		if (this.handler != null) {
			this.loadResult.type = result;
			Message msg = Message.obtain(this.handler, 2, this.loadResult);
			this.handler.sendMessage(msg);
		}
		this.key = "";
	}
	
	@Override
	public void run() {
	}
}
