/*
 * Handles the first play-URL lookup for a focused video. It logs the result and builds an ItemInfo
 * from the item and the returned string. It stores that info in the control's cloudDataStore and
 * the string in GlobalState.currentUrl, then posts message 3 so ControlHandler opens the playback
 * page.
 */
package com.quadarix.baseView.cloud;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.GlobalState;
import com.quadarix.model.ItemInfo;

class VideoPlayUrlCallback implements ResultCallback{
    final CloudControlListener parent;
    private final com.baidu.a.d item;

    VideoPlayUrlCallback(CloudControlListener parent, com.baidu.a.d item){
        this.parent = parent;
        this.item = item;
    }

    public void onResult(Object object){
        LogReporter.logDebug("playUrl", object.toString());

        ItemInfo info=new ItemInfo();
        info.url = parent.control.getFileName(item.a);
        info.name = object.toString();
        GlobalState.currentUrl = object.toString();
        info.image = parent.control.getDisplayName(item.a);
        // Must be set before the post below, since message 3 passes cloudDataStore to the next
        // page.
        parent.control.cloudDataStore.itemInfo = info;

        parent.control.handler.sendEmptyMessage(3);
    }
}
