/*
 * Handles the profile reply requested by updateAccountInfo. On success the nick, head image and
 * open id are stored on the account's entry; on failure only a log line is written.
 */
package com.quadarix.account2;

import com.quadarix.account.ItemInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class UpdateAccountCallback implements StateCallback {
    final LoginManager owner;

    UpdateAccountCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "UpdateAccountInfo Callback ");
        if (state == 2) {
            ItemInfo accountInfo = DataManager.getInstance().getTargetAccountItem();
            LogReporter.logDebug("accountlog", "--UpdateAccountInfo success! userName:" + accountInfo.name);
            owner.saveAccountProfile(accountInfo.itemId, accountInfo.name, accountInfo.coverUrl, accountInfo.playUrl);
        } else {
            LogReporter.logError("accountlog", "--UpdateAccountInfo request Error!");
        }
        // Message 2 is posted whatever the reply, so the flow carries on even without a fresh
        // profile.
        owner.handler.sendEmptyMessage(2);
    }
}
