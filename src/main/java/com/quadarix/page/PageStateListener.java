package com.quadarix.page;

import com.quadarix.account2.LoginStateListener;
import com.quadarix.app.NavController;

/**
 * login state listener
 */
class PageStateListener implements LoginStateListener {

    final AccountSettingPage page;

    PageStateListener(AccountSettingPage page) {
        this.page = page;
    }

    /**
     * State 0 shows the code loading panel, 1 shows account management and 2 shows the account dialog. State 3
     * shows settings and marks loading done only when page info exists, and falls back to
     * management otherwise.
     */
    @Override
    public void onLoginState(int state) {
        switch (state) {
            case 0:
                page.startLoading(false);
                break;
            case 1:
                page.showAccountManage();
                break;
            case 2:
                page.showAccountDialog();
                break;
            case 3:
                if (NavController.getPageInfo() != null) {
                    page.showAccountSetting();
                    page.loadingDone = true;
                    break;
                }
                page.showAccountManage();
                break;
        }
    }
}
