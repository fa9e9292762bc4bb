/*
 * Receives the reply to a device-bind QR code request. On success (state 2) it shows the session
 * token from DataManager in the view given at construction; a failed request is only logged and
 * the view is left as it was.
 */
package com.quadarix.account2;

import com.quadarix.account.SessionInfo;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class BindQrCodeCallback implements StateCallback {
    final LoginManager owner;
    private final ImageLoadView view;

    BindQrCodeCallback(LoginManager owner, ImageLoadView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            SessionInfo sessionInfo = DataManager.getInstance().getDeviceBindQrSession();
            view.setSrc(sessionInfo.token);
        } else {
            LogReporter.logError("accountlog", "request error");
        }
    }
}
