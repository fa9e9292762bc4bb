package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.model.AreaItem;
import com.quadarix.model.CityItem;

/**
 * 第一级列表切换时刷新第二、三级列表
 *
 */
class ScheduleSwitchListener implements IndexSelectListener {
    final WeatherView2 host;

    ScheduleSwitchListener(WeatherView2 host) {
        super();
        this.host = host;
    }

    @Override
    public void onIndexSelected(int index) {
        // Re-selecting the saved area restores the saved city and district rows; any other area
        // starts both lower lists at row 0.
        if (host.savedFirstIndex == index) {
            host.secondLevelList = host.cityManager.getCities(((AreaItem) host.firstLevelList.get(host.savedFirstIndex)).key);
            host.thirdLevelList = host.cityManager.getDistricts(((CityItem) host.secondLevelList.get(host.savedSecondIndex)).url);
            if (host.secondLevelList != null && !host.secondLevelList.isEmpty()) {
                // The second list is rebound only when the city list has entries, so an empty
                // result leaves the previous cities on screen.
                host.secondListView.setFocusViews(host.focusedImage, (View) host.focusViews.get(1), (View) host.prevArrowViews.get(1), (View) host.nextArrowViews.get(1));
                host.adapter = new ScrollTextAdapter(host.getContext(), host.secondLevelList, 1);
                host.secondListView.bindAdapter(host.adapter, host.savedSecondIndex, 1);
            }

            if (host.thirdLevelList != null && !host.thirdLevelList.isEmpty()) {
                // The saved weather code is passed before the adapter is bound; updateItems then
                // receives currentCode with the new districts.
                host.thirdListView.setSaveWeatherCode(host.mWeatherResID);
                host.thirdListView.setFocusViews(host.thirdFocusedImage, (View) host.focusViews.get(2), (View) host.prevArrowViews.get(2), (View) host.nextArrowViews.get(2));
                host.thirdAdapter = new ScrollTextAdapter(host.getContext(), host.thirdLevelList, 2);
                host.thirdListView.bindAdapter(host.thirdAdapter, host.savedThirdIndex, 2);
                host.thirdListView.updateItems(host.thirdLevelList, host.currentCode);
            }
        } else {
            host.secondLevelList = host.cityManager.getCities(((AreaItem) host.firstLevelList.get(index)).key);
            host.thirdLevelList = host.cityManager.getDistricts(((CityItem) host.secondLevelList.get(0)).url);
            if (host.secondLevelList != null && !host.secondLevelList.isEmpty()) {
                host.secondListView.setFocusViews(host.focusedImage, (View) host.focusViews.get(1), (View) host.prevArrowViews.get(1), (View) host.nextArrowViews.get(1));
                host.adapter = new ScrollTextAdapter(host.getContext(), host.secondLevelList, 1);
                host.secondListView.bindAdapter(host.adapter, 0, 1);
            }

            if (host.thirdLevelList != null && !host.thirdLevelList.isEmpty()) {
                host.thirdListView.setSaveWeatherCode(host.mWeatherResID);
                host.thirdListView.setFocusViews(host.thirdFocusedImage, (View) host.focusViews.get(2), (View) host.prevArrowViews.get(2), (View) host.nextArrowViews.get(2));
                host.thirdAdapter = new ScrollTextAdapter(host.getContext(), host.thirdLevelList, 2);
                host.thirdListView.bindAdapter(host.thirdAdapter, 0, 2);
                host.thirdListView.updateItems(host.thirdLevelList, host.currentCode);
            }
        }

        // Set even when both lists came back empty, so it marks that a refresh ran, not that data
        // changed.
        host.listUpdated = true;
    }
}
