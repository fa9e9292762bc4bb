/*
 * Parses a JSON reply held in the inherited key field into one of two holders chosen by mode: a
 * flat list of Date/Country pairs, or a map from Type to lists of tennis items. setMode must be
 * called before run() because it creates the holder that the parser clears. If it was not called,
 * the clear throws, the catch runs and 1 is posted. run() dispatches on mode, and each parser
 * posts 2 on success or 1 on a negative status or any exception. reset() empties only the current
 * mode's holder and returns to MATCH.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.KeyValuePair;
import com.quadarix.model.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 赛程、赛车相关数据解析
 * 
 */
public class SportMatchParser extends ContentLoader
{
	public void reset() 
	{
		switch(mode)
		{
		case MATCH:
			if (this.matches != null)
				matches.clear();
			break;
		case TENNIS:
			if (this.tennisMatches != null)
				tennisMatches.clear();
			break;
		default:
			break;
		
		}
		mode = MATCH;
	}

	@Override
	public void run() 
	{
		switch(mode)
		{
		case MATCH:
			parseMatch();
			break;
		case TENNIS:
			parseTennisMatch();
			break;
		default:
			break;
		}
	}

	private void parseMatch() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			// optInt gives 0 when status is absent, so a reply without status counts as success;
			// only a negative value fails.
			if (jso.optInt("status") >= 0)
			{
				// The list is cleared before items is read, so a reply with no items array leaves
				// it empty: optJSONArray gives null, ja.length() throws and the catch posts 1.
				matches.clear();
				JSONArray ja = jso.optJSONArray("items");
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					KeyValuePair kv = new KeyValuePair();
					kv.value = node.optString("Country");
					// Each pair stores Date as its key and Country as its value; missing fields
					// become empty strings.
					kv.key = node.optString("Date");
					matches.add(kv);
				}
				LogReporter.logDebug(tag, "parseMatch_F1 size:" + matches.size());
					postMessage(2);
			}
			else
			{
				postMessage(1);
			}
		}
		catch (Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parseMatch_F1 error");
		}
	}
	
	private void parseTennisMatch() 
	{
		try 
		{
			JSONObject jso = new JSONObject(key);
			if (jso.optInt("status") >= 0)
			{
				JSONArray ja = jso.optJSONArray("items");
				tennisMatches.clear();
				for (int i = 0; i < ja.length(); i++) 
				{
					JSONObject node = (JSONObject) ja.opt(i);
					SearchItem si = new SearchItem();
					
					// optString gives an empty string for a missing Type, so such items collect
					// under the key "".
					String type = node.optString("Type");
					// A group list is made on the first item of each type; for types A, B, A the
					// map ends with two keys, A holding two items.
					if (!tennisMatches.containsKey(type))
					{
						ArrayList<SearchItem> aList = new ArrayList<SearchItem>();
						tennisMatches.put(type, aList);
					}
					
					si.title = node.optString("Title");
					si.place = node.optString("Area");
					si.type = node.optString("AreaType");
					si.time = node.optString("Date");
					((ArrayList<SearchItem>)tennisMatches.get(type)).add(si);
				}
				// size() here counts type groups, not items.
				LogReporter.logDebug(tag, "parseMatch_tennis size" + tennisMatches.size());
					postMessage(2);
			}
			else
			{
				postMessage(1);
			}
		}
		catch (Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(tag, "parseMatch_tennis error");
		}
	}

	//F1赛车
	public ArrayList getMatches() {
		return this.matches;
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
		// Each holder is created only once and then reused; switching mode leaves the other
		// holder's content in place.
		switch(mode)
		{
		case MATCH:
			if (this.matches == null)
				matches = new ArrayList();
			break;
		case TENNIS:
			if (this.tennisMatches == null)
				tennisMatches = new HashMap<String, ArrayList<SearchItem>>();
			break;
		default:
			break;
		}
	}
	
	//网球
	public ArrayList getTennisMatches(String type) 
	{
		// Null when setMode(TENNIS) was never called or the type has no group; otherwise the live
		// list inside the map.
		return (tennisMatches != null) ? (ArrayList) tennisMatches.get(type) : null;
	}


	//工作模式
	private int mode = MATCH;
	//类型--F1
	private static final int MATCH = 0;
	//网球
	private static final int TENNIS = 1;
	//tag
	private String tag = "SportMatchParser";
	//F1
	private ArrayList matches = null;
	//网球
	private Map tennisMatches = null;
}
