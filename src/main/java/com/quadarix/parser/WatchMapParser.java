/*
 * Parses the data array of the response in the inherited key into a list of ProgramItem and stores
 * it in the first or second static list, depending on mode. Each run builds a fresh list and
 * replaces the stored one, so lists handed out earlier stay unchanged. clearLists sets both back
 * to null.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchMapParser extends ContentLoader
{
	private static WatchMapParser instance = null;
	
	/**
	 * Static, so both lists are shared by every instance, not only the one from getInstance.
	 */
	private static List watchMapList = null;
	private static List secondWatchMapList = null;
	private String logTag = "WatchMapParser";
	private int mode;
	
	public static WatchMapParser getInstance()
	{
		if (instance == null)
		{
			instance = new WatchMapParser();
		}
		
		return instance;
	}
	
	public void setMode(int m)
	{
		mode = m;
	}
	
	public void clearLists()
	{
		watchMapList = null;
		secondWatchMapList = null;
	}
	
	
	public List getWatchMapList()
	{
		return watchMapList;
	}

	public List getSecondWatchMapList() {
		return secondWatchMapList;
	}

	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);
			if(jo.optInt("status") >= 0){
				JSONArray ja = jo.getJSONArray("data");
				List items = new ArrayList();
				for(int i = 0; i < ja.length(); i++)
				{
					JSONObject job = ja.getJSONObject(i);
					ProgramItem item = parseItem(job,"");
					items.add(item);
				}
				// Modes other than 0 and 1 parse the data but store it nowhere, yet success is
				// still posted.
				if(mode==0)
					watchMapList = items;
				else if(1==mode){
					secondWatchMapList = items;
				}
				postMessage(2);
			}else{
				postMessage(1);
			}
		} catch (Exception e) 
		{
			postMessage(1);
			LogReporter.logDebug(logTag, "parseAppDetail error");
		} 
	}
	
}
