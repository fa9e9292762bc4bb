/*
 * On status 2, stores the new QR session and takes the session code from the static
 * DeviceCodeInfo.baseUrl. It then restarts the five-second token poll and loads the QR image when
 * a URL exists. Other statuses are ignored.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;

class QrCodeLoadListener implements ResultCallback {
    final BaiduCloudView view;

    QrCodeLoadListener(BaiduCloudView v) {
        view = v;
    }

    @Override
    public void onResult(int status) {
        if (status == 2) {
            view.qrSession = view.cloudAccountManager.getQcodeResult();
            view.qrUrl = view.qrSession.url;
            view.sessionCode = DeviceCodeInfo.baseUrl;
            view.handler.removeMessages(0);
            view.handler.sendEmptyMessageDelayed(0, 5000L);
            if (view.qrUrl != null)
                view.qrImageView.setSrcNoDefault(view.qrUrl);
        }
    }
}
