/*
 * Parses either an app list or a single app's detail from the response JSON in the inherited key,
 * chosen by mode. setMode must run before run, because it lazily creates the RegionGroup or
 * AppRecommendItem that the matching parse method fills in place. If that target was never
 * created, the parse throws and reports failure. Detail results are tied to an id: setRequestedId
 * records what the caller asked for, parseAppDetail records the id it actually parsed, and
 * getDetail returns the detail only when the two match.
 */
package com.quadarix.parser;

import com.quadarix.model.AppRecommendItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.RegionGroup;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRecommendParser extends ContentLoader{
	private static AppRecommendParser instance = null;
	private String logTag = "AppRecommendParser";
	
	/**
	 * 0 selects the app list and 1 the app detail; run does nothing for any other value.
	 */
	private int mode = 0;
	private AppRecommendItem detailInfo;
	private RegionGroup appListInfo;
	private String requestedId = "";
	private String resolvedId = "";
	
	/**
	 * Maps one list entry's item_-prefixed fields. optString yields "" for missing keys, so absent
	 * fields never fail the parse. imageList stays null for list entries.
	 */
	private AppRecommendItem parseAppItem(JSONObject job)
	{
		AppRecommendItem app = new AppRecommendItem();
		app.id = job.optString("item_sid");
		app.title = job.optString("title");
		app.subtitle = job.optString("item_subtitle");
		app.versionCode = job.optString("item_version");
		app.versionName = job.optString("item_versionName");
		app.size = job.optString("item_packageSize");
		app.packageName = job.optString("item_packageName");
		app.description = job.optString("item_information");
		app.image = job.optString("value");
		app.imageList = null;
		app.icon = job.optString("item_icon1");
		app.downloadUrl = job.optString("item_url");
		app.md5 = job.optString("item_md5");
		return app;
	}
	
	public static AppRecommendParser getInstance()
	{
		if (instance == null)
		{
			instance = new AppRecommendParser();
		}
		
		return instance;
	}
	
	private void parseAppList()
	{
		try 
		{
			JSONObject jo = new JSONObject(key);
			
			if(jo.optInt("status")<0){
				postMessage(1);
				return;
			}
			
			// Stays empty when there are no pages or no regions. In that case optJSONArray("")
			// finds no array, and the list is only cleared before success is posted.
			String regionCodes = "";
			
			jo = jo.getJSONObject("subject");
			JSONArray pages = jo.getJSONArray("subjectPages");
			if(0<pages.length())
			{
				JSONObject page = (JSONObject)pages.opt(0);
				// The first page's background image is stored in the group's name field.
				appListInfo.name = page.getString("backgroundImage");
				
				JSONArray regions = page.getJSONArray("subjectRegions");
				if(0<regions.length())
				{
					// Only the first region of the first page decides which array under
					// subjectItems becomes the list.
					JSONObject region = (JSONObject)regions.opt(0);
					regionCodes = region.optString("objectCode");
				}				
			}
			
			JSONObject entries = jo.getJSONObject("subjectItems");
			if(entries != null)
			{					
				appListInfo.items.clear();
				
				JSONArray ja = entries.optJSONArray(regionCodes);
				if(ja!=null)
				{
					for(int i = 0; i < ja.length(); i++)
					{
						JSONObject job = (JSONObject)ja.opt(i);						
						appListInfo.items.add(parseAppItem(job));
					}
											
					LogReporter.logDebug(logTag, "parseAppList size:" + appListInfo.items.size());
				}	
			}
			
			postMessage(2);			
		} catch (Exception e) 
		{
			postMessage(1);
			LogReporter.logDebug(logTag, "parseAppList error");
		} 
	}
	
	private void parseAppDetail()
	{
		// Without a requested id getDetail could never match, so parsing is skipped and failure is
		// reported.
		if(requestedId.length()==0)
		{
			postMessage(1);
			return;
		}
		
		try {
			JSONObject jo = new JSONObject(key);
			if(jo.optInt("status")>=0){
				jo = jo.optJSONObject("metadata");
				
				detailInfo.id = jo.optString("sid");
				detailInfo.title = jo.optString("title");
				detailInfo.subtitle = jo.optString("subtitle");
				detailInfo.versionCode = jo.optString("version");
				detailInfo.versionName = jo.optString("versionName");
				detailInfo.size = jo.optString("packageSize");
				detailInfo.packageName = jo.optString("packageName");
				detailInfo.description = jo.optString("description");
				detailInfo.image = jo.optString("backgroundImage");
				detailInfo.icon = jo.optString("icon1");
				detailInfo.downloadUrl = jo.optString("url");
				detailInfo.md5 = jo.optString("md5");
				
				detailInfo.imageList.clear();
				
				// Unlike the optString fields, a missing imageList throws and reports failure,
				// after the scalar fields have already been overwritten.
				JSONArray ja = jo.getJSONArray("imageList");
				for(int i = 0; i < ja.length(); i++)
				{
					detailInfo.imageList.add(ja.optString(i));
				}
				
				// Set only on full success. getDetail compares it with requestedId, so a request
				// for "a12" that parsed as "b7" yields null.
				resolvedId = detailInfo.id;		
				
				postMessage(2);
			}else{
				postMessage(1);
			}
		} catch (Exception e) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseAppDetail error");
		} 
	}
	
	public void setMode(int m)
	{
		mode = m;
		// Targets are created once and reused by later parses; switching modes keeps both.
		switch(m)
		{
			case 0:
				if(appListInfo == null)
				{
					appListInfo = new RegionGroup();
					appListInfo.items = new ArrayList();	
				}
				break;
			case 1:
				if(detailInfo==null)
				{
					detailInfo = new AppRecommendItem();
					detailInfo.imageList = new ArrayList();
				}
			default:
				break;
		}
	}
	
	/**
	 * Clears contents but keeps the allocated objects, so getAppList still returns the same group
	 * afterwards.
	 */
	public void reset()
	{
		requestedId = "";
		resolvedId = "";
		
		if(appListInfo!=null)
			appListInfo.items.clear();
		
		if(detailInfo!=null)
			detailInfo.imageList.clear();
	}
	
	public void setRequestedId(String sid)
	{
		requestedId = sid;
	}
	
	// the detail is only valid when it was parsed for the requested id
	public AppRecommendItem getDetail()
	{
		if(resolvedId.length()>0 && resolvedId.equals(requestedId))
			return detailInfo;
		else
			return null;
	}
	
	/**
	 * Returns null until setMode(0) has run at least once.
	 */
	public RegionGroup getAppList()
	{
		return appListInfo;
	}
	
	public void run()
	{
		switch(mode)
		{
			case 0:
				parseAppList();
				break;
			case 1:
				parseAppDetail();
				break;
			default:
				break;
		}
	}
	
}
