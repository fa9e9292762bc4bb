/*
 * Handles each reply to the once-a-second account lookup that runs while a TV login QR code is
 * shown, turning a found account into a stored login entry and a QrScanListener event. With an
 * empty mail on the manager it treats the account as a new one to add; otherwise it treats it as a
 * re-login of a stored one.
 */
package com.quadarix.account2;

import android.text.TextUtils;

import com.quadarix.account.ItemInfo;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;

class AccountInfoCallback implements StateCallback {
    final LoginManager owner;

    AccountInfoCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "mRequestAccountInfo  CallBack");
        // State 2 is the success reply. Any other state, like an empty result, is only logged, so
        // the next timer tick simply asks again.
        if (state == 2) {
            ItemInfo accountInfo = DataManager.getInstance().getLoginAccountInfo();
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.itemId)) {
                LogReporter.logError("accountlog", "--no info! wait next");
            } else if (TextUtils.isEmpty(owner.mail)) {
                // An itemId already in settings means the account was added before, so the
                // listener gets state 3 and nothing is written.
                boolean isNew = !AppSettings.getInstance().hasDataItem(accountInfo.itemId);
                if (!isNew) {
                    LogReporter.logError("accountlog", "--account has exist");
                    owner.notifyListener(3, null);
                } else {
                    // createTime holds the last login time in server milliseconds, and
                    // LoginManager counts 30 days from it to mark the entry stale.
                    accountInfo.createTime = TimeServerHelper.getServerTimeMillis();
                    AppSettings.getInstance().addChannelItem(accountInfo);
                    LogReporter.logDebug("accountlog", "--AddAccount   success!!!   name:" + accountInfo.name
                            + " expireTime:" + owner.formatTime(accountInfo.size * 1000) + "  openId:" + accountInfo.description);
                    owner.notifyListener(200, accountInfo);
                    // Reports where the login came from by the current navigation level: 7 gives
                    // "history", 39 gives "setting", and any other level reports nothing.
                    switch (NavController.getCurrentLevel()) {
                        case 7:
                            LogReporter.getInstance().reportAccountLogin("history");
                            break;
                        case 39:
                            LogReporter.getInstance().reportAccountLogin("setting");
                            break;
                    }
                }
            } else {
                // A non-empty mail means a stored account is logging in again, so its entry is
                // updated rather than added and no source is reported.
                LogReporter.logDebug("accountlog", "---reLogin   success!!!");
                accountInfo.createTime = TimeServerHelper.getServerTimeMillis();
                AppSettings.getInstance().updateChannelItem(accountInfo);
                owner.notifyListener(200, accountInfo);
            }
        } else {
            LogReporter.logError("accountlog", "--request error, wait next ");
        }
    }
}
