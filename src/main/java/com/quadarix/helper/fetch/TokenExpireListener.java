/*
 * Handles the outcome of the relogin dialog shown for an expired token: any status other than 200
 * logs the current account out through LoginManager.
 */
package com.quadarix.helper.fetch;

import com.quadarix.account2.LoginManager;
import com.quadarix.baseView.account.ResultListener;

class TokenExpireListener implements ResultListener {
	final BaseParserHelper owner;
	TokenExpireListener(BaseParserHelper inner){owner=inner;}
	@Override
	public void onResult(int status) {
		if(status!=200)
			LoginManager.getInstance().logout();
	}
}
