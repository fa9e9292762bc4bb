/*
 * Logs the result of a history upload: state 2 writes one debug message and every other state
 * writes another, with no further effect on the controller.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class HistoryUploadCallback implements StateCallback
{
    final VodPlayController controller;

    HistoryUploadCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (state == 2)
        {
            LogReporter.logDebug("VodPlayController", "历史记录上传成功");
        }
        else
        {
            LogReporter.logDebug("VodPlayController", "历史记录上传失败");
        }
    }
}
