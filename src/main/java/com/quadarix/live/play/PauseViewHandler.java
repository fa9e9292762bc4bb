/*
 * Handles a program chosen from the pause view. A non-null item switches playback to its sid and
 * records the playing index for the short-program list. In every case the play state then resumes
 * and the active pause view is hidden.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.baseView.ProgramFocusCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.model.ProgramItem;
import com.quadarix.page.ShortProgramListPage;

class PauseViewHandler implements ProgramFocusCallback
{
    final VodPlayController controller;

    PauseViewHandler(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onProgramSelected(ProgramItem item)
    {
        if (item != null)
        {
            controller.onMenuChanged(true);
            controller.onExitText(PlayEvent.userExit);
            LogReporter.getInstance().setSimilarType(1);
            controller.resetSource(item.sid);

            // Horizontal mode skips recording the index only for mv_subject and singer, while the
            // vertical branch also skips mv_top_list.
            if (controller.isHorizontalMode) {
                if ((!"mv_subject".equals(controller.sourceKind)) && (!"singer".equals(controller.sourceKind))) {
                    ShortProgramListPage.pendingIndex = controller.horizontalPauseView.getPlayingIndex();
                }
            } else if ((!"mv_subject".equals(controller.sourceKind)) && (!"singer".equals(controller.sourceKind))
                    && (!"mv_top_list".equals(controller.sourceKind))) {
                    ShortProgramListPage.pendingIndex = controller.mvPauseView.getPlayingIndex();
                }
        }

        // This step and the hide below also run for a null item, so dismissing the pause view
        // without a choice still resumes play.
        controller.setPlayState(true, false);

        if (controller.isHorizontalMode) {
            controller.horizontalPauseView.setVisibility(View.GONE);
            // Removing hidePauseTask stops a pending delayed hide from running on the view that is
            // now hidden.
            controller.horizontalPauseView.removeCallbacks(controller.hidePauseTask);
        } else {
            controller.setPauseViewVisibility(View.GONE);
            controller.mvPauseView.removeCallbacks(controller.hidePauseTask);
        }
    }
}
