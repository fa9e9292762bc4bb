/*
 * Parses a top-level JSON array of sources, each with a "source" name and a "playUrl" list, into
 * GroupInfo objects in sources. When mode is 0, the default, it also records the raw response with
 * recordEvent. A parse error posts message 1, and success posts message 2.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceOptimizationParser extends ContentLoader
{
	private static SourceOptimizationParser instance = null;
	public static SourceOptimizationParser getInstance()
	{
		if(instance == null)
		{
			instance = new SourceOptimizationParser();
		}
		return instance;
	}
	private String logTag = "SourceOptimizationParser";
	private ArrayList sources = new ArrayList();
	private int mode = 0;
	
	public void setMode(int value)
	{
		mode = value;
	}
	
	public ArrayList getSources()
	{
		return sources;
	}
	
	public void clearSources()
	{
		sources.clear();
	}
	
	@Override
	public void run()
	{
		try
		{
			// The list is cleared first, so a failed parse leaves only the entries read before the
			// error.
			clearSources();
			JSONArray rootArray = new JSONArray(key);
			for(int i=0;i<rootArray.length();i++)
			{
				GroupInfo item = new GroupInfo();
				ArrayList urlList = new ArrayList();
				JSONObject jsSub1 = (JSONObject)rootArray.opt(i);
				item.name = jsSub1.getString("source");
				JSONArray urlArr = jsSub1.getJSONArray("playUrl");
				urlList.clear();
				for(int j=0;j<urlArr.length();j++)
				{
					// Non-string values become their JSON text, for example the number 5 becomes
					// "5".
					urlList.add(urlArr.opt(j).toString());
				}
				item.items = urlList;
				sources.add(item);
			}

			switch(mode)
			{
			case 0:
				recordEvent("sourceOptimizationList",key);
				break;
			}
			postMessage(2);
		}
		catch(JSONException e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse error");
		}
	}
}
