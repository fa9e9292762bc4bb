package com.quadarix.account2;

public interface LoginResultListener {
    /**
     * 登录结果
     * @param result 成功为200
     */
    void onLoginResult(int result);
}
