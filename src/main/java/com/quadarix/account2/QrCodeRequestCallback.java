/*
 * Handles each reply to a login QR code request, whether it came from startScanQRCode or from the
 * expiry refresh, and turns it into views and timers. On success the session id goes into the main
 * view and the token into the optional second view. Failures reach the scan listener as state 1 or
 * 2.
 */
package com.quadarix.account2;

import android.text.TextUtils;

import com.quadarix.account.SessionInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;

class QrCodeRequestCallback implements StateCallback {
    final LoginManager owner;

    QrCodeRequestCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "RequestQRCode  CallBack");
        if (state == 2) {
            SessionInfo sessionInfo = DataManager.getInstance().getQrSession();
            // A missing view is treated like a bad reply, since there is nowhere to show the code.
            if (sessionInfo == null || TextUtils.isEmpty(sessionInfo.sessionId)
                    || owner.qrView == null) {
                LogReporter.logError("accountlog", "--result invalid");
                owner.notifyListener(2, null);
            } else {
                owner.qrView.setSrc(sessionInfo.sessionId);
                if (owner.qrSubView != null) {
                    owner.qrSubView.setSrc(sessionInfo.token);
                }
                //启动二维码过期、账号查询和操作超时定时器
                if ("tv".equals(owner.qrType)) {
                    // The session's userId becomes tvCode, the key the one-second query asks with.
                    owner.tvCode = sessionInfo.userId;
                    // Seconds left until the code expires: an expireTime of 1000 at server second
                    // 880 gives a 120-second timer.
                    int time = (int) (sessionInfo.expireTime - TimeServerHelper.getServerTimeMillis() / 1000);
                    owner.startQrExpireTimer(time);
                    owner.startQueryAccountInfoTimer();
                    owner.startScanOperationExpireTimer();
                }
            }
        } else {
            LogReporter.logError("accountlog", "--request error ");
            owner.notifyListener(1, null);
        }
    }
}
