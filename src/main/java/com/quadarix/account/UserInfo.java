/*
 * Holds a user id, name and login flag; fields start null or false.
 */
package com.quadarix.account;

public class UserInfo {
    public String userId;
    public String userName;
    public boolean loggedIn;
}
