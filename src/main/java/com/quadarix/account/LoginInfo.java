/*
 * Holds login tokens and a validity flag; fields start null or false.
 */
package com.quadarix.account;

public class LoginInfo {
     public String token;
     public String refreshToken;
     public boolean valid;
}
