/*
 * Finishes getLoginState when the stored access token had expired, by reading the refresh result
 * and reporting the final login state. A non-empty open id in sourceType means success: the new
 * token fields are saved and state 3 is sent. An empty one sends state 2.
 */
package com.quadarix.account2;

import android.text.TextUtils;

import com.quadarix.account.ItemInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class RefreshTokenCallback implements StateCallback {
    final LoginManager owner;
    private final String userId;

    RefreshTokenCallback(LoginManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug("accountlog", "refreshAccessToken Callback");
        if (state == 2) {
            ItemInfo item = DataManager.getInstance().getAccessTokenInfo();
            if (!TextUtils.isEmpty(item.sourceType)) {
                // userId comes from construction, not from the reply, so the refreshed data lands
                // on the entry that was checked.
                owner.saveAccessToken(userId, item.sourceType, item.tag, item.size);
                LogReporter.logDebug("accountlog", "--refresh success!  account login!  expireTime" + owner.formatTime(item.size * 1000));
                owner.notifyLoginState(3);
            } else {
                LogReporter.logDebug("accountlog", "--refresh failed!  accessToken is empty!");
                owner.notifyLoginState(2);
            }
        } else {
            //响应错误也按有效处理
            LogReporter.logError("accountlog", "--request error! default: account login!");
            owner.notifyLoginState(3);
        }
    }
}
