/*
 * Reports a login result code from the QR view, or a back press.
 */
package com.quadarix.baseView.account;

public interface CodeLoadingCallback {
    void onLoginResult(int result);

    void onBack();
}
