/*
 * Handler that shows an AlbumItemView's loaded picture on the thread it was created on;
 * ImageLoadCallback posts message 1 here instead of touching the view itself.
 */
package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

class BitmapHandler extends Handler {
    final AlbumItemView owner;

    BitmapHandler(AlbumItemView albumItemView) {
        super();
        this.owner = albumItemView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Does nothing until both a result and its albumInfo.b are present.
                if (!(this.owner.albumInfo == null || this.owner.albumInfo.b == null)) {
                    this.owner.picView.setImageBitmap(this.owner.albumInfo.b);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
