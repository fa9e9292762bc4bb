package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes from CloudResultCallback and shows the loaded picture.
 */
class VideoImageHandler extends Handler {
    final VideoItemView owner;

    VideoImageHandler(VideoItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && owner.imageInfo != null && owner.imageInfo.b != null) {
            owner.picView.setImageBitmap(owner.imageInfo.b);
        }
    }
}
