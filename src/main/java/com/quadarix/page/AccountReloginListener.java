/*
 * Shows a short toast with the outcome of a login attempt; a failed attempt also signs the account
 * out.
 */
package com.quadarix.page;

import android.widget.Toast;

import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseView.account.ResultListener;

class AccountReloginListener implements ResultListener {
	final AccountSettingPage page;
	
	AccountReloginListener(AccountSettingPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(int code) {
		String message = "";
		
		// Only code 200 counts as success; any other code logs out.
		if (code == 200) {
			message = "登录成功";
		}
		else {
			message = "登录失败";
			LoginManager.getInstance().logout();
		}
		Toast.makeText(NavController.getContext(), message, Toast.LENGTH_SHORT).show();
}
}
