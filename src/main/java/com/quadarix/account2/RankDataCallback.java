package com.quadarix.account2;

import android.os.Handler;
import android.os.Message;

/**
 * Steps of binding a login account: 1 once the token is checked (the profile is asked for next),
 * 2 once the profile is stored (the login completes).
 */
class RankDataCallback extends Handler {
    final LoginManager owner;

    RankDataCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                owner.updateAccountInfo();
                break;
            case 2:
                owner.onLoginSuccess();
                break;
        }
    }
}
