/*
 * Applies the answer to AccountSettingPage's turn-sync-off dialog: choice 0 stores loggedIn false,
 * redraws row 0 and tells the listener, while any other choice restores loggedIn to true without
 * redrawing or notifying. Both close all dialogs.
 */
package com.quadarix.accountsetting;

import com.quadarix.account.UserInfo;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;

class SyncDialogListener implements IndexListener {
	final AccountSettingPage page;

	SyncDialogListener(AccountSettingPage page) {
		this.page = page;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 0) {
			UserInfo info = (UserInfo) page.accounts.get(0);
			info.loggedIn = false;
			page.scroller.getItem(0).setData(info);

			if (page.listener != null) {
				page.listener.onSyncChanged(false);
			}

			CommonUtil.getInstance().dismissAllDialogs();
		} else {
			UserInfo info = (UserInfo) page.accounts.get(0);
			info.loggedIn = true;			
			CommonUtil.getInstance().dismissAllDialogs();
		}
	}
}
