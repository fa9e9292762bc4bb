/*
 * Takes the second play-URL lookup for a video, logs it and stores its string form in
 * GlobalState.currentTitle; a null result would throw on toString.
 */
package com.quadarix.baseView.cloud;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.GlobalState;

class BackupPlayUrlCallback implements ResultCallback{
    final CloudControlListener parent;

    BackupPlayUrlCallback(CloudControlListener parent){
        this.parent = parent;
    }

    public void onResult(Object object) {
        LogReporter.logDebug("playUrl", object.toString());
        GlobalState.currentTitle = object.toString();
    }
}
