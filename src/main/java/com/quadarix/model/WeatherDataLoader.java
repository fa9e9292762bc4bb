/*
 * Runs one background job chosen by state. State 3 parses the bundled weather JSON resource into
 * province, town and city lists with lookup maps; states 1, 2 and 4 to 10 each change one
 * AppSettings value. Each job ends by posting a state code to WeatherLoadHandler, which calls the
 * StateCallback once on the looper thread that created the loader. Callers set context, callback
 * and state before running, then read results through the getters.
 */
package com.quadarix.model;

import android.content.Context;
import android.os.Handler;

import com.dralavan.moa.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.StateCallback;

public class WeatherDataLoader implements Runnable
{
	/**
	 * Package-visible so WeatherLoadHandler can call it once and then null it.
	 */
	StateCallback callback = null;
	/**
	 * Picks the job in run; a value outside 1 to 10 does nothing and posts no state.
	 */
	private int state = 0;
	private Context context = null;
	/**
	 * Province entries in file order, null until the first load that has a context.
	 */
	private ArrayList provinces = null;
	/**
	 * Maps province_id to that province's list of towns.
	 */
	private Map townsByProvince = null;
	/**
	 * Maps town_id to that town's list of cities.
	 */
	private Map citiesByTown = null;
	/**
	 * Maps weather_id to its city; a repeated weather_id keeps the city read last.
	 */
	private Map cityByWeatherId = null;
	/**
	 * Created together with the loader, so callbacks run on the looper of the thread that
	 * constructed it.
	 */
	private Handler handler = new WeatherLoadHandler(this); 
	
	/**
	 * Returns with no callback when no context is set. Otherwise it reads the whole raw resource
	 * as UTF-8, clears and refills the four collections, and posts state 1 on a read or JSON error
	 * or state 2 after a full parse.
	 */
	private void loadWeatherData()
	{
		// 将省-文字对，省-市文字对，城市信息列表，天气id-城市信息 表放到内存
		if(context == null)
			return;
		
		// The four collections are allocated together on the first load and reused afterwards, so
		// the getters need only one null check each.
		if(provinces == null)
		{
			provinces=new ArrayList();
			townsByProvince = new HashMap();
			citiesByTown = new HashMap();
			cityByWeatherId = new HashMap();
		}
		
		InputStream s = context.getResources().openRawResource(R.raw.weather);
		String data;
		
		try
		{
			byte[] b = new byte[s.available()];
			s.read(b);
			data = new String(b, "utf-8");
		}
		catch(IOException ex)
		{
			notifyState(1);
			return;
		}
		finally
		{
			try
			{
				s.close();
			}
			catch(IOException e)
			{
			}
		}
		
		try
		{
			JSONArray array = new JSONArray(data);
			
			// Cleared only after the text parses as a JSON array, so a malformed file keeps the
			// earlier data; a later error, such as a missing towns array, keeps what was added
			// before it.
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
			for(int i = 0; i < array.length(); i++)
			{
				JSONObject provinceInfo = (JSONObject) array.opt(i);	
				// A province is a PreferenceEntry with key set to province_id and value to the
				// province name.
				PreferenceEntry oneprovince=new PreferenceEntry();
				oneprovince.value = provinceInfo.optString("province");
				oneprovince.key =  provinceInfo.optString("province_id");
				
				JSONArray provinceArray = provinceInfo.getJSONArray("towns");
				ArrayList twonList = new ArrayList();
				for(int j = 0; j < provinceArray.length(); j++)
				{
					JSONObject townInfo = (JSONObject) provinceArray.opt(j);
					// A town reuses UpdateFile, with url holding town_id and md5 holding the town
					// name.
					UpdateFile oneTown=new UpdateFile();
					oneTown.url=townInfo.optString("town_id");
					oneTown.md5=townInfo.optString("town");
					
					JSONArray townArray = townInfo.getJSONArray("citys");
					ArrayList cityList = new ArrayList();
					for(int z = 0; z < townArray.length(); z++)
					{
						JSONObject cityInfo = (JSONObject) townArray.opt(z);
						// A city reuses CityInfo, with channel holding city_id, title the city
						// name and url the weather_id used as the map key.
						CityInfo oneCity = new  CityInfo();
						oneCity.channel = cityInfo.optString("city_id");
						oneCity.title = cityInfo.optString("city");
						oneCity.url = cityInfo.optString("weather_id");						
						cityList.add(oneCity);
						cityByWeatherId.put(oneCity.url, oneCity);
					}
					citiesByTown.put(oneTown.url, cityList);
					twonList.add(oneTown);
				}
				townsByProvince.put(oneprovince.key, twonList);
				provinces.add(oneprovince);
			}			
			
			notifyState(2);
		}
		catch(JSONException e)
		{
			notifyState(1);
		}
	}		
	/**
	 * Returns the live list itself, which is null until the first load.
	 */
	public ArrayList getProvinces()
	{
		return provinces;
	}
	
	/**
	 * Looks up by province_id, a province entry's key; null for an unknown id or before any load.
	 */
	public ArrayList getTowns(String key)
	{
		if (townsByProvince != null && townsByProvince.containsKey(key)) {
			return (ArrayList)townsByProvince.get(key);
		}
		
		return null;
	}
	public void setState(int _state)
	{
		state = _state;
	}
	
	public void setContext(Context _context)
	{
		context = _context;
	}
	
	public void setCallback(StateCallback _callback)
	{
		callback = _callback;
	}
	/**
	 * Looks up by town_id, a town entry's url; null for an unknown id or before any load.
	 */
	public ArrayList getCities(String tid)
	{
		if (citiesByTown != null && citiesByTown.containsKey(tid)) {
			return (ArrayList)citiesByTown.get(tid);
		}
		return null;
	}	
	/**
	 * Empties the collections but keeps them allocated, so afterwards every lookup returns null
	 * and getProvinces an empty list.
	 */
	public void clearData()
	{
		if(provinces != null) 
		{
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
		}				
	}
	/**
	 * Posts the code as the message's what, which WeatherLoadHandler hands to the callback.
	 */
	public void notifyState(int newState)
	{
		handler.sendEmptyMessage(newState);
	}
	
	public CityInfo getCityByWeatherId(String weatherId)
	{
		if (cityByWeatherId != null && cityByWeatherId.containsKey(weatherId)) {
			return (CityInfo)cityByWeatherId.get(weatherId);
		}
		return null;
	}
	@Override
	public void run()
	{
		// Every settings job reports 2 when done; only state 3 can report 1.
		switch(state)
		{
		case 1:
			AppSettings.getInstance().setDataStoreFlag(false);
			notifyState(2);
			break;
		case 2:			
			AppSettings.getInstance().clearData();
			notifyState(2);
			break;
		case 3:		
			loadWeatherData();
			break;	
		case 4:
			AppSettings.getInstance().saveLocalChannel("collectData");
			notifyState(2);
			break;
		case 5:
			AppSettings.getInstance().saveLocalChannel("historyData");
			notifyState(2);
			break;
		case 6:
			AppSettings.getInstance().setDataRefresh(false);
			notifyState(2);
			break;
		case 7:
			AppSettings.getInstance().setDataFlag("hot", false);
			notifyState(2);
			break;
		case 8:
			AppSettings.getInstance().setDataFlag("xiqu", false);
			notifyState(2);
			break;
		case 9:
			AppSettings.getInstance().setLocalChannelFlag(false);
			notifyState(2);
			break;
		case 10:
			AppSettings.getInstance().setLocalDataFlag(false);
			notifyState(2);
			break;
		}
	}
}
