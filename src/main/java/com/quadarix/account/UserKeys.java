/*
 * Ordered array of ten string keys naming user account fields such as tokens, expiry and profile
 * details.
 */
package com.quadarix.account;

public class UserKeys {
    public static final String[] keys = {
        "userId",
        "accessToken",
        "refreshToken",
        "expire",
        "name",
        "icon",
        "mail",
        "openId",
        "lastLoginTime",
        "synSwitchOpen",
    };
}
