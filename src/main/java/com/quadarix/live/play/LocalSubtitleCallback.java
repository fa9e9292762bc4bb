/*
 * Receives subtitle text and hands it to a new SubtitleTextThread, which posts a
 * ShowSubtitleTextTask to the subtitle view to display it.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;

class LocalSubtitleCallback implements com.quadarix.middleware.media.SubtitleTextCallback
{
    final VodPlayController controller;

    LocalSubtitleCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onText(String text)
    {
        LogReporter.logDebug("robin", "setSubtitle:" + text);

        new Thread(new SubtitleTextThread(this, text)).start();
    }
}
