/*
 * Handles the login state from the startup task in SingleActivity.onCreate. On state 2 it stores
 * user id, token and debug flag from DataManager's login params when no user id is stored, then
 * starts syncUserData if no account uid is set. On any other state, under the same uid condition,
 * it cancels callback ids 5 and 6.
 */
package com.dralavan.moa;

import android.text.TextUtils;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.SelectItem;

class LoginResultCallback implements StateCallback {
	final SingleActivity activity;

	LoginResultCallback(SingleActivity sa) {
		activity = sa;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onStateChanged(int msg) {
		LogReporter.logDebug("StartPage", "-----loginCallback------result：" + msg);
		if (msg == 2) {
			// 登录成功，账号信息传入
			LogReporter.logDebug("StartPage", "-----login success------");
			// A stored non-empty user id is kept; only an empty one is filled in.
			if (AppSettings.getInstance().getLoginUserId().length() == 0) {
				LogReporter.logDebug("StartPage", "----- have no UserID------");
				SelectItem si = DataManager.getInstance().getLoginParams();
				AppSettings.getInstance().setUserId(si.title);
				AppSettings.getInstance().setUserToken(si.sid);
				AppSettings.getInstance().setUserDebug(si.selected);
			} else {
				LogReporter.logDebug("StartPage", "----- have UserID------");
			}

			// 同步历史和喜爱数据
			if (TextUtils.isEmpty(AppSettings.getInstance().getLoginAccountUid())) {
				this.activity.syncUserData();
			}

		} else {
			LogReporter.logDebug("StartPage", "-----login failed------");
			if (TextUtils.isEmpty(AppSettings.getInstance().getLoginAccountUid())) {
				DataManager.getInstance().cancelCallbacks(5);
				DataManager.getInstance().cancelCallbacks(6);
			}
		}
	}

}
