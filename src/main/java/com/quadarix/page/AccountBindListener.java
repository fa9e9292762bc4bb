/*
 * Copies the logged-in account's name and cover URL into the nearby page's account poster when the
 * login manager reports state 2 or 3. Other states are ignored.
 */
package com.quadarix.page;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.account2.LoginStateListener;
import com.quadarix.model.ShareTarget;

class AccountBindListener implements LoginStateListener {

	final NearbyPage page;

	AccountBindListener(NearbyPage account) {
		this.page = account;
	}

	@Override
	public void onLoginState(int loginState) {
		switch (loginState) {
		case 2:
		case 3:
			ItemInfo accountInfo = LoginManager.getInstance().getLoginAccount();
			// Nothing is bound if no account is logged in or the page has no account poster view.
			if (accountInfo != null && page.accountPoster != null) {
				ShareTarget target = new ShareTarget();
				target.name = accountInfo.name;
				target.packageName = accountInfo.coverUrl;
				page.accountPoster.bindUser(target);
			}
			break;

		default:
			break;
		}
	}

}
