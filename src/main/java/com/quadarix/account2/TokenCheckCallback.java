/*
 * Handles the token refresh started by bindLoginAccount. A usable token (a non-empty open id in
 * sourceType) is saved on the login account and message 1 goes to the manager's handler to carry
 * the login on. An empty or missing token ends the login with result 1.
 */
package com.quadarix.account2;

import android.text.TextUtils;

import com.quadarix.account.ItemInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class TokenCheckCallback implements StateCallback {
    final LoginManager owner;

    TokenCheckCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "refreshAccessToken Callback");
        if (state == 2) {
            LogReporter.getInstance().reportAccountAccess();
            ItemInfo item = DataManager.getInstance().getAccessTokenInfo();
            if (item == null || TextUtils.isEmpty(item.sourceType)) {
                LogReporter.logDebug("accountlog", "--refreshAccessToken failed! accessToken is empty!");
                owner.notifyLoginResult(1);
            } else {
                LogReporter.logDebug("accountlog", "--refreshAccessToken success! expireTime" + owner.formatTime(item.size * 1000));
                // loginAccount was set by bindLoginAccount before the request, so its itemId names
                // the entry to update.
                owner.saveAccessToken(owner.loginAccount.itemId, item.sourceType, item.tag, item.size);
                owner.handler.sendEmptyMessage(1);
            }

        } else {
            //响应错误也按有效处理
            LogReporter.logError("accountlog", "--request Error! cannot check valid, let it go.");
            owner.handler.sendEmptyMessage(1);
        }
    }
}
