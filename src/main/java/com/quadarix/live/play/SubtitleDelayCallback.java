/*
 * Applies a subtitle time offset chosen in the subtitle time view. It closes that view, reopens
 * the menu, sets the player's subtitle delay and stores the offset in the saved setting for the
 * current subtitle path.
 */
package com.quadarix.live.play;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;
import com.quadarix.model.PlayStats;

class SubtitleDelayCallback implements com.quadarix.baseView.SubtitleSet.SubtitleTimeListener
{
    final VodPlayController controller;

    SubtitleDelayCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onOffsetChanged(float time)
    {
        LogReporter.logDebug("subtitleView", "---subtitle TimeSetting---CallBack---");

        controller.subtitleTimeView.setVisibility(View.GONE);

        controller.menuView.setVisibility(View.VISIBLE);

        if (controller.player != null) {
            LogReporter.logDebug("subtitleView", "---moreTvPlayer---setSubtitleOneDelay---time:"
                    + (long) (time * 1000));

            // The offset is multiplied by 1000 and truncated to long, so 1.5 becomes 1500 and
            // 0.0004 becomes 0.
            controller.player.setSubtitleDelay((long) (time * 1000));
        }

        if (controller.playItem.subtitleInfo != null) {
            String subtitlePath = controller.playItem.subtitleInfo.path;

            if (!TextUtils.isEmpty(subtitlePath)) {
                PlayStats style = AppSettings.getInstance().getSubtitleSetting(subtitlePath);
                // The raw offset, not the scaled value, goes into the style's speed field.
                style.speed = time;

                AppSettings.getInstance().saveSubtitleSetting(style);
            }
        }
    }
}
