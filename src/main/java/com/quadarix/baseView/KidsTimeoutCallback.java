/*
 * Watchdog tick that HomeCategoryView.scheduleCategoryTimeout repeats every 30000 ms for the kids
 * download. Unless the kids count in ResourcePathManager is 2, it compares kidsProgress with the
 * snapshot in kidsIconIndex. A changed value only refreshes the snapshot, while an unchanged one
 * retries the download request.
 */
package com.quadarix.baseView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.model.Callback;

class KidsTimeoutCallback
        implements Callback
{

    final HomeCategoryView homeView;

    KidsTimeoutCallback(HomeCategoryView homeCategoryView)
    {
        homeView = homeCategoryView;
    }

    @Override
    public void onComplete()
    {
        if(ResourcePathManager.getInstance().getCount("kids") != 2)
            if(HomeCategoryView.kidsProgress == homeView.kidsIconIndex)
            {
                // Stops this repeating tick before resetting progress to 0, re-requesting settings
                // and reopening the dialog with kidsMessage.
                homeView.scheduleCategoryTimeout(false, "kids");
                homeView.kidsDownloading = true;
                HomeCategoryView.kidsProgress = 0;
                DataManager.getInstance().requestAppSettings(homeView.downloadListener);
                CommonUtil.getInstance().showDialog(HomeCategoryView.kidsMessage, "", null, 19);
                ResourcePathManager.getInstance().setCount(0, "kids");
            } else
            {
                homeView.kidsIconIndex = HomeCategoryView.kidsProgress;
            }
    }
}
