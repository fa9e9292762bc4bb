/*
 * When the first-level province list in WeatherCityPickerView selects an index, rebuilds the
 * second-level city list and third-level district list from the host's city manager. If the index
 * equals the stored provinceIndex, both lists return to the stored cityIndex and districtIndex;
 * otherwise both start at position 0 and the districts come from the first city. A list is rebuilt
 * only when its data is non-null and non-empty, and the host is marked focusable at the end either
 * way.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.model.PreferenceEntry;
import com.quadarix.model.UpdateFile;

/**
 * 第一级列表切换时刷新第二、三级列表
 *
 */
class ScheduleSwitchListener implements IndexSelectListener {
    final WeatherCityPickerView host;

    ScheduleSwitchListener(WeatherCityPickerView host) {
        super();
        this.host = host;
    }

    @Override
    public void onIndexSelected(int index) {
        // Selecting the saved province again keeps the saved city and district positions, and
        // host.cityIndex must be a valid index into the reloaded city list.
        if (host.provinceIndex == index) {
            host.cities = host.cityManager.getCities(((PreferenceEntry) host.provinces.get(host.provinceIndex)).key);
            // Districts are looked up by the chosen city's url; with no cities they become null,
            // which also skips the district rebuild below.
            host.districts = (host.cities != null && !host.cities.isEmpty())
                    ? host.cityManager.getDistricts(((UpdateFile) host.cities.get(host.cityIndex)).url) : null;
            if (host.cities != null && !host.cities.isEmpty()) {
                // Slot 1 of the arrow and mark lists belongs to the city column and slot 2 to the
                // district column.
                host.cityList.setArrowViews(host.cityFocusedImage, (View) host.upArrows.get(1), (View) host.downArrows.get(1), (View) host.selectedMarks.get(1));
                host.cityAdapter = new ScrollTextAdapter(host.getContext(), host.cities, 1);
                host.cityList.setAdapterData(host.cityAdapter, host.cityIndex, 1);
            }

            if (host.districts != null && !host.districts.isEmpty()) {
                // The district list gets the weather code listener and the host's current
                // weatherCode along with its items.
                host.districtList.setSaveWeatherCode(host.weatherCodeListener);
                host.districtList.setArrowViews(host.districtFocusedImage, (View) host.upArrows.get(2), (View) host.downArrows.get(2), (View) host.selectedMarks.get(2));
                host.districtAdapter = new ScrollTextAdapter(host.getContext(), host.districts, 2);
                host.districtList.setAdapterData(host.districtAdapter, host.districtIndex, 2);
                host.districtList.setItems(host.districts, host.weatherCode);
            }
        } else {
            host.cities = host.cityManager.getCities(((PreferenceEntry) host.provinces.get(index)).key);
            host.districts = (host.cities != null && !host.cities.isEmpty())
                    ? host.cityManager.getDistricts(((UpdateFile) host.cities.get(0)).url) : null;
            if (host.cities != null && !host.cities.isEmpty()) {
                host.cityList.setArrowViews(host.cityFocusedImage, (View) host.upArrows.get(1), (View) host.downArrows.get(1), (View) host.selectedMarks.get(1));
                host.cityAdapter = new ScrollTextAdapter(host.getContext(), host.cities, 1);
                host.cityList.setAdapterData(host.cityAdapter, 0, 1);
            }

            if (host.districts != null && !host.districts.isEmpty()) {
                host.districtList.setSaveWeatherCode(host.weatherCodeListener);
                host.districtList.setArrowViews(host.districtFocusedImage, (View) host.upArrows.get(2), (View) host.downArrows.get(2), (View) host.selectedMarks.get(2));
                host.districtAdapter = new ScrollTextAdapter(host.getContext(), host.districts, 2);
                host.districtList.setAdapterData(host.districtAdapter, 0, 2);
                host.districtList.setItems(host.districts, host.weatherCode);
            }
        }

        // Set even when neither list was rebuilt, so a province with no cities still leaves the
        // host focusable.
        host.focusable = true;
    }
}
