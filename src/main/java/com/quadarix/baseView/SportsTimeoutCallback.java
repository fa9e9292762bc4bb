/*
 * Watchdog tick that HomeCategoryView.scheduleCategoryTimeout repeats every 30000 ms for the
 * sports download. Unless the sports count in ResourcePathManager is 2, it compares sportsProgress
 * with the snapshot in sportsIconIndex. A changed value only refreshes the snapshot, while an
 * unchanged one retries the download request.
 */
package com.quadarix.baseView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.model.Callback;

class SportsTimeoutCallback
        implements Callback
{

    final HomeCategoryView homeView;

    SportsTimeoutCallback(HomeCategoryView homeCategoryView)
    {
        homeView = homeCategoryView;
    }

    @Override
    public void onComplete()
    {
        if(ResourcePathManager.getInstance().getCount("sports") != 2)
            if(HomeCategoryView.sportsProgress == homeView.sportsIconIndex)
            {
                // Stops this repeating tick before resetting progress to 0, re-requesting settings
                // and reopening the dialog with sportsMessage.
                homeView.scheduleCategoryTimeout(false, "sports");
                homeView.sportsDownloading = true;
                HomeCategoryView.sportsProgress = 0;
                DataManager.getInstance().requestAppSettings(homeView.downloadListener);
                CommonUtil.getInstance().showDialog(HomeCategoryView.sportsMessage, "", null, 19);
                ResourcePathManager.getInstance().setCount(0, "sports");
            } else
            {
                homeView.sportsIconIndex = HomeCategoryView.sportsProgress;
            }
    }
}
