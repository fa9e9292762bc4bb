/*
 * Parses the theme list response into FavoriteItem objects kept in the themes list of the shared
 * instance. A negative status or an exception posts message 1, and success posts message 2.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.FavoriteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeParser extends ContentLoader
{
	private static ThemeParser instance = null;
	public static ThemeParser getInstance()
	{
		if(instance == null)
		{
			instance = new ThemeParser();
		}
		return instance;
	}
	
	private String logTag = "ThemeParser";
	private ArrayList themes = new ArrayList();
	
	public ArrayList getThemes()
	{
		return themes;
	}
	

	@Override
	public void run()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
			int status = jsonObject.getInt("status");
			if(status >= 0)
			{
				JSONArray categroyArr = jsonObject.getJSONArray("themes");
				// The list is cleared only after "themes" is found, so a negative status keeps the
				// old list.
				themes.clear();
				for(int i=0;i<categroyArr.length();i++)
				{
					FavoriteItem item = new FavoriteItem();
					JSONObject jsSub1 = (JSONObject)categroyArr.opt(i);
					// sid takes the "title" field and title takes the "code" field.
					item.sid = jsSub1.optString("title");
					item.title = jsSub1.optString("code");
					item.image = jsSub1.optString("image");
					item.url = jsSub1.optString("url");
					item.description = jsSub1.optString("description");
					themes.add(item);
				}
				LogReporter.logDebug(logTag,"parse theme size:" + themes.size());
			}
			else
			{
				LogReporter.logDebug(logTag,"parse theme states error");
				postMessage(1);
				return;
			}
			postMessage(2);
		}
		catch(Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse theme error");
		}
	}
}
