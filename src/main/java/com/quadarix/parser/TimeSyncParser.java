/*
 * Extracts the "date" value from the response in the inherited key and keeps it as a decimal
 * string for getTimeStamp. Posts 2 on success and 1 when the text is not valid JSON.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSyncParser extends ContentLoader{
	private static TimeSyncParser instance = null;
	private String timeStamp;
	private String logTag = "TimeSyncParser";
	public static TimeSyncParser getInstance()
	{
		if (instance == null)
		{
			instance = new TimeSyncParser();
		}
		
		return instance;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}

	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);
			// optLong gives 0 when date is missing, so the result is then "0" rather than a
			// failure.
			timeStamp = "" + jo.optLong("date");
			LogReporter.logDebug(logTag, "timeStamp:" + timeStamp);
			postMessage(2);
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
}
