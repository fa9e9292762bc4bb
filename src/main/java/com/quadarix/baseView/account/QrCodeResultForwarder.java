/*
 * Passes the bind result code from LoginManager unchanged to the CodeLoadingView's callback, which
 * it reaches through the parent QrCodeResultCallback; nothing happens when no callback is set.
 */
package com.quadarix.baseView.account;

import com.quadarix.account2.LoginResultListener;

class QrCodeResultForwarder implements LoginResultListener {

    final QrCodeResultCallback parent;

    QrCodeResultForwarder(QrCodeResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginResult(int result) {
        if (parent.view.callback != null) {
            parent.view.callback.onLoginResult(result);
        }
    }
}
