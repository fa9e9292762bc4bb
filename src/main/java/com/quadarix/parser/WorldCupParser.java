/*
 * Parses an update list from key into a map from sid to AuthInfo. The account and password fields
 * hold each item's episode and createTime.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.AuthInfo;
import com.quadarix.model.ContentLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldCupParser extends ContentLoader {
	private static WorldCupParser instance = null;
	
	private String tag = "WorldCupParser";
	private Map updatesBySid;
	
	public static WorldCupParser getInstance() {
		if(instance == null) instance = new WorldCupParser();
		return instance;
	}
	
	public WorldCupParser() {
		updatesBySid = new HashMap();
	}
	@Override
	public void run() {
		JSONObject data;
		try {
			data = new JSONObject(key);
			// optInt gives 0 for a missing status, so that case counts as success. A missing items
			// array gives null, and the resulting exception is caught and posts 1.
			int status = data.optInt("status");
			if(status >= 0) {
				updatesBySid.clear();
				JSONArray items = data.optJSONArray("items");
				for(int i =0;i < items.length();i++) {
					JSONObject its = (JSONObject)items.opt(i);
					AuthInfo info = new AuthInfo();
					info.account = its.optString("episode");
					info.password = its.optString("createTime");
					String sid = its.optString("sid");
					// A repeated sid keeps the last item.
					updatesBySid.put(sid, info);
				}
				postMessage(2);
 			}
			else {
				postMessage(1);
			}
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parseProgramUpdate error");
		}
	}

}
