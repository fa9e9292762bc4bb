/*
 * Routes choices made on the exit screen. Index 1 with position 0 exits playback. Index 2 plays
 * the related item at the given position from exitVideoList, clears some sourceKind values and
 * binds the new item to the pause view. Every path except an out-of-range related choice ends by
 * hiding the exit short-video view.
 */
package com.quadarix.live.play;

import android.util.Log;
import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.PlayEvent;
import com.quadarix.util.PositionListener;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class PlayerEventListener implements PositionListener
{
    final VodPlayController controller;

    PlayerEventListener(final VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onPositionChanged(int index, int position)
    {
        switch (index) {
            case 1:
                if (position == 0) {
                    Log.i("VodPlayController", "退出");

                    // Only an mv source whose playItem category is mv_top_list clears cache 12 and
                    // cancels callbacks 12 before exiting.
                    if (("mv".equals(controller.sourceType)) && (controller.playItem.category != null)
                            && (controller.playItem.category.equals("mv_top_list"))) {
                        DataManager.getInstance().clearCache(12);
                        DataManager.getInstance().cancelCallbacks(12);
                    }
                    controller.exitPlay(PlayEvent.userExit);
                }
                break;
            case 2:
                // mv_collect is cleared before onMenuChanged and onExitText run, while the other
                // kinds below are cleared after them.
                if ((controller.sourceKind != null) && ("mv_collect".equals(controller.sourceKind))) {
                    controller.sourceKind = null;
                }

                controller.onMenuChanged(true);
                controller.onExitText(PlayEvent.userExit);
                LogReporter.getInstance().setSimilarType(2);

                if ((controller.sourceKind != null) && ((controller.sourceKind.equals("singer"))
                        || (controller.sourceKind.equals("mv_subject")))) {
                    controller.sourceKind = null;
                }
                // mv_top_list also clears cache 12 and cancels callbacks 12, matching the exit
                // path above.
                if ((controller.sourceKind != null) && (controller.sourceKind.equals("mv_top_list"))) {
                    DataManager.getInstance().clearCache(12);
                    DataManager.getInstance().cancelCallbacks(12);
                    controller.sourceKind = null;
                }
                if ((controller.sourceKind != null) && ("subject_time_axis".equals(controller.sourceKind))) {
                    controller.sourceKind = null;
                }
                // A null exitVideoList or an out-of-range position returns early,
                // which leaves the exit view shown.
                if ((controller.exitVideoList != null) && (position < controller.exitVideoList.size())) {
                    // Example: with five related items and position 2, the third item's url
                    // becomes the new source and PageInfo.totalEpisodes is 2.
                    controller.resetSource(((ProgramItem) controller.exitVideoList.get(position)).url);
                    controller.setPlayState(true, false);
                    final PageInfo playParams = new PageInfo();
                    playParams.totalEpisodes = position;
                    // cover takes sourceUrl as it stands after resetSource has run.
                    playParams.cover = controller.sourceUrl;
                    // Horizontal mode binds through horizontalPauseView.setData and vertical mode
                    // through mvPauseView.bindData, both with the same programFocusCallback and
                    // tag.
                    if (controller.isHorizontalMode) {
                        controller.horizontalPauseView.setData(playParams, controller.programFocusCallback, "short_Relevance");
                    } else {
                        controller.mvPauseView.bindData(playParams, controller.programFocusCallback, "short_Relevance");
                    }
                } else {
                    return;
                }
                break;
        }

        controller.setExitShortVisibility(View.GONE);
    }

}
