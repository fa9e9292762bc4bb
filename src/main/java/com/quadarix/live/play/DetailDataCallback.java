/*
 * Handles the detail-data request result: state 1 pauses the controller, and any other state
 * stores the fetched detail info and starts loading play info.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class DetailDataCallback implements StateCallback
{
    final VodPlayController controller;

    DetailDataCallback(final VodPlayController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (state == 1)
        {
            this.controller.onPause();
        }
        else
        {
            LogReporter.logDebug("VodPlayController", "detailParserCallback success");

            // Without a context the result is dropped, so normalItem keeps its old value and
            // loadPlayInfo does not run.
            if (this.controller.context != null)
            {
                this.controller.normalItem = DataManager.getInstance().getDetailInfo();
                this.controller.loadPlayInfo();
            }
        }
    }
}
