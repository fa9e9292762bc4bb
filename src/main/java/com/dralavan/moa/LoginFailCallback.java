/*
 * Registered by SingleActivity.onCreate when a user id is stored; any result other than 200 opens
 * the relogin dialog.
 */
package com.dralavan.moa;

import com.quadarix.account2.LoginResultListener;

class LoginFailCallback implements LoginResultListener {
	final SingleActivity activity;

	LoginFailCallback(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onLoginResult(int result) {
		if (result != 200)
			this.activity.showLoginFailDialog();
	}
}
