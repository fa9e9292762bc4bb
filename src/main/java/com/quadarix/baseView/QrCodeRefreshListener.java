/*
 * Handles the QR request that showBoundState makes when no token is stored; its steps match
 * QrCodeLoadListener.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ResultCallback;
import com.quadarix.model.DeviceCodeInfo;

class QrCodeRefreshListener implements ResultCallback {
    final BaiduCloudView view;

    QrCodeRefreshListener(BaiduCloudView v) {
        view = v;
    }

    @Override
    public void onResult(int status) {
        // On status 2 the session code comes from the static DeviceCodeInfo.baseUrl and polling
        // restarts in 5 s.
        if (status == 2) {
            view.qrSession = view.cloudAccountManager.getQcodeResult();
            view.qrUrl = view.qrSession.url;
            view.sessionCode = DeviceCodeInfo.baseUrl;
            // Removing message 0 before sending it keeps a single pending poll, even if QR results
            // arrive more than once.
            view.handler.removeMessages(0);
            view.handler.sendEmptyMessageDelayed(0, 5000L);

            // Without a URL the image stays as it is, but polling still runs.
            if (view.qrUrl != null)
                view.qrImageView.setSrcNoDefault(view.qrUrl);
        }
    }
}
