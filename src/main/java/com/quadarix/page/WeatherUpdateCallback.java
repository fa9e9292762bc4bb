/*
 * On any state change, whatever its value, fetches weather from DataManager with the true flag and
 * shows it in the page's weather view.
 */
package com.quadarix.page;

import com.quadarix.model.CollectionInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

/**
 * 更新当前天气数据
 */
class WeatherUpdateCallback implements StateCallback{
	
	final HomePage page;
	
	WeatherUpdateCallback(HomePage page){
		this.page=page;
	}

	@Override
	public void onStateChanged(int state) {
		CollectionInfo weatherInfo = DataManager.getInstance().getWeather(true);
		page.weatherView.setWeather(weatherInfo);
	}

}
