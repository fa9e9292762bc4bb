/*
 * Parses the settings response in key into one shared RawRecord and passes the derived values to
 * AppSettings and SubPackageUpdater. getInstance creates the instance on its first call. Status,
 * the "setting" object and its "home_page" object are required; any exception posts message 1, and
 * settings already pushed before the failure stay pushed.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.SubPackageUpdater;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.RawRecord;

import org.json.JSONObject;

public class SettingInfoParser extends ContentLoader
{	
	private static SettingInfoParser instance = null;
	public static SettingInfoParser getInstance()
	{
		if(instance == null)
		{
			instance = new SettingInfoParser();
		}
		return instance;
	}
	private String logTag = "SettingInfoParser";
	private RawRecord settingInfo = new RawRecord();
	
	public RawRecord getSettingInfo()
	{
		return settingInfo;
	}
	
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
			int status = jsonObject.getInt("status");
			if(status < 0)
			{
				postMessage(1);
				return;
			}
			JSONObject objInfo = jsonObject.getJSONObject("setting");
			boolean suppportLive = false;
			// Live support is on only when having_living is 1. Otherwise, if live_cancelTimes
			// differs from the stored hide count, for example stored 3 and received 5, the hide
			// count becomes 5 and the app enter count is reset to 0.
			if(objInfo.optInt("having_living") == 1)
			{
				suppportLive = true;
			}
			else
			{
				int cancelTimes = objInfo.optInt("live_cancelTimes");
				if (AppSettings.getInstance().getLiveHideTimes() != cancelTimes)
				{
					AppSettings.getInstance().setLiveHideTimes(cancelTimes);
					AppSettings.getInstance().setAppEnterTimes(0);
				}
			}
			// title and url hold the two images, and the loading background paths are copies of
			// them.
			settingInfo.title = objInfo.optString("logining_image");
			settingInfo.url = objInfo.optString("mobile_image");
			settingInfo.json = objInfo;
			settingInfo.loadingBgPath = settingInfo.title;
			settingInfo.voiceLoadingBgPath = settingInfo.url;
			
			//缓存设置
			AppSettings.getInstance().setSupportLive(suppportLive);
			AppSettings.getInstance().setLoadingBg(settingInfo.title);
			AppSettings.getInstance().setVoiceLoadingBg(settingInfo.url);
			AppSettings.getInstance().setAppRecommendFlag(objInfo.optInt("having_application"));
			
			// This runs before home_page is read, so a missing home_page still leaves the
			// sub-package update done.
			SubPackageUpdater.updateSubPackages(objInfo);
			
			//首页接口签名
			JSONObject jsonObjectHome = objInfo.getJSONObject("home_page");
			// homePageVersion has to be the string "1"; a numeric 1 does not pass equals.
			if("1".equals(jsonObjectHome.opt("homePageVersion"))){
				AppSettings.getInstance().setSettingsSignId(jsonObjectHome.optString("userSign"));
			}else{
				AppSettings.getInstance().setSettingsSignId(jsonObjectHome.optString(""));
			}
			
			LogReporter.logDebug(logTag,"supportLive:" + suppportLive);
			postMessage(2);
		}
		catch(Exception e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse error");
		}
	}
}
