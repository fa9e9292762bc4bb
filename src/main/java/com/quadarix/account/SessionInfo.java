/*
 * Session record whose strings start empty and whose expireTime starts at zero.
 */
package com.quadarix.account;

public class SessionInfo {
    public String sessionId = "";
    public String token = "";
    public String userId = "";
    public long expireTime = 0;
}
