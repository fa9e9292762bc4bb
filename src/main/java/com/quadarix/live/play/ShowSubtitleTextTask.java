/*
 * Shows subtitle text on the subtitle view's thread, where SubtitleTextThread posts it, and makes
 * the view visible only when the saved subtitle choice allows it.
 */
package com.quadarix.live.play;

import android.text.Html;
import android.view.View;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;

class ShowSubtitleTextTask implements Runnable
{
    final SubtitleTextThread thread;
    private final String text;

    ShowSubtitleTextTask(SubtitleTextThread thread, String text)
    {
        super();
        this.thread = thread;
        this.text = text;
    }

    @Override
    public void run()
    {
        // The view is made VISIBLE only when the saved subtitle choice is non-zero. Otherwise
        // its visibility is left as it was.
        if ((AppSettings.getInstance().getSubtitleChoose()) != 0)
        {
            thread.listener.controller.subtitleView.setVisibility(View.VISIBLE);
        }

        if (text == null)
        {
            // Null text is passed to setData as it is, and the method returns whatever the play
            // state.
            LogReporter.logDebug("robin", "null");

            thread.listener.controller.subtitleView.setData(text);

            return;
        }
        // Non-null text is dropped while the player is missing or not playing, which leaves the
        // previous text shown.
        if ((thread.listener.controller.player != null) && (thread.listener.controller.player.isPlaying()))
        {
            LogReporter.logDebug("robin", text.replaceAll("\n", "<br>"));

            // Replacing newlines with <br> keeps the line breaks through Html.fromHtml, so "a\nb"
            // renders as two lines.
            thread.listener.controller.subtitleView.setData(Html.fromHtml(text.replaceAll("\n", "<br>")));
        }
    }
}
