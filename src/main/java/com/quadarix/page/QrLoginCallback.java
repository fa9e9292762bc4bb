/*
 * Handles the QR-code login screen of the account settings page: Back stops scanning and leaves,
 * and a login result switches views and shows a short toast.
 */
package com.quadarix.page;

import android.widget.Toast;

import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseView.account.CodeLoadingCallback;

class QrLoginCallback implements CodeLoadingCallback {
    final AccountSettingPage loginPage;

    QrLoginCallback(AccountSettingPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onBack() {
        LoginManager.getInstance().stopScanQRCode();
        // A page loaded from cache returns to the account management view instead of navigating
        // back.
        if (loginPage.loadFromCache) {
            loginPage.showAccountManage();
        } else {
            NavController.goBack();
        }
    }

    @Override
    public void onLoginResult(int ret) {
        String msg = "";
        // Only 200 counts as success and shows account settings; any other code returns to account
        // management with the other message.
        if (ret == 200) {
            msg = "\u767b\u5f55\u6210\u529f";
            loginPage.showAccountSetting();
        } else {
            msg = "\u626b\u7801\u5931\u8d25";
            loginPage.showAccountManage();
        }

        Toast.makeText(NavController.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
