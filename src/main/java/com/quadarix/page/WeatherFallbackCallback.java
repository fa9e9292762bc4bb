/*
 * On any state change, whatever its value, reads DataManager's air quality info, casts it to
 * CountedLink and hands it to the page's weather view.
 */
package com.quadarix.page;

import com.quadarix.model.CountedLink;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

/**
 * 设置占位天气数据
 */
class WeatherFallbackCallback implements StateCallback{

	final HomePage page;
	
	WeatherFallbackCallback(HomePage page){
		this.page=page;
	}
	
	@Override
	public void onStateChanged(int state) {
		CountedLink weatherFallback = (CountedLink) DataManager.getInstance().getAirQualityInfo();
		page.weatherView.setWeather(weatherFallback);
	}

}
