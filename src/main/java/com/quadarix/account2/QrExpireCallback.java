/*
 * Runs when the QR code expires and requests a fresh one with the current type and mail.
 * QrCodeRequestCallback then redraws the code and restarts the expiry timer.
 */
package com.quadarix.account2;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class QrExpireCallback implements Callback {
    final LoginManager owner;

    QrExpireCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        LogReporter.logDebug("accountlog", "--QRCode Expire! request new one!");
        DataManager.getInstance().requestAccountQrCode(owner.qrType, owner.mail, owner.qrRequestCallback);
    }
}
