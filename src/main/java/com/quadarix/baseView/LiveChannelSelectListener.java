/*
 * Rebuilds the city list when a province index is selected in SettingLocalLiveChannelView. It
 * first makes sure a saved city code exists, defaulting to "0201" and saving that default. It then
 * loads the chosen province's cities and binds them to a new adapter. Reselecting the remembered
 * province restores cityIndex, while any other province starts at row 0, and focusOk is set at the
 * end.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.ScrollTextAdapter;
import com.quadarix.model.PreferenceEntry;

class LiveChannelSelectListener implements IndexCallback {
    final SettingLocalLiveChannelView view;

    LiveChannelSelectListener(SettingLocalLiveChannelView v) {
        view = v;
    }

    @Override
    public void onIndexSelected(int index) {
        view.currentCode = view.preferences.getLiveChannelCityCode();
        if ((view.currentCode == null) || (view.currentCode.length() < 1)) {
            view.currentCode = "0201";
            view.preferences.setLiveChannelCityCode(view.currentCode);
        }

        // Both branches build the list the same way and differ only in the starting row. When a
        // province has no cities the list is left untouched, but focusOk is still set.
        if (view.provinceIndex == index) {
            view.cityData = view.channelManager.getCities(((PreferenceEntry)view.provinceData.get(view.provinceIndex)).key);

            if ((view.cityData != null) && (!view.cityData.isEmpty())) {
                view.cityList.setSaveWeatherCode(view.channelViewListener);
                view.cityList.setViews(view.cityFocusImage, (View)view.upArrows.get(1), (View)view.downArrows.get(1), (View)view.rightArrows.get(1));

                view.cityAdapter = new ScrollTextAdapter(view.getContext(), view.cityData, 1);
                view.cityAdapter.setTextSize(26);

                view.cityList.setAdapter(view.cityAdapter, view.cityIndex, 1);
                view.cityList.setLocalChannels(view.cityData, view.currentCode);
            }
        } else {
            view.cityData = view.channelManager.getCities(((PreferenceEntry)view.provinceData.get(index)).key);

            if ((view.cityData != null) && (!view.cityData.isEmpty())) {
                view.cityList.setSaveWeatherCode(view.channelViewListener);
                view.cityList.setViews(view.cityFocusImage, (View)view.upArrows.get(1), (View)view.downArrows.get(1), (View)view.rightArrows.get(1));

                view.cityAdapter = new ScrollTextAdapter(view.getContext(), view.cityData, 1);
                view.cityAdapter.setTextSize(26);

                view.cityList.setAdapter(view.cityAdapter, 0, 1);
                view.cityList.setLocalChannels(view.cityData, view.currentCode);
            }
        }

        view.focusOk = true;
    }
}
