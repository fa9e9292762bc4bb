/*
 * Turns decoder-library download events into ControllerHandler message codes and posts them to
 * owner.messageHandler, so the UI work runs on that handler's looper: 11 becomes 5 with the
 * percent, 12 becomes 7, 20 becomes 6, 21 becomes 8 and 22 becomes 9.
 */
package com.quadarix.live.play;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;

class DecoderDownloadHandler implements LibDownloadListener {
    final VodPlayController owner;

    DecoderDownloadHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void onEvent(LibDownloader loader, int event, Bundle extra) {
        // Events are dropped while messageHandler is null.
        if (owner.messageHandler == null) {
            return;
        }

        // Event codes other than these five are ignored.
        switch (event) {
            case 11:
                // A bundle without percent reads as 0; the int is boxed into an Integer, which
                // ControllerHandler casts back.
                int percent = extra.getInt("percent");
                Message message = new Message();
                message.what = 5;
                message.obj = percent;
                owner.messageHandler.sendMessage(message);
                break;

            case 20:
                Log.i("VodPlayController", "CyberPlayer -> Start Intall");
                owner.messageHandler.sendEmptyMessage(6);
                break;

            case 22:
                Log.i("VodPlayController", "CyberPlayer -> Intall Finish");
                owner.messageHandler.sendEmptyMessage(9);
                break;

            case 21:
                owner.messageHandler.sendEmptyMessage(8);
                break;

            case 12:
                owner.messageHandler.sendEmptyMessage(7);
        }
    }
}
