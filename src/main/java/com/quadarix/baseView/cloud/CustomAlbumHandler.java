/*
 * Handler for CustomAlbumView that, on message 1, reports the view's focusedData to its listener
 * through onItemFocused; other message codes are ignored.
 */
package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

class CustomAlbumHandler extends Handler
{
    final CustomAlbumView albumView;

    CustomAlbumHandler(CustomAlbumView customAlbumView)
    {
        this.albumView = customAlbumView;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            // Without a listener the message is dropped.
            if (this.albumView.listener != null)
                this.albumView.listener.onItemFocused(this.albumView.focusedData);
            break;
        default:
            break;
        }
    }
}
