/*
 * Dispatches player messages by their what code. 0 exits on error, 1 refreshes the bitrate and
 * definition labels and starts playback, 2 animates the scale, 3 pauses, 4 shows the controls and
 * 6 hides the buffer view. Other codes are ignored.
 */
package com.quadarix.live.play;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.quadarix.helper.CommonUtil;

class PlayerHandler extends Handler
{
    final BasePlayController player;

    PlayerHandler(BasePlayController player)
    {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages are handled on that thread.
        super();
        this.player = player;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);

        switch (message.what)
        {
            case 0:
                player.exitOnError(null);
                break;
            case 1:
                String bitrateText = player.getBitrateText();
                String bitrate = "0";

                // Keep only the number in front of the "K" unit
                if (bitrateText.length() > 0) {
                    // Example: "1200Kbps" gives "1200". The match on K ignores case, and empty
                    // text leaves the value as "0".
                    bitrate = bitrateText.substring(0, bitrateText.toUpperCase().indexOf("K"));
                }

                player.onTipText(bitrate);

                // definitionText is refreshed only when selectedIndex is in range. Otherwise the
                // previous text is kept.
                if ((!player.itemList.isEmpty()) && (player.selectedIndex >= 0)
                        && (player.selectedIndex < player.itemList.size()))
                {
                    player.definitionText = CommonUtil.getSourceDisplayName((String) player.itemList.get(player.selectedIndex));
                }

                // The label joins the definition text with the full bitrate string, and the
                // bitrate is wrapped in a light font color for Html.fromHtml.
                String progressBarText = player.definitionText + " <font color='#efefef'>"
                        + player.getBitrateText() + "</font>";

                if (player.bufferMessageView != null) {
                    player.bufferMessageView.setText(Html.fromHtml(progressBarText));
                }
                if (player.loadMessageView != null) {
                    player.loadMessageView.setText(Html.fromHtml(progressBarText));
                }

                // The buffer view is hidden here only when isEnabled is false and playback has a
                // positive position.
                if ((!player.isEnabled) && (player.getCurrentPosition() > 0L)) {
                    player.showBuffer(false);
                }

                player.onStart();
                break;
            case 2:
                player.animateScale(true);
                break;
            case 3:
                player.onPause();
                break;
            case 4:
                player.showControls();
                break;
            case 6:
                player.showBuffer(false);
                break;
        }
    }
}
