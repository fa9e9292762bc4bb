package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.model.CityItem;

/**
 * 第二级列表切换时刷新第三级列表
 *
 */
class TimelineRefreshListener implements IndexSelectListener {
    final WeatherView2 host;

    TimelineRefreshListener(WeatherView2 host) {
        super();
        this.host = host;
    }

    @Override
    public void onIndexSelected(int index) {
        // Returning to the saved city keeps the saved district row; a different city starts the
        // district list at row 0.
        if (index == host.savedSecondIndex) {
            host.thirdLevelList = host.cityManager.getDistricts(((CityItem) host.secondLevelList.get(host.savedSecondIndex)).url);
            // A null or empty district list leaves the third list bound to its previous adapter.
            if (host.thirdLevelList != null && !host.thirdLevelList.isEmpty()) {
                host.thirdListView.setSaveWeatherCode(host.mWeatherResID);
                host.thirdListView.setFocusViews(host.thirdFocusedImage, (View) host.focusViews.get(2), (View) host.prevArrowViews.get(2), (View) host.nextArrowViews.get(2));
                host.thirdAdapter = new ScrollTextAdapter(host.getContext(), host.thirdLevelList, 2);
                host.thirdListView.bindAdapter(host.thirdAdapter, host.savedThirdIndex, 2);
                host.thirdListView.updateItems(host.thirdLevelList, host.currentCode);
            }
        } else {
            host.thirdLevelList = host.cityManager.getDistricts(((CityItem) host.secondLevelList.get(index)).url);
            if (host.thirdLevelList != null && !host.thirdLevelList.isEmpty()) {
                host.thirdListView.setSaveWeatherCode(host.mWeatherResID);
                host.thirdListView.setFocusViews(host.thirdFocusedImage, (View) host.focusViews.get(2), (View) host.prevArrowViews.get(2), (View) host.nextArrowViews.get(2));
                host.thirdAdapter = new ScrollTextAdapter(host.getContext(), host.thirdLevelList, 2);
                host.thirdListView.bindAdapter(host.thirdAdapter, 0, 2);
                host.thirdListView.updateItems(host.thirdLevelList, host.currentCode);
            }
        }

        // Set on both branches whether or not the third list was rebound.
        host.listUpdated = true;
    }
}
