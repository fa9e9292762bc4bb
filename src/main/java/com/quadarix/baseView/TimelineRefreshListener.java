/*
 * When WeatherCityPickerView's second-level city list selects an index, reloads the third-level
 * district list for that city. Selecting the stored cityIndex again restores districtIndex; any
 * other index starts the districts at 0. The district list is rebuilt only for a non-empty result,
 * and the host is marked focusable afterward.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.model.UpdateFile;

/**
 * 第二级列表切换时刷新第三级列表
 *
 */
class TimelineRefreshListener implements IndexSelectListener {
    final WeatherCityPickerView host;

    TimelineRefreshListener(WeatherCityPickerView host) {
        super();
        this.host = host;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == host.cityIndex) {
            // Requires host.cities to hold the selected index; the districts come from that city's
            // url.
            host.districts = host.cityManager.getDistricts(((UpdateFile) host.cities.get(host.cityIndex)).url);
            if (host.districts != null && !host.districts.isEmpty()) {
                host.districtList.setSaveWeatherCode(host.weatherCodeListener);
                host.districtList.setArrowViews(host.districtFocusedImage, (View) host.upArrows.get(2), (View) host.downArrows.get(2), (View) host.selectedMarks.get(2));
                host.districtAdapter = new ScrollTextAdapter(host.getContext(), host.districts, 2);
                host.districtList.setAdapterData(host.districtAdapter, host.districtIndex, 2);
                host.districtList.setItems(host.districts, host.weatherCode);
            }
        } else {
            host.districts = host.cityManager.getDistricts(((UpdateFile) host.cities.get(index)).url);
            if (host.districts != null && !host.districts.isEmpty()) {
                host.districtList.setSaveWeatherCode(host.weatherCodeListener);
                host.districtList.setArrowViews(host.districtFocusedImage, (View) host.upArrows.get(2), (View) host.downArrows.get(2), (View) host.selectedMarks.get(2));
                host.districtAdapter = new ScrollTextAdapter(host.getContext(), host.districts, 2);
                // Position 0, because the stored districtIndex belongs to the previously selected
                // city.
                host.districtList.setAdapterData(host.districtAdapter, 0, 2);
                host.districtList.setItems(host.districts, host.weatherCode);
            }
        }

        // Set whether or not any districts were found.
        host.focusable = true;
    }
}
