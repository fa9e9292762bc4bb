/*
 * Runs on every tick of the one-second query timer and asks for the account bound to the current
 * tvCode, handing the reply to AccountInfoCallback.
 */
package com.quadarix.account2;

import com.quadarix.helper.DataManager;
import com.quadarix.model.Callback;

class QueryTimerCallback implements Callback {
    final LoginManager owner;

    QueryTimerCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        DataManager.getInstance().requestLoginAccountInfo(owner.tvCode, owner.accountInfoCallback);
    }
}
