/*
 * Logs the result of the type-1 extend request sent by DetailExitHandler.onHide. State 2 writes
 * one message and any other state writes another. The stored handler is not used.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class SkipHeadCallback implements StateCallback
{
    final DetailExitHandler controller;

    SkipHeadCallback(DetailExitHandler controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (state == 2)
        {
            LogReporter.logDebug("VodPlayController", "顶成功");
        }
        else
        {
            LogReporter.logDebug("VodPlayController", "顶失败");
        }
    }
}
