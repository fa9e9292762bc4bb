/*
 * Runs when LoginManager's five-minute scan timer ends, and ends the scan by sending state 4 to
 * the QR scan listener.
 */
package com.quadarix.account2;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class OperationExpireCallback implements Callback {
    final LoginManager owner;

    OperationExpireCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        LogReporter.logDebug("accountlog", "--Operation expire! Cancel Scan Operation!");
        owner.notifyListener(4, null);
    }
}
