/*
 * Records the chosen city code and recomputes the city list and indices in
 * SettingLocalLiveChannelView. A non-empty code is looked up to get a code whose first two
 * characters pick the province and first four pick the city. An empty code falls back to the first
 * province's cities.
 */
package com.quadarix.baseView;

import com.quadarix.model.PreferenceEntry;

class LiveChannelCityListener implements StringItemCallback {
    final SettingLocalLiveChannelView view;

    LiveChannelCityListener(SettingLocalLiveChannelView v) {
        view = v;
    }

    @Override
    public void onItemSelected(String item) {
        view.currentCode = item;

        if (!"".equals(view.currentCode)) {
            // The looked-up url must have at least four characters; for example, "0201" yields
            // province "02" and city "0201".
            String provinceCode = view.channelManager.findByWeatherCode(view.currentCode).url;
            view.cityData = view.channelManager.getCities(provinceCode.substring(0, 2));

            if ((view.provinceData != null) && (!view.provinceData.isEmpty())) {
                view.provinceIndex = view.indexOfProvince(view.provinceData, provinceCode.substring(0, 2));
            }

            if ((view.cityData != null) && (!view.cityData.isEmpty()))
                view.cityIndex = view.indexOfCity(view.cityData, provinceCode.substring(0, 4));
        }
        else {
            PreferenceEntry defaultProvince = (PreferenceEntry)view.provinceData.get(0);
            view.cityData = view.channelManager.getCities(defaultProvince.key);
        }
    }
}
