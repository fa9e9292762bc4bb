package com.quadarix.helper;

class SubmitListener implements StateCallback {

	final DataManager owner;

	SubmitListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onStateChanged(int state) {
		// On state 2, the PM and weather requests go out for the city code that the location
		// lookup returned.
		if (state == 2) {
			String application = owner.weatherParserAlt.getWeatherCode();
			owner.requestPmWeather(application,
					owner.weatherCallback);
			owner.requestWeather(application,
					owner.cityCallback);
		}
	}

}
