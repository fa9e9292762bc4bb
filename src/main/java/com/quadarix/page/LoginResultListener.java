package com.quadarix.page;

import android.widget.Toast;
import com.quadarix.app.NavController;

class LoginResultListener implements com.quadarix.account.login.LoginResultCallback {
    final AccountCallback page;
    
    LoginResultListener(AccountCallback page) {
        this.page = page;
    }
    
    @Override
    public void onLoginResult(int code) {
        String text = null;
            
        // Only code 200 counts as success. Any other code shows the expiry message and loads the
        // kids tab instead of history.
        if (code == 200) {
            text = "登录成功";
            page.page.loadHistoryData();
        } else {
            text = "账户信息已过期，请重新登录";
            page.page.loadKidsData();
        }
        // The toast shows on both paths.
        Toast.makeText(NavController.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
