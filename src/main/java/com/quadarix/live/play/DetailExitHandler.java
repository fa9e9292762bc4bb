/*
 * Drives the detail-exit panel for the controller. onHide and reset each set a display mode, send
 * an extend request of type 1 or 2 and report the same type. onShow saves the subtitle path and
 * exits, and release closes the panel and resumes the play state.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.PlayEvent;

class DetailExitHandler implements com.quadarix.baseView.play.PlayLifecycle
{
    final VodPlayController controller;

    DetailExitHandler(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onHide()
    {
        if (controller.context != null)
        {
            controller.displayMode = 0;

            // Type 1 here pairs with SkipHeadCallback, while reset uses type 2 with
            // SkipTailCallback; both callbacks only log the result.
            DataManager.getInstance().requestExtend(controller.sourceName, 1, new SkipHeadCallback(this));
            LogReporter.getInstance().reportEvaluate(controller.sourceName, controller.sourceType, 1);
        }
    }

    @Override
    public void onShow()
    {
        LogReporter.logDebug("robin", "Exit: SaveLastPath=" + controller.subtitlePath);

        // The path is saved before exitPlay runs, so it is already stored when the player leaves.
        AppSettings.getInstance().setLastSubtitlePath(controller.subtitlePath);
        controller.exitPlay(PlayEvent.userExit);
    }

    @Override
    public void release()
    {
        controller.showDetailExit(false);
        controller.onExitText(PlayEvent.userExit);
        controller.setPlayState(true, false);
    }

    @Override
    public void reset()
    {
        if (controller.context != null)
        {
            controller.displayMode = 1;

            DataManager.getInstance().requestExtend(controller.sourceName, 2, new SkipTailCallback(this));
            LogReporter.getInstance().reportEvaluate(controller.sourceName, controller.sourceType, 2);
        }
    }
}
