/*
 * Handles a choice made in a confirmation dialog for AccountSettingView. Index 0 reports the
 * owner's current account through onAccountUpdated, when a callback is set, and then closes all
 * dialogs. Any other index only closes them.
 */
package com.quadarix.baseView.account;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;

class AccountSettingConfirmListener implements IndexListener {
    final AccountSettingView owner;

    AccountSettingConfirmListener(AccountSettingView owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            if (owner.callback != null) {
                owner.callback.onAccountUpdated(owner.accountInfo);
            }
            CommonUtil.getInstance().dismissAllDialogs();
        } else {
            CommonUtil.getInstance().dismissAllDialogs();
        }
    }
}
