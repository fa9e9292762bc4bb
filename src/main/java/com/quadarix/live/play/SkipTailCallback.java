/*
 * Logs the result of the type-2 extend request sent by DetailExitHandler.reset. State 2 writes one
 * message and any other state writes another. The stored handler is not used.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class SkipTailCallback implements StateCallback
{
    final DetailExitHandler controller;

    SkipTailCallback(DetailExitHandler controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (state == 2)
        {
            LogReporter.logDebug("VodPlayController", "踩成功");
        }
        else
        {
            LogReporter.logDebug("VodPlayController", "踩失败");
        }
    }
}
