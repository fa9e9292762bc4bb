/*
 * Reports the result of a ReloginDialog attempt as a short toast. Code 200 shows the success text;
 * any other code logs out through LoginManager first and then shows the failure text.
 */
package com.dralavan.moa;

import android.widget.Toast;

import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseView.account.ResultListener;

class LoginCallback implements ResultListener {
	final SingleActivity activity;

	LoginCallback(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onResult(int result) {
		String loginResult = "";
		if (result == 200) {
			loginResult = "登录成功";
		} else {
			loginResult = "登录失败";
			LoginManager.getInstance().logout();
		}
		Toast.makeText(NavController.getContext(), loginResult, Toast.LENGTH_SHORT).show();
	}
}
