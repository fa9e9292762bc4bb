/*
 * Reacts to account events from the account setting page. An update logs the user out first. An
 * update or a removal then leaves the page once page.loadingDone is set, or else shows the page's
 * account-management view. A focus change toggles the data-sync switch.
 */
package com.quadarix.page;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.baseView.account.AccountEventListener;
import com.quadarix.app.NavController;

/**
 * Account callback listener for the account setting page.
 * 账号回调监听器
 */
class AccountLoginListener implements AccountEventListener {
    final AccountSettingPage page;

    AccountLoginListener(AccountSettingPage accountSettingPage) {
        page = accountSettingPage;
    }

    @Override
    public void onAccountUpdated(ItemInfo itemInfo) {
        // Logout runs before the loadingDone check, so it happens on both branches.
        LoginManager.getInstance().logout();
        if (page.loadingDone) {
            NavController.goBack();
        } else {
            page.showAccountManage();
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // 设置同步开关
        LoginManager.getInstance().changeSynDataSwitch(hasFocus);
    }

    @Override
    public void onAccountRemoved(ItemInfo itemInfo) {
        if (page.loadingDone) {
            NavController.goBack();
        } else {
            page.showAccountManage();
        }
    }
}
