/*
 * When the city-data request reports back, this copies provinces into the picker, builds its
 * columns, then lets it accept keys.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateCallback;

class CityDataLoadedListener implements StateCallback {
	final WeatherCityPickerView owner;

	CityDataLoadedListener(WeatherCityPickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int state) {
		this.owner.provinces = this.owner.cityManager.getProvinces();
		this.owner.loadWeather();
		this.owner.dataLoaded = true;
	}
}
