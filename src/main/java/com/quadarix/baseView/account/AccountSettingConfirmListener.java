package com.quadarix.baseView.account;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.DeviceInfo;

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
            DeviceInfo.getInstance().dismissAllDialogs();
        } else {
            DeviceInfo.getInstance().dismissAllDialogs();
        }
    }
}
