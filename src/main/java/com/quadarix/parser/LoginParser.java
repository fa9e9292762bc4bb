/*
 * Parses a login response from the inherited key field into a shared SelectItem. On success it
 * posts 2, resets the server time when the clocks differ by more than five minutes, and saves the
 * domain entries to AppSettings as a semicolon-separated list. A negative status or any exception
 * clears the user id in AppSettings and posts 1. Callers reach the single instance through
 * getInstance and read the result with getLoginInfo.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.SelectItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class LoginParser extends ContentLoader {

	private static LoginParser instance = null;
	
	public static LoginParser getInstance()
	{
		if(instance==null) instance = new LoginParser();
		return instance;
	}
	
	private String tag = "LoginParser";
	/**
	 * Fields are reused: sid holds the token, title the userId, url the server date text, and
	 * enabled the success flag; selected is true for any debug value other than "0".
	 */
	private SelectItem loginInfo = new SelectItem();
	private String cookieString = "";
	
	private void parseLoginParams(JSONObject domain)
	{
		try
		{
			ArrayList keys = new ArrayList();
			cookieString = "";
			//初始化列表
			keys.add("vod");
			keys.add("voduc");
			keys.add("passport");
			keys.add("rec");
			keys.add("api");
			keys.add("u");
			keys.add("search");
			keys.add("log");
			keys.add("logupload");
			keys.add("ms");
			keys.add("openApi");
			keys.add("portaltest");
			keys.add("sports");
			keys.add("bus");
			keys.add("help");
			keys.add("mobile");
			keys.add("parse");
			keys.add("media");
			//拼接返回中存在的服务器地址
			for(int i=0;i<keys.size();i++)
			{
				// Keys are visited in the list's order, not the JSON order, and absent keys are
				// skipped; for example, {"api":"x","vod":"y"} gives "vod=y;api=x".
				String defaultAddress = "";
				if(domain.has((String)keys.get(i)))
				{
					defaultAddress = (String)keys.get(i);
				}
				if(defaultAddress.length()>0)
				{
					appendParam(domain,defaultAddress);
				}
			}
			AppSettings.getInstance().setDomainList(cookieString);
			AppSettings.getInstance().loadDomainMap();
		}
		catch(Exception ex)
		{
		}
	}
	
	private void appendParam(JSONObject domain,String param)
	{
		try
		{
			String value = domain.optString(param);
			// Empty values are skipped, and ";" is added only between pairs.
			if(value!=null && value.length()>0)
			{
				if(cookieString.length()>0) cookieString +=";";
				cookieString += param + "=" + value;
			}
		}
		catch(Exception ex)
		{
		}
	}
	
	public SelectItem getLoginInfo()
	{
		return loginInfo;
	}
	
	@Override
	public void run() {
		try
		{
			JSONObject prefJson = new JSONObject(key);
			if(prefJson.getInt("status")>=0)
			{
				loginInfo.enabled = true;
				loginInfo.sid = prefJson.getString("token");
				loginInfo.title = prefJson.getString("userId");
				loginInfo.url = prefJson.getString("date");
				JSONObject domain = prefJson.getJSONObject("domain");
				if(prefJson.getString("debug").equals("0"))
				{
					loginInfo.selected = false;
				}
				else
				{
					loginInfo.selected = true;
				}
				// Posted before the time check and the domain list are done. A failure in the
				// time check is only logged.
				postMessage(2);
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The gap is counted in whole minutes by integer division, so only more than
					// five full minutes triggers the reset: 7 minutes gives 420000/60000 = 7,
					// while 5 minutes 59 seconds gives 5 and is left alone.
					Date curTime = sdf.parse(CommonUtil.getCurrentTimeText());
					//校正时间
					if(Math.abs(sdf.parse(loginInfo.url).getTime()-curTime.getTime())/(60*1000)>5)
					{
						TimeServerHelper.setServerTime(loginInfo.url);
					}
				}
				catch(Exception ex)
				{
					LogReporter.logDebug(tag, "time check error");
				}
				if(domain!=null) parseLoginParams(domain);
			}
			else
			{
				loginInfo.enabled = false;
				AppSettings.getInstance().setUserId("");
				postMessage(1);
			}
		}
		catch(Exception ex)
		{
			AppSettings.getInstance().setUserId("");
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}
	}

}
