/*
 * Shows a three-column picker of province, city and district, filled from DataManager and
 * preselected from the city code in AppSettings. requestCities starts it, either fetching data and
 * finishing through CityDataLoadedListener or calling loadWeather directly. Keys are consumed
 * without effect until dataLoaded is set. Left and right move focus between columns, up and down
 * scroll the focused column, and center in the district column goes to the district list, whose
 * WeatherCodeSaver callback recomputes lists and indexes. The columns are linked by prefixes of a
 * district's channel code.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.CityInfo;
import com.quadarix.model.PreferenceEntry;
import com.quadarix.model.UpdateFile;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class WeatherCityPickerView extends AbsoluteLayout {
	ImageView cityFocusedImage;
	ImageView districtFocusedImage;
	private ScrollTextAdapter provinceAdapter;
	ScrollTextAdapter cityAdapter;
	ScrollTextAdapter districtAdapter;
	/**
	 * Preselected row in each column, found by matching code prefixes; 0 when nothing matches.
	 */
	int provinceIndex;
	int cityIndex;
	int districtIndex;
	private WeatherListView provinceList;
	WeatherListView cityList;
	WeatherListView districtList;
	private ImageView provinceFocusedImage;
	/**
	 * Callbacks handed to the list views; they reach back into these package-visible fields.
	 */
	TextSelectListener weatherCodeListener = new WeatherCodeSaver(this);

	StateCallback cityDataListener = new CityDataLoadedListener(this);

	IndexSelectListener provinceUpdateListener = new ScheduleSwitchListener(this);
	IndexSelectListener cityUpdateListener = new TimelineRefreshListener(this);
	
	/**
	 * Set only after the columns are built; until then dispatchKeyEvent consumes every key without
	 * acting.
	 */
	boolean dataLoaded = false;
	/**
	 * While false, left and right keys are consumed without moving columns; handleUp and
	 * handleDown clear it when the list is not at its start or end.
	 */
	boolean focusable = true;
	/**
	 * Weather code of the selected district, read from AppSettings; an empty string means no saved
	 * city.
	 */
	String weatherCode = null;
	private AppSettings settings = null;
	DataManager cityManager = null;
	ArrayList provinces = new ArrayList();
	ArrayList cities = new ArrayList();
	ArrayList districts = new ArrayList();
	/**
	 * 0, 1 or 2 for the province, city or district column.
	 */
	private int focusedColumn = -1;

	/**
	 * Indexed by column 0 to 2, in the same order as the three lists.
	 */
	ArrayList upArrows = new ArrayList();
	ArrayList downArrows = new ArrayList();
	ArrayList selectedMarks = new ArrayList();
	private Context context = null;

	public WeatherCityPickerView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Linear search by key; a missing key gives 0, so the first entry is preselected.
	 */
	final int indexOfProvince(ArrayList provinces, String key) {
		for (int i = 0; i < provinces.size(); i++) {
			if (((PreferenceEntry) provinces.get(i)).key.equals(key))
				return i;
		}
		return 0;
	}

	/**
	 * Moves focus one column left only if that column has data. It returns false at column 0 so
	 * the key is reported unhandled, and true without acting while focusable is false.
	 */
	private boolean handleLeft(KeyEvent event) {
		boolean handled = true;
		if (this.focusable)
			switch (this.focusedColumn) {
			default:
				handled = false;
				break;
			case 0:
				handled = false;
				break;
			case 1:
				if ((this.cities != null) && (!this.cities.isEmpty()))
					this.cityList.setFocus(false);
				if ((this.provinces != null) && (!this.provinces.isEmpty())) {
					this.provinceList.setFocus(true);
					focusedColumn--;
				}
				break;
			case 2:
				if ((this.districts != null) && (!this.districts.isEmpty()))
					this.districtList.setFocus(false);
				if ((this.cities != null) && (!this.cities.isEmpty())) {
					this.cityList.setFocus(true);
					focusedColumn--;
				}
				break;
			}
		return handled;

	}

	/**
	 * Same search over the city list, matching url and falling back to 0.
	 */
	final int indexOfCity(ArrayList cities, String city) {
		for (int i = 0; i < cities.size(); i++) {
			if (((UpdateFile) cities.get(i)).url.equals(city))
				return i;
		}
		return 0;
	}

	/**
	 * Mirror of handleLeft: moves one column right when the next column has data, and returns
	 * false at the district column.
	 */
	private boolean handleRight(KeyEvent event) {
		boolean handled = true;
		if (this.focusable)
			switch (this.focusedColumn) {
			case 0:
				if ((this.provinces != null) && (!this.provinces.isEmpty()))
					this.provinceList.setFocus(false);
				if ((this.cities != null) && (!this.cities.isEmpty())) {
					this.cityList.setFocus(true);
					focusedColumn++;
				}
				break;
			case 1:
				if ((this.cities != null) && (!this.cities.isEmpty()))
					this.cityList.setFocus(false);
				if ((this.districts != null) && (!this.districts.isEmpty())) {
					this.districtList.setFocus(true);
					focusedColumn++;
				}
				break;
			case 2:
				handled = false;
				break;
			default:
				handled = false;
				break;
			}
		return handled;
	}

	/**
	 * Same search over the district list, matching channel and falling back to 0.
	 */
	final int indexOfDistrict(ArrayList districts, String key) {
		for (int i = 0; i < districts.size(); i++) {
			if (((CityInfo) districts.get(i)).channel
					.equals(key))
				return i;
		}
		return 0;

	}

	/**
	 * Attaches the column's update listener before forwarding the key, and always reports it
	 * handled; the district column gets the key with no listener and no change to focusable.
	 */
	private boolean handleUp(KeyEvent event) {
		switch (this.focusedColumn) {
		case 0:
			if (!this.provinceList.isAtStart())
				focusable = false;
			provinceList.setUpdateListData(provinceUpdateListener);
			this.provinceList.dispatchKeyEvent(event);
			break;
		case 1:
			if (!this.cityList.isAtStart())
				focusable = false;
			cityList.setUpdateListData(cityUpdateListener);
			this.cityList.dispatchKeyEvent(event);
			break;
		case 2:
			this.districtList.dispatchKeyEvent(event);
		}

		return true;
	}

	/**
	 * Run at the start of loadWeather so a column with no data keeps index 0 instead of an index
	 * from an earlier city.
	 */
	private void resetFocus() {
		this.focusedColumn = 0;
		this.provinceIndex = 0;
		this.cityIndex = 0;
		this.districtIndex = 0;
	}

	private boolean handleDown(KeyEvent event) {
		switch (this.focusedColumn) {
		case 0:
			if (!this.provinceList.isAtEnd())
				focusable = false;
			provinceList.setUpdateListData(provinceUpdateListener);
			this.provinceList.dispatchKeyEvent(event);
			break;
		case 1:
			if (!this.cityList.isAtEnd())
				focusable = false;
			cityList.setUpdateListData(cityUpdateListener);
			this.cityList.dispatchKeyEvent(event);
			break;
		case 2:
			this.districtList.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Inflates the layout and collects the three lists and their decorations; arrows and marks are
	 * added in column order so indexes 0, 1 and 2 match province, city and district.
	 */
	private void initViews() {
		this.context = getContext();
		this.cityManager = DataManager.getInstance();
		this.settings = AppSettings.getInstance();
		View rootView = LayoutInflater.from(this.context).inflate(
				R.layout.paul_setting_weather_layout, this, true);
		this.provinceList = ((WeatherListView) rootView
				.findViewById(R.id.weather_province));
		this.cityList = ((WeatherListView) rootView
				.findViewById(R.id.weather_city));
		this.districtList = ((WeatherListView) rootView
				.findViewById(R.id.weather_district));
		this.provinceList.setOffsets(137, 178, 179);
		this.cityList.setOffsets(137, 178, 179);
		this.districtList.setOffsets(137, 183, 179);
		this.upArrows.add((ImageView) rootView
				.findViewById(R.id.weather_province_up));
		this.upArrows.add((ImageView) rootView
				.findViewById(R.id.weather_city_up));
		this.upArrows.add((ImageView) rootView
				.findViewById(R.id.weather_district_up));
		this.downArrows.add((ImageView) rootView
				.findViewById(R.id.weather_province_down));
		this.downArrows.add((ImageView) rootView
				.findViewById(R.id.weather_city_down));
		this.downArrows.add((ImageView) rootView
				.findViewById(R.id.weather_district_down));
		this.provinceFocusedImage = ((ImageView) rootView
				.findViewById(R.id.weather_province_focused));
		this.cityFocusedImage = ((ImageView) rootView
				.findViewById(R.id.weather_city_focused));
		this.districtFocusedImage = ((ImageView) rootView
				.findViewById(R.id.weather_district_focused));
		this.selectedMarks.add((ImageView) rootView
				.findViewById(R.id.weather_province_right));
		this.selectedMarks.add((ImageView) rootView
				.findViewById(R.id.weather_city_right));
		this.selectedMarks.add((ImageView) rootView
				.findViewById(R.id.weather_district_chosen));
		this.focusedColumn = 0;
		this.provinceIndex = 0;
		this.cityIndex = 0;
		this.districtIndex = 0;
	}

	/**
	 * Only the district column takes the center key; in other columns it returns false.
	 */
	private boolean handleEnter(KeyEvent event) {
		boolean handled = false;
		if (this.focusedColumn == 2) {
			this.districtList.dispatchKeyEvent(event);
			handled = true;
		}

		return handled;
	}

	/**
	 * Builds all three columns from the saved city code. With a code, the channel of the matching
	 * district gives the lists: its first two characters select the cities and its first four the
	 * districts. The same prefixes find the preselected rows, e.g. channel 123456 gives province
	 * 12 and city 1234. Without a code, the first province and its first city are used and the
	 * indexes stay 0.
	 */
	public void loadWeather() {
		resetFocus();
		this.weatherCode = this.settings.getCityCode();
		if (!"".equals(this.weatherCode)) {
			CityInfo city = this.cityManager
					.findByWeatherCode(this.weatherCode);
			// A saved code that matches no district is replaced by a fixed default code and looked
			// up again.
			if (city == null) {
				this.weatherCode = "101010100";
				city = this.cityManager.findByWeatherCode(this.weatherCode);
			}

			String code = city.channel;
			this.cities = this.cityManager.getCities(code.substring(0, 2));
			this.districts = this.cityManager
					.getDistricts(code.substring(0, 4));
			if ((this.provinces != null) && (!this.provinces.isEmpty()))
				this.provinceIndex = indexOfProvince(this.provinces, code
						.substring(0, 2));
			if ((this.cities != null) && (!this.cities.isEmpty()))
				this.cityIndex = indexOfCity(this.cities, code.substring(0, 4));
			if ((this.districts != null) && (!this.districts.isEmpty()))
				this.districtIndex = indexOfDistrict(this.districts, code);
		} else {
			this.cities = this.cityManager
					.getCities(((PreferenceEntry) this.provinces.get(0)).key);
			this.districts = this.cityManager
					.getDistricts(((UpdateFile) this.cities.get(0)).url);
		}
		// The province list takes the initial focus, matching focusedColumn 0 from resetFocus; the
		// city and district lists start unfocused.
		if ((this.provinces != null) && (!this.provinces.isEmpty())) {
			this.provinceList.setArrowViews(this.provinceFocusedImage,
					(View) this.upArrows.get(0), (View) this.downArrows.get(0),
					(View) this.selectedMarks.get(0));
			this.provinceAdapter = new ScrollTextAdapter(getContext(),
					this.provinces, 0);
			this.provinceList.setAdapterData(this.provinceAdapter,
					this.provinceIndex, 0);
			this.provinceList.setFocus(true);
		}
		if ((this.cities != null) && (!this.cities.isEmpty())) {
			this.cityList.setArrowViews(this.cityFocusedImage,
					(View) this.upArrows.get(1), (View) this.downArrows.get(1),
					(View) this.selectedMarks.get(1));
			this.cityAdapter = new ScrollTextAdapter(getContext(), this.cities,
					1);
			this.cityList.setAdapterData(this.cityAdapter, this.cityIndex, 1);
			this.cityList.setFocus(false);
		}
		if ((this.districts != null) && (!this.districts.isEmpty())) {
			// The district list gets WeatherCodeSaver, so choosing a district updates this
			// picker's code, lists and indexes.
			this.districtList.setSaveWeatherCode(this.weatherCodeListener);
			this.districtList.setArrowViews(this.districtFocusedImage,
					(View) this.upArrows.get(2), (View) this.downArrows.get(2),
					(View) this.selectedMarks.get(2));
			this.districtAdapter = new ScrollTextAdapter(getContext(),
					this.districts, 2);
			this.districtList.setAdapterData(this.districtAdapter,
					this.districtIndex, 2);
			this.districtList.setFocus(false);
			this.districtList.setItems(this.districts, this.weatherCode);
		}
	}

	/**
	 * If provinces are not loaded yet, this starts the fetch and leaves the rest to
	 * CityDataLoadedListener; otherwise it builds the columns now. On either path dataLoaded is
	 * set only after loadWeather.
	 */
	public void requestCities() {
		if (this.provinces.size() == 0) {
			this.cityManager.requestCityData(this.cityDataListener);
		} else {
			loadWeather();
			this.dataLoaded = true;
		}
	}

	/**
	 * Removes the child views, empties the data and decoration lists, and clears each list view
	 * that was found.
	 */
	public void clearAll() {
		removeAllViews();

		this.provinces.clear();
		this.cities.clear();
		this.districts.clear();
		this.upArrows.clear();
		this.downArrows.clear();
		this.selectedMarks.clear();
		
		if (provinceList != null)
			provinceList.clear();
		if (cityList != null)
			cityList.clear();
		if (districtList != null)
			districtList.clear();
	}

	/**
	 * Before data is loaded, and for every key-up, this returns true without acting; key-downs
	 * other than the D-pad keys return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;

		if ((this.dataLoaded) && (event.getAction() != KeyEvent.ACTION_UP)) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = handleUp(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = handleDown(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = handleLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = handleRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handled = handleEnter(event);
				break;
			default:
				handled = false;
			}
		}
		return handled;
	}

}
