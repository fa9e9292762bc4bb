package com.quadarix.page;

import android.widget.Toast;
import com.quadarix.app.NavController;

class LoginResultListener implements com.quadarix.account2.LoginResultListener {
    final AccountCallback page;
    
    LoginResultListener(AccountCallback page) {
        this.page = page;
    }
    
    @Override
    public void onLoginResult(int code) {
        String text = null;
            
        // Only code 200 counts as success. Any other code shows the expiry message and opens the
        // re-login dialog instead of the account settings.
        if (code == 200) {
            text = "登录成功";
            page.page.showAccountSetting();
        } else {
            text = "账户信息已过期，请重新登录";
            page.page.showAccountDialog();
        }
        // The toast shows on both paths.
        Toast.makeText(NavController.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
