/*
 * Logging hook whose log method discards the tag and message, producing no output.
 */
package com.quadarix.j;

public class LogUtil {

    public static void  log(String tag, String message) {
    }

}
