/*
 * Caches pages of a program list per key. setCurrentKey chooses the key, and changing it drops all
 * cached data. run() parses one page response into pagesByKey[currentKey][currentPage], and the
 * first response for a key also fills its page info. Callers read pages and counts back through
 * getPage and getPageInfo.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerProgramParser extends ContentLoader
{
	private static SingerProgramParser instance = null;
	public static SingerProgramParser getInstance()
	{
		if(instance == null)
		{
			instance = new SingerProgramParser();
		}
		return instance;
	}
	private String logTag = "SingerProgramParser";
	/**
	 * Maps a key to a Map from Integer page index to ItemPage.
	 */
	private Map pagesByKey = new HashMap();
	/**
	 * Maps a key to a GridPosition whose positionX is "count" and positionY is "pageCount".
	 */
	private Map pageInfoByKey = new HashMap();
	private String currentKey = "";
	
	/**
	 * Returns null when the key or the page is missing; pageIndex autoboxes to the same Integer
	 * keys that run() stores from page.total.
	 */
	public ItemPage getPage(String key,int pageIndex)
	{
		ItemPage page = null;
		if(pagesByKey.get(key) != null)
		{
			Map itemPages = (Map)(pagesByKey.get(key));
			page = (ItemPage)itemPages.get(pageIndex);
		}
		return page;
	}
	
	public void clearCache()
	{
		pageInfoByKey.clear();
		pagesByKey.clear();
	}
	
	/**
	 * Passing the current key again keeps the cache; any other value clears both maps, so data for
	 * only one key is held at a time.
	 */
	public void setCurrentKey(String value)
	{
		if(!currentKey.equals(value))
		{
			currentKey = value;
			clearCache();
		}
	}
	
	public GridPosition getPageInfo(String key)
	{
		GridPosition gp = null;
		if(pageInfoByKey.get(key) != null)
			gp = (GridPosition)pageInfoByKey.get(key);
		return gp;
	}

	@Override
	public void run()
	{
		try
		{
			JSONObject rootObject = new JSONObject(key);
			ItemPage page = new ItemPage();
			int status = rootObject.getInt("status");
			if(status >= 0)
			{
				String currentKey = this.currentKey;
				// Page info is taken only from the first response for a key, and later responses
				// do not update the counts.
				if(pageInfoByKey.get(currentKey) == null)
				{
					GridPosition pageInfo = new GridPosition();
					pageInfo.positionX = rootObject.optInt("count");
					pageInfo.positionY = rootObject.optInt("pageCount");
					pageInfoByKey.put(currentKey, pageInfo);
				}
				// currentPage becomes both total and the map key, so a repeated page replaces the
				// earlier one.
				page.total = rootObject.getInt("currentPage");
				page.items = new ArrayList();
				JSONArray jsonArray = rootObject.getJSONArray("items");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsSub = (JSONObject) jsonArray.opt(i);
					ProgramItem item = parseItem(jsSub,"");
					page.items.add(item);
				}
				if(pagesByKey.get(currentKey) == null)
				{
					Map itemPages = new HashMap();
					itemPages.put(page.total, page);
					pagesByKey.put(currentKey, itemPages);
				}
				else
				{
					((Map)pagesByKey.get(currentKey)).put(page.total, page);
				}
				LogReporter.logDebug(logTag,"curPageIndex:" + page.total + " listSize:" + page.items.size());
			}
			else
			{
				postMessage(1);
				return;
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
