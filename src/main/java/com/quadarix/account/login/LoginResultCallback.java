package com.quadarix.account.login;

import com.quadarix.account2.LoginResultListener;

/**
 * The login result listener under the name the pages implement; LoginManager.bindLoginAccount
 * takes it as a LoginResultListener.
 */
public interface LoginResultCallback extends LoginResultListener {
}
