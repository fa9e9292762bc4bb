/*
 * Shows subtitle text on the subtitle view's thread, where SubtitleHtmlThread posts it.
 */
package com.quadarix.live.play;

import android.text.Html;
import android.view.View;

import com.quadarix.helper.LogReporter;

class ShowSubtitleHtmlTask implements Runnable
{
    final SubtitleHtmlThread thread;
    private final String text;

    ShowSubtitleHtmlTask(SubtitleHtmlThread thread, String text)
    {
        super();
        this.thread = thread;
        this.text = text;
    }

    @Override
    public void run()
    {
        // The view is made VISIBLE before any check, so it stays shown with its old data when the
        // player is not playing.
        thread.listener.controller.subtitleView.setVisibility(View.VISIBLE);

        if (text == null)
        {
            LogReporter.logDebug("robin", "null");
            thread.listener.controller.subtitleView.setData(text);
        }
        else
        {
            if ((thread.listener.controller.player != null) && (thread.listener.controller.player.isPlaying()))
            {
                LogReporter.logDebug("robin", text.replaceAll("\n", "<br>"));

                // Newlines become <br> so that Html.fromHtml keeps the line breaks. For example,
                // "a\nb" becomes "a<br>b".
                thread.listener.controller.subtitleView.setData(Html.fromHtml(text.replaceAll("\n", "<br>")));
            }
        }
    }
}
