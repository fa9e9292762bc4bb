/*
 * Handles the result of an account-info update request for an AccountSettingView. On state 2 it
 * saves the target account's profile through LoginManager, reloads the logged-in account into the
 * owner and asks the owner to refresh its display. Any other state is only logged as an error.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class AccountInfoUpdateCallback implements StateCallback {
    final AccountSettingView owner;

    AccountInfoUpdateCallback(AccountSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "UpdateAccountInfo Callback ");

        // Only state 2 counts as success; the item read from DataManager must be non-null here,
        // because its name and fields are read right away.
        if (state == 2) {
            ItemInfo item = DataManager.getInstance().getTargetAccountItem();
            LogReporter.logDebug("accountlog", "--UpdateAccountInfo success! userName:" + item.name);
            LoginManager.getInstance().saveAccountProfile(item.itemId, item.name, item.coverUrl, item.playUrl);
            // Read back after the save, so the owner displays the account as LoginManager now
            // holds it.
            owner.accountInfo = LoginManager.getInstance().getLoginAccount();
            owner.updateAccountInfo();
        } else {
            LogReporter.logError("accountlog", "--UpdateAccountInfo request Error!");
        }

    }
}
