/*
 * Parses posts from the statuses array of the response in the inherited key into ShortcutInfo
 * items in a shared list, replacing its contents on each run. Each item holds the author's screen
 * name and avatar URL, a type derived from verified_type, the post text, and a relative age.
 * formatTimeAgo computes that age against the current time.
 */
package com.quadarix.parser;

import com.quadarix.model.ContentLoader;
import com.quadarix.model.ShortcutInfo;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboParser extends ContentLoader{
	private static WeiboParser instance = null;
	private String logTag = "WeiboParser";
	private ArrayList weiboList;
	
	public WeiboParser()
	{
		weiboList = new ArrayList();
	}
	
	public static WeiboParser getInstance()
	{
		if (instance == null)
		{
			instance = new WeiboParser();
		}
		
		return instance;
	}
	
	/**
	 * The current time text from CommonUtil is parsed with the same sdf and compared with the post
	 * date. A difference of zero or less gives the just-now text. Otherwise the result is whole
	 * seconds under 60, minutes under 3600, hours under 86400, and days beyond that, all
	 * truncated; 125000 ms is 125 s and gives 2 minutes. A parse failure returns "".
	 */
	private String formatTimeAgo(Date date, SimpleDateFormat sdf)
	{
		String strDate = "";
		
		try {
			Date now = sdf.parse(CommonUtil.getCurrentTimeText());
			long diff = now.getTime() - date.getTime();
			
			if(diff<=0)
			{
				strDate = "刚刚";
			}else
			{
				long diffSeconds = diff/1000;
				if(diffSeconds<60)
				{
					strDate = String.format("%d秒前", diffSeconds);
				}else if(diffSeconds>=60 && diffSeconds<3600)
				{
					strDate = String.format("%d分钟前", diffSeconds/60);
				}else if(diffSeconds>=3600 && diffSeconds<86400)
				{
					strDate = String.format("%d小时前", diffSeconds/3600);
				}else
				{
					strDate = String.format("%d天前", diffSeconds/86400);
				}
				
			}			
				
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return strDate;
	}
	
	public ArrayList getWeiboList()
	{
		return weiboList;
	}
	
	public void clearWeiboList()
	{
		weiboList.clear();
	}
	
	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);			
			// Cleared before parsing, so a failure partway leaves the list holding the items
			// parsed so far.
			weiboList.clear();
			
			JSONArray ja = jo.getJSONArray("statuses");
			if(ja!=null)
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");				
				
				for(int i = 0; i < ja.length(); i++)
				{
					JSONObject job = (JSONObject)ja.opt(i);
					ShortcutInfo item = new ShortcutInfo();
					
					JSONObject uo = job.getJSONObject("user");
					item.id = uo.optString("screen_name");
					item.url = uo.optString("profile_image_url");
					int verified_type = uo.optInt("verified_type");
					// verified_type 0 gives type 1; -1, 200 and 220 give 0; any other value gives
					// 2. A missing field reads as 0 and so also gives type 1.
					if(verified_type==0)
					{
						item.type = 1;
					}else if(verified_type!=-1 && verified_type !=200 && verified_type!=220)
					{
						item.type = 2;
					}else
					{
						item.type = 0;
					}
					
					item.name = job.optString("text");
					// Relies on the Date(String) constructor to parse created_at. An unparseable
					// value throws IllegalArgumentException, which the catch below treats as a
					// failure of the whole run.
					item.image = formatTimeAgo(new Date(job.optString("created_at")), sdf);
					weiboList.add(item);
				}
			}
			
			LogReporter.logDebug(logTag, "weiboSize:" + weiboList.size());			
			
			postMessage(2);
		}catch (Exception e) 
		{
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
		
	}
}
