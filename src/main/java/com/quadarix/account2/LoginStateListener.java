/*
 * Receives LoginManager login states 0 to 3, from no stored account to logged in.
 */
package com.quadarix.account2;

public interface LoginStateListener {
    void onLoginState(int state);
}
