/*
 * Parses one of four weather-related responses from the inherited key, chosen by mode. Mode 0
 * fills a three-day forecast, 2 fills today's weather, 1 reads location codes into AppConfig, and
 * 4 fills the air quality. Result objects are created once in the constructor and overwritten in
 * place, so getWeather and getAirQuality always return the same instances. Each run posts 2 on
 * success and 1 on a JSON error or on a negative status in mode 1; any other mode parses nothing
 * and still posts 2.
 */
package com.quadarix.parser;

import com.quadarix.model.ContentLoader;
import com.quadarix.model.CountedLink;
import com.quadarix.model.CollectionInfo;
import com.quadarix.model.MenuItem;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser extends ContentLoader{
	private static WeatherParser instance = null;
	private String logTag = "WeatherParser";
	
	private CollectionInfo threeDayWeather;
	private CollectionInfo todayWeather;
	private CountedLink airQuality;
	private int mode = 0;
	private String weatherCode;
	public WeatherParser()
	{
		threeDayWeather = new CollectionInfo();
		todayWeather = new CollectionInfo();
		threeDayWeather.items = new ArrayList();
		todayWeather.items = new ArrayList();
		airQuality = new CountedLink();
	}
	
	public static WeatherParser getInstance()
	{
		if (instance == null)
		{
			instance = new WeatherParser();
		}
		
		return instance;
	}
	
	public void setMode(int m)
	{
		mode = m;
	}
	
	/**
	 * true selects the three-day forecast filled by mode 0, false today's weather filled by mode
	 * 2.
	 */
	public CollectionInfo getWeather(boolean check)
	{
		if(check)
			return threeDayWeather;
		else
			return todayWeather;
	}
	
	public String getWeatherCode(){
		return this.weatherCode;
	}
	
	public CountedLink getAirQuality() {
		return airQuality;
	}
		
	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);
			if(mode==0){
				jo = jo.getJSONObject("weatherinfo");
				threeDayWeather.title = jo.getString("city");
				threeDayWeather.url = jo.getString("cityid");
				threeDayWeather.items.clear();
				// Day n reads weatherN, tempN and windN. The id holds the weather text, name the
				// temperature and url the wind.
				for(int i = 0; i < 3; i++)
				{
					MenuItem item = new MenuItem();
					item.id = jo.getString("weather" + (i+1));
					item.name = jo.getString("temp" + (i+1));
					item.url = jo.getString("wind" + (i+1));
					// Day i reads img(2i+2), that is img2, img4 and img6, and falls back to
					// img(2i+1) when that value is 99; for example, day 2 with img4 equal to 99
					// takes img3.
					item.type = jo.getInt("img" + (2*i+2));
					
					if (item.type == 99)
					{
						item.type = jo.getInt("img" + (2*i+1));
					}
					
					threeDayWeather.items.add(item);
					LogReporter.logDebug(logTag, "weather" + (i+1) + ":" + item.id);
				}
			}else if(mode==2){
				jo = jo.getJSONObject("weatherinfo");
				todayWeather.title = jo.getString("city");
				todayWeather.url = jo.getString("cityid");
				todayWeather.items.clear();
				MenuItem item = new MenuItem();
				item.id = jo.getString("weather1");
				item.name = jo.getString("temp1");
				item.url = jo.getString("wind1");
				item.type = jo.getInt("img1");
				
				todayWeather.items.add(item);
				LogReporter.logDebug(logTag, "otherweather:" + item.id);
			}else if(mode==1){
				jo = jo.getJSONObject("response");
				if(jo.getInt("status")<0){
					postMessage(1);
					return;
				}
				
				weatherCode = jo.getString("weatherCode");
				// The city code is stored only when AppConfig has none yet, so an existing city
				// choice is kept. Area and ISP codes are overwritten whenever present.
				if(AppConfig.getInstance().getCityCode().length()==0)
				{
					AppConfig.getInstance().setCityCode(weatherCode);
				}
				
				if(jo.has("areaCode")){
					AppConfig.getInstance().setAreaCode(jo.getString("areaCode"));
				}
				
				if(jo.has("ispCode")){
					AppConfig.getInstance().setNetWorkIsp(jo.getString("ispCode"));
				}
				
				// areaStr is read with getString, so a response without it fails even after the
				// AppConfig updates above have been applied.
				LogReporter.logDebug(logTag, "weatherCode:" + weatherCode + " area:" + jo.getString("areaStr"));
			}else if(mode==4){
				// optInt and optString give 0 and "" when the fields are missing.
				airQuality.count = jo.optInt("aqi");
				airQuality.name = jo.optString("quality");
				LogReporter.logDebug(logTag, "" + airQuality.count + " " + airQuality.name);
				
				// Each of the six known quality labels maps to a fixed colour string in url; any
				// other label leaves the url from the previous run.
				if(airQuality.name.equals("优"))
				{
					airQuality.url = "#508018";
				}else if(airQuality.name.equals("良"))
				{
					airQuality.url = "#877c0f";
				}else if(airQuality.name.equals("轻度污染"))
				{
					airQuality.url = "#a15815";
				}else if(airQuality.name.equals("中度污染"))
				{
					airQuality.url = "#b43f2d";
				}else if(airQuality.name.equals("重度污染"))
				{
					airQuality.url = "#5c295c";
				}else if(airQuality.name.equals("严重污染"))
				{
					airQuality.url = "#642514";
				}
				
				LogReporter.logDebug(logTag, "weatherPM:" + airQuality.count + " quality:" + airQuality.name);
			}
			
			postMessage(2);
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
}
