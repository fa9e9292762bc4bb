/*
 * Callback handed to DataManager.requestAppSettings when a download is retried; on state 2, and
 * only if the settings JSON is non-null, it passes that JSON to
 * SubPackageUpdater.updateSubPackages.
 */
package com.quadarix.baseView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.SubPackageUpdater;

class ChannelStateListener
        implements StateCallback
{

    final HomeCategoryView homeView;

    ChannelStateListener(HomeCategoryView homeCategoryView)
    {
        homeView = homeCategoryView;
    }

    @Override
    public void onStateChanged(int i)
    {
        if(i == 2 && DataManager.getInstance().getSettingInfo().json != null)
            SubPackageUpdater.updateSubPackages(DataManager.getInstance().getSettingInfo().json);
    }
}
