/*
 * When the district list reports a chosen weather code, this stores the code in the picker. It
 * then recomputes the city and district lists and the three column indexes the way loadWeather
 * does, without rebuilding the column adapters.
 */
package com.quadarix.baseView;

import com.quadarix.model.CityInfo;
import com.quadarix.model.PreferenceEntry;
import com.quadarix.model.UpdateFile;

class WeatherCodeSaver implements TextSelectListener {
	final WeatherCityPickerView owner;

	WeatherCodeSaver(WeatherCityPickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onTextSelected(String data) {
		this.owner.weatherCode = data;
		if (!"".equals(this.owner.weatherCode)) {
			CityInfo city = this.owner.cityManager
					.findByWeatherCode(this.owner.weatherCode);

			// The first two characters of the channel are the province key and the first four the
			// city key; e.g. channel 123456 gives province 12 and city 1234.
			String code = city.channel;
			this.owner.cities = this.owner.cityManager
					.getCities(code.substring(0, 2));
			this.owner.districts = this.owner.cityManager
					.getDistricts(code.substring(0, 4));
			if ((this.owner.provinces != null)
					&& (!this.owner.provinces.isEmpty()))
				this.owner.provinceIndex = this.owner.indexOfProvince(this.owner.provinces,
						code.substring(0, 2));
			if ((this.owner.cities != null) && (!this.owner.cities.isEmpty()))
				this.owner.cityIndex = this.owner.indexOfCity(this.owner.cities, code
						.substring(0, 4));
			if ((this.owner.districts != null) && (!this.owner.districts.isEmpty()))
				this.owner.districtIndex = this.owner.indexOfDistrict(this.owner.districts, code);
		} else {
			// An empty code falls back to the first province and its first city, with every index
			// reset to 0.
			this.owner.cities = this.owner.cityManager
					.getCities(((PreferenceEntry) this.owner.provinces.get(0)).key);
			this.owner.districts = this.owner.cityManager
					.getDistricts(((UpdateFile) this.owner.cities.get(0)).url);
			this.owner.provinceIndex = 0;
			this.owner.cityIndex = 0;
			this.owner.districtIndex = 0;
		}
	}
}
