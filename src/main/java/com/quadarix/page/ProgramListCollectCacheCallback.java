/*
 * Replaces posterData with the locally saved set for listType, whatever state is reported. It then
 * passes state 2 to pageLoadCallback, so the page treats the result as a successful load.
 */
package com.quadarix.page;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class ProgramListCollectCacheCallback implements StateCallback {

    final ProgramListPage page;

    ProgramListCollectCacheCallback(ProgramListPage page){
        this.page=page;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug(page.logTag, "collectCacheCb Ok");
        ArrayList list=AppSettings.getInstance().getLocalSet(page.listType); //获得本地设备收藏信息

        page.posterData.clear();
        // A null set leaves posterData empty instead of failing.
        if (list != null) {
            page.posterData.addAll(list);
        }

        page.pageLoadCallback.onStateChanged(2);
    }
}
