/*
 * Forwards downloader events to the owner's cyberHandler so the UI reactions run on the handler's
 * thread. Event 20 becomes message 2, 11 becomes 1, 22 becomes 5, 21 becomes 4 and 12 becomes 3;
 * any other event is dropped.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;
import android.os.Message;

import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;

class CyberInstallListener implements LibDownloadListener {
    final BasePlayControl owner;

    CyberInstallListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(LibDownloader libDownloader, int event, Bundle data) {
        switch (event) {
            case 20:
                owner.cyberHandler.sendEmptyMessage(2);
                break;
            case 11:
                // Only event 11 reads the bundle, and its "percent" int becomes the message object
                // that CyberHandler casts back to Integer.
                int process = data.getInt("percent");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = process;
                owner.cyberHandler.sendMessage(msg);
                break;
            case 22:
                owner.cyberHandler.sendEmptyMessage(5);
                break;
            case 21:
                owner.cyberHandler.sendEmptyMessage(4);
                break;
            case 12:
                owner.cyberHandler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }
}
