/*
 * Shared parser that, when run, reads the "date" string from the stored JSON, keeps it for
 * getDateString and tells the listener 2 on success or 1 when the JSON is invalid or lacks "date".
 * setJson and setListener must be called before run; TimeServer does both before starting it on a
 * new thread.
 */
package com.quadarix.middleware.timesync;

import com.quadarix.middleware.sysinfo.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTimeParser implements Runnable {
	private static NetTimeParser instance = null;
	public NetTimeListener listener = null;
	public String json = "";
	private String dateString;

	public static NetTimeParser getInstance() {
		if (instance == null)
			instance = new NetTimeParser();
		return instance;
	}

	public NetTimeListener getListener() {
		return listener;
	}

	public void setListener(NetTimeListener listener) {
		this.listener = listener;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getDateString() {
		return dateString;
	}

	@Override
	public void run() {

		try {
			LogUtil.info("TimeSyncParser", "pasre json: "+json);
			JSONObject retjson = new JSONObject(json);
			dateString=retjson.getString("date");
			LogUtil.info("TimeSyncParser", "time:"+dateString);
			listener.onNetTimeResult(2);
		} catch (JSONException e) {
			listener.onNetTimeResult(1);
			LogUtil.info("TimeSyncParser", "parse error");
		}

	}
}
