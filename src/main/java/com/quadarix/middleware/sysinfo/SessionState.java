package com.quadarix.middleware.sysinfo;

/**
 * All state is static and shared across the process. userId starts as null, while the other
 * strings start as "".
 */
public class SessionState
{
    public static String pin = "";

    public static String accessToken = "";

    public static boolean tokenValid = false;

    public  static String sessionKey = "";

    public static String userId;

    public static String getSessionKey()
    {
        return sessionKey;
    }

    public static void setSessionKey(String key)
    {
        sessionKey = key;
    }

    public static void setTokenValid(boolean valid)
    {
        tokenValid = valid;
    }

    public static String getPin()
    {
        return pin;
    }

    public static void setPin(String pin)
    {
        SessionState.pin = pin;
    }

    public static String getUserId()
    {
        return userId;
    }

    public static void setUserId(String userId)
    {
        SessionState.userId = userId;
    }

    /**
     * Returns "" while tokenValid is false, even if a token was stored. setAccessToken does not
     * change tokenValid.
     */
    public static String getAccessToken()
    {
        if (tokenValid)
        {
            return accessToken;
        }
        else
        {
            return "";
        }
    }

    public static void setAccessToken(String token)
    {
        accessToken = token;
    }

}
