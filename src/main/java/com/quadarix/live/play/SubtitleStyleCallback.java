/*
 * Applies a style chosen in the subtitle style view. It closes that view, reopens the menu, and
 * applies and saves the style when it is non-null.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;

class SubtitleStyleCallback implements com.quadarix.baseView.SubtitleSet.SubtitleStyleListener
{
    final VodPlayController controller;

    SubtitleStyleCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onStyleChanged(com.quadarix.model.PlayStats style)
    {
        LogReporter.logDebug("subtitleView", "---subtitle StyleSetting---CallBack---");

        controller.subtitleStyleView.setVisibility(View.GONE);

        if (controller.subtitleView != null) {
            // The subtitle view is shown again only when the saved subtitle choice is non-zero.
            if ((AppSettings.getInstance().getSubtitleChoose()) != 0)
            {
                controller.subtitleView.setVisibility(View.VISIBLE);
            }
        }

        controller.menuView.setVisibility(View.VISIBLE);

        // A null style still closes the panels, but the view's style and the saved setting stay
        // unchanged.
        if (style != null)
        {
            if (controller.subtitleView != null)
            {
                controller.subtitleView.setStyle(style);
            }

            AppSettings.getInstance().saveSubtitleSetting(style);
        }
    }
}
