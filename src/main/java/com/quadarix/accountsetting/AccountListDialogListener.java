/*
 * Answers the remove-account confirmation from AccountListPage: choice 0 runs the page's
 * selectItem first, and every choice then closes all open dialogs.
 */
package com.quadarix.accountsetting;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;

class AccountListDialogListener implements IndexListener {
	final AccountListPage owner;

	AccountListDialogListener(AccountListPage owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0) {
			owner.selectItem();
			CommonUtil.getInstance().dismissAllDialogs();
		} else {
			CommonUtil.getInstance().dismissAllDialogs();
		}
	}
}
