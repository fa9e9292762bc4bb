/*
 * Runs PicShow's image steps on the handler's thread: message 0 shows the loaded picture, and
 * message 1 requests the preview for the current index. PicShowLoadCallback posts both.
 */
package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

class PicShowHandler extends Handler {
    final PicShow picShow;

    PicShowHandler(PicShow picShowView) {
        super();
        this.picShow = picShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Acts only when picLoader.a.a equals 0; isOne picks poster1View, otherwise
                // poster2View receives picLoader.b.
                if (picShow.picLoader.a.a == 0) {
                    if (picShow.isOne) {
                        picShow.poster1View.setImageBitmap(picShow.picLoader.b);
                        return;
                    } else {
                        picShow.poster2View.setImageBitmap(picShow.picLoader.b);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // Requests the preview keyed by the current item's field a; index must lie within
                // infoList or get throws.
                CloudManager.getInstance(picShow.context).loadPreviewImage(((com.baidu.a.d) picShow.infoList.get(picShow.index)).a, picShow.loadCallback);
                return;
            default:
                return;
        }
    }
}
